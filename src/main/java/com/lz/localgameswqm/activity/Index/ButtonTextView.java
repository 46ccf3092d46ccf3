package com.lz.localgameswqm.activity.Index;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text button used in the layouts.
 */
public class ButtonTextView extends TextView {

    public ButtonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
