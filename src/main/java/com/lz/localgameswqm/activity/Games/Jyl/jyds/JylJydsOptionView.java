/*
 * One answer choice: a picture with a right or wrong mark shown over it according to its status.
 * The game view sets the picture, compares getPicResId with the question, and sets the status to
 * show the result.
 */
package com.lz.localgameswqm.activity.Games.Jyl.jyds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lz.localgameswqm.R;

public class JylJydsOptionView extends FrameLayout {
    private ImageView iv_pic;
    private ImageView iv_right;
    private ImageView iv_wrong;
    /**
     * Kept beside the image so the picture can be compared by id without reading the ImageView.
     */
    private int picResId;
    public enum JylJydsOptionStatus {
        Normal,
        Right,
        Wrong
    }
    /**
     * Null until setOptionStatus is first called.
     */
    private JylJydsOptionStatus optionStatus;
    public JylJydsOptionView(Context context) {
        this(context, null);
    }

    public JylJydsOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JylJydsOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View v = View.inflate(context, R.layout.view_jyl_jyds_option, null);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Lets the marks draw beyond this view's bounds.
        this.setClipChildren(false);
        iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
        iv_right = (ImageView) v.findViewById(R.id.iv_right);
        iv_wrong = (ImageView) v.findViewById(R.id.iv_wrong);
    }

    public JylJydsOptionStatus getOptionStatus() {
        return optionStatus;
    }

    /**
     * Normal hides both marks, and so does any value other than Right or Wrong, including null.
     * Through this method, the two marks are never visible together.
     */
    public void setOptionStatus(JylJydsOptionStatus optionStatus) {
        this.optionStatus = optionStatus;
        if (optionStatus == JylJydsOptionStatus.Right) {
            iv_right.setVisibility(View.VISIBLE);
            iv_wrong.setVisibility(View.GONE);
        } else if (optionStatus == JylJydsOptionStatus.Wrong) {
            iv_right.setVisibility(View.GONE);
            iv_wrong.setVisibility(View.VISIBLE);
        } else {
            iv_right.setVisibility(View.GONE);
            iv_wrong.setVisibility(View.GONE);
        }
    }

    public int getPicResId() {
        return picResId;
    }

    public void setPicResId(int picResId) {
        this.picResId = picResId;
        iv_pic.setImageResource(picResId);
    }
}
