/*
 * One picture in the memorise row, with four display states: Normal shows it fully, Alpha shows it
 * faded, Hide removes it, and Question replaces it with the tv_wh text. During a question the game
 * view moves each picture from Normal to Hide (Question for the asked one), then to Alpha (Normal
 * for the asked one) after the pick.
 */
package com.lz.localgameswqm.activity.Games.Jyl.jyds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgameswqm.R;

public class JylJydsPicView extends FrameLayout {
    private ImageView iv_pic;
    private TextView tv_wh;
    /**
     * Stored so the game view can compare the asked picture with an option's id.
     */
    private int picResId;
    public enum JylJydsPicStatus {
        Normal,
        Hide,
        Alpha,
        Question
    }
    /**
     * Null until setPicStatus is first called.
     */
    private JylJydsPicStatus picStatus;
    public JylJydsPicView(Context context) {
        this(context, null);
    }

    public JylJydsPicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JylJydsPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View v = View.inflate(context, R.layout.view_jyl_jyds_pic, null);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.setClipChildren(false);
        iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
        tv_wh = (TextView) v.findViewById(R.id.tv_wh);
        
    }

    public JylJydsPicStatus getPicStatus() {
        return picStatus;
    }

    /**
     * Only Normal and Alpha write the alpha. A picture left at 0.2 therefore stays faded through
     * Hide and Question until Normal resets it to 1.0. Any other value, including null, is treated
     * as Normal.
     */
    public void setPicStatus(JylJydsPicStatus picStatus) {
        this.picStatus = picStatus;
        if (picStatus == JylJydsPicStatus.Hide) {
            iv_pic.setVisibility(View.GONE);
            tv_wh.setVisibility(View.GONE);
        } else if (picStatus == JylJydsPicStatus.Alpha) {
            iv_pic.setVisibility(View.VISIBLE);
            iv_pic.setAlpha(0.2f);
            tv_wh.setVisibility(View.GONE);
        } else if (picStatus == JylJydsPicStatus.Question) {
            iv_pic.setVisibility(View.GONE);
            tv_wh.setVisibility(View.VISIBLE);
        } else {
            iv_pic.setVisibility(View.VISIBLE);
            iv_pic.setAlpha(1.0f);
            tv_wh.setVisibility(View.GONE);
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
