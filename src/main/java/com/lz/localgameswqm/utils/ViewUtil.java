package com.lz.localgameswqm.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * View tree helpers.
 */
public class ViewUtil {

    /**
     * All descendants of group (at any depth, in layout order) that are instances of cls.
     */
    public static List<View> getAllChildren(ViewGroup group, Class<?> cls) {
        List<View> result = new ArrayList<>();
        collect(group, cls, result);
        return result;
    }

    private static void collect(ViewGroup group, Class<?> cls, List<View> result) {
        if (group == null) {
            return;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (cls.isInstance(child)) {
                result.add(child);
            }
            if (child instanceof ViewGroup) {
                collect((ViewGroup) child, cls, result);
            }
        }
    }

    /**
     * Detaches view from its parent, if it has one.
     */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
