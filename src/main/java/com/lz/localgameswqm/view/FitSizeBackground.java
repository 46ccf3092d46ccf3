package com.lz.localgameswqm.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * The background of the FitSize views: a rounded rectangle filled with the colour given to
 * setBackgroundColor and bordered as given to setStroke (width 0 = no border).
 */
final class FitSizeBackground {
    private static final float CORNER_DP = 8f;
    private final View mView;
    private final GradientDrawable mDrawable = new GradientDrawable();

    FitSizeBackground(View view) {
        mView = view;
        mDrawable.setShape(GradientDrawable.RECTANGLE);
        mDrawable.setCornerRadius(CORNER_DP * view.getResources().getDisplayMetrics().density);
        // Keep a plain colour the layout gave as the fill until the code sets one.
        Drawable current = view.getBackground();
        mDrawable.setColor(current instanceof ColorDrawable ? ((ColorDrawable) current).getColor() : Color.TRANSPARENT);
    }

    void setColor(int color) {
        mDrawable.setColor(color);
        apply();
    }

    void setStroke(int width, int color) {
        mDrawable.setStroke(width, color);
        apply();
    }

    private void apply() {
        if (mView.getBackground() != mDrawable) {
            mView.setBackground(mDrawable);
        } else {
            mView.invalidate();
        }
    }
}
