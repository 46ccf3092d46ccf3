package com.lz.localgameswqm.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Sets a view's size inside a FrameLayout.
 */
public class LayoutParamsUtil {

    /**
     * margins: {left, top, right, bottom} in px, or null to keep the current margins.
     */
    public static void setFrameLayoutParams(View view, int width, int height, int[] margins) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(width, height);
        }
        lp.width = width;
        lp.height = height;
        if (margins != null && margins.length >= 4 && lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(margins[0], margins[1], margins[2], margins[3]);
        }
        view.setLayoutParams(lp);
    }
}
