/*
 * Shows one answer choice: a picture that can be rotated, plus a right mark and a wrong mark. For
 * each question the game view sets its picture and angle, reads the angle back to judge a tap, and
 * sets the status to display the result.
 */
package com.lz.localgameswqm.activity.Games.Ljl.txbh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.activity.Games.Com.GameInterface;

/**
 * 图形变换的选项
 */

public class LjlTxbhOptionView extends FrameLayout {

    private ImageView iv_pic;
    private ImageView iv_right;
    private ImageView iv_wrong;
    /**
     * The id is stored so that callers can read back which picture is shown; the game view copies
     * it from the hidden question cell.
     */
    private int picResId;
    /**
     * The game view compares this stored value with the question cell's angle, so this field, not
     * the image's rotation, decides correctness.
     */
    private int angle;
    private GameInterface.GameOptionStatus optionStatus;

    public LjlTxbhOptionView(Context context) {
        this(context, null);
    }

    public LjlTxbhOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LjlTxbhOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //将布局添加到当前视图
        View itemview = View.inflate(context, R.layout.view_ljl_txbh_option, null);
        addView(itemview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // With clipping off, children may draw outside their own bounds, which matters when the
        // picture is rotated inside a non-square area.
        setClipChildren(false);

        //初始化
        iv_pic = (ImageView)itemview.findViewById(R.id.iv_pic);
        iv_right = (ImageView)itemview.findViewById(R.id.iv_right);
        iv_wrong = (ImageView)itemview.findViewById(R.id.iv_wrong);
    }

    public GameInterface.GameOptionStatus getOptionStatus() {
        return optionStatus;
    }

    public void setOptionStatus(GameInterface.GameOptionStatus optionStatus) {
        this.optionStatus = optionStatus;

        // Any status other than Right or Wrong, including null, hides both marks.
        if(optionStatus == GameInterface.GameOptionStatus.Right){
            iv_right.setVisibility(View.VISIBLE);
            iv_wrong.setVisibility(View.GONE);

        }else if(optionStatus == GameInterface.GameOptionStatus.Wrong){
            iv_right.setVisibility(View.GONE);
            iv_wrong.setVisibility(View.VISIBLE);

        }else{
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

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
        // The rotation is in degrees around the image's pivot, which defaults to its center.
        iv_pic.setRotation(angle);
    }

}
