/*
 * Shows one cell of the question: a rotatable picture, or a question-mark text in its place. The
 * game view assigns the picture and angle, keeps the answer cell in Question state until an option
 * is chosen, and then reveals it by switching back to Normal.
 */
package com.lz.localgameswqm.activity.Games.Ljl.txbh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgameswqm.R;

/**
 * 图形变换题中的图片
 */

public class LjlTxbhPicView extends FrameLayout {

    private ImageView iv_pic;
    private TextView tv_wh;
    private int picResId;
    /**
     * The game view compares option angles with this stored value; setAngle also applies it to the
     * image's rotation.
     */
    private int angle;
    private LjlTxbhPicStatus picStatus;

    public LjlTxbhPicView(Context context) {
        this(context, null);
    }

    public LjlTxbhPicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LjlTxbhPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //将布局添加到当前视图
        View itemview = View.inflate(context, R.layout.view_ljl_txbh_pic, null);
        addView(itemview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setClipChildren(false);

        //初始化
        iv_pic = (ImageView)itemview.findViewById(R.id.iv_pic);
        tv_wh = (TextView)itemview.findViewById(R.id.tv_wh);
    }

    public LjlTxbhPicStatus getPicStatus() {
        return picStatus;
    }

    public void setPicStatus(LjlTxbhPicStatus picStatus) {
        this.picStatus = picStatus;

        // Only visibility changes here. The picture and angle keep their values while hidden, so
        // revealing the cell shows the already rotated answer.
        if(picStatus == LjlTxbhPicStatus.Question){
            iv_pic.setVisibility(View.GONE);
            tv_wh.setVisibility(View.VISIBLE);

        }else{
            iv_pic.setVisibility(View.VISIBLE);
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

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
        iv_pic.setRotation(angle);
    }

    /**
     * picStatus stays null until setPicStatus is first called, and getPicStatus returns null until
     * then.
     */
    public enum LjlTxbhPicStatus{
        Normal,
        Question
    }
}
