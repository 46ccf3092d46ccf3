package com.lz.localgameswqm.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Shows an overlay view full-size in a container (fl_float). The overlays close themselves by
 * hiding and emptying that container (CloseFC).
 */
public class FloatShowUtil {

    /**
     * Replaces whatever the container shows with the given view and makes the container visible.
     */
    public static void ShowFC(ViewGroup container, View view) {
        if (container == null || view == null) {
            return;
        }
        container.removeAllViews();
        ViewGroup oldParent = (ViewGroup) view.getParent();
        if (oldParent != null) {
            oldParent.removeView(view);
        }
        container.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Closes an overlay shown by ShowFC: hides and empties its container.
     */
    public static void CloseFC(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.setVisibility(View.GONE);
            parent.removeAllViews();
        }
    }
}
