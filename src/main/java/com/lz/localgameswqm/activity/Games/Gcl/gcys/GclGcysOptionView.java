/*
 * A single answer tile: it stores a picture resource id and shows it, and draws a right or wrong
 * mark from its option status. The game view sets the id and status on each question and reads the
 * id back to judge a click.
 */
package com.lz.localgameswqm.activity.Games.Gcl.gcys;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.activity.Games.Com.GameInterface;

public class GclGcysOptionView extends FrameLayout {

    public GameInterface.GameOptionStatus getOptionStatus() {
        return optionStatus;
    }

    /**
     * Right shows only iv_right and Wrong shows only iv_wrong; Normal or any other value, null
     * included, hides both.
     */
    public void setOptionStatus(GameInterface.GameOptionStatus optionStatus) {
        this.optionStatus = optionStatus;
        if (this.optionStatus == GameInterface.GameOptionStatus.Right){
            iv_right.setVisibility(View.VISIBLE);
            iv_wrong.setVisibility(View.GONE);
        }else if (this.optionStatus == GameInterface.GameOptionStatus.Wrong){
            iv_right.setVisibility(View.GONE);
            iv_wrong.setVisibility(View.VISIBLE);
        }else{
            iv_right.setVisibility(View.GONE);
            iv_wrong.setVisibility(View.GONE);
        }
    }

    /**
     * The game view compares this with its rightPic, so it must be set before the tile can be
     * clicked.
     */
    public int getPicResId() {
        return picResId;
    }

    public void setPicResId(int picResId) {
        this.picResId = picResId;
        iv_pic.setImageResource(picResId);
    }

    /**
     * Null until setOptionStatus is first called.
     */
    private GameInterface.GameOptionStatus optionStatus;
    private int picResId;

    public GclGcysOptionView(Context context) {
        this(context,null);
    }

    public GclGcysOptionView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    private ImageView iv_pic, iv_right, iv_wrong;

    public GclGcysOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated without a parent, then added filling this view.
        View view = View.inflate(context, R.layout.view_gcl_gcys_option, null);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(view, lp);
        // Lets the inflated children draw past this view's bounds.
        setClipChildren(false);
        iv_pic = view.findViewById(R.id.iv_pic);
        iv_right = view.findViewById(R.id.iv_right);
        iv_wrong = view.findViewById(R.id.iv_wrong);
    }
}
