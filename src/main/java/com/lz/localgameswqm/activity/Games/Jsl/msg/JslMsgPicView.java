/*
 * Shows one fruit picture with its count. The game view sets both for each question, and the count
 * shown is one of the two terms added into the right answer.
 */
package com.lz.localgameswqm.activity.Games.Jsl.msg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgameswqm.R;

public class JslMsgPicView extends FrameLayout {

    private ImageView iv_pic;
    private TextView tv_num;
    private int picResId;
    private int num; // 数量

    public JslMsgPicView(Context context) {
        this(context, null);
    }

    public JslMsgPicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JslMsgPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View templateView = View.inflate(context, R.layout.view_jsl_msg_pic, null);
        this.addView(templateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Lets the picture or count draw past this frame's bounds instead of being clipped.
        setClipChildren(false);

        iv_pic = templateView.findViewById(R.id.iv_pic);
        tv_num = templateView.findViewById(R.id.tv_num);
    }

    public int getPicResId() {
        return picResId;
    }

    public void setPicResId(int picResId) {
        this.picResId = picResId;
        iv_pic.setImageResource(picResId);
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
        // The int is turned into text first, since passing it straight to setText would be read as
        // a string resource id.
        tv_num.setText(num+"");
    }
}
