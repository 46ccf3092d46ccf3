package com.lz.localgameswqm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view whose background is a rounded shape: setBackgroundColor fills it, setStroke borders it.
 */
public class FitSizeView extends View {
    private FitSizeBackground mBackground;

    public FitSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private FitSizeBackground background() {
        if (mBackground == null) {
            mBackground = new FitSizeBackground(this);
        }
        return mBackground;
    }

    @Override
    public void setBackgroundColor(int color) {
        background().setColor(color);
    }

    /**
     * Border of width px (0 = none) in color.
     */
    public void setStroke(int width, int color) {
        background().setStroke(width, color);
    }
}
