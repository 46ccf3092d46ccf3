/*
 * Shows one numeric answer tile that can be marked right, wrong or neither. The game view writes
 * its number with setNum, reads it back with getNum to judge a tap, and switches its markers with
 * setOptionStatus.
 */
package com.lz.localgameswqm.activity.Games.Jsl.msg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.activity.Games.Com.GameInterface;

public class JslMsgOptionView extends FrameLayout {

    private TextView tv_num;
    private ImageView iv_right;// 正确显示的图示
    private ImageView iv_wrong;// 错误显示的图示
    private GameInterface.GameOptionStatus optionStatus;// 选项当前状态
    /**
     * Kept as an int beside the label so comparison with the right answer never parses the text.
     */
    private int num;// 数字值

    public JslMsgOptionView(Context context) {
        this(context, null);
    }

    public JslMsgOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JslMsgOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View templateView = View.inflate(context, R.layout.view_jsl_msg_option, null);
        this.addView(templateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Lets the markers draw past this frame's bounds rather than being cut at its edge.
        setClipChildren(false);

        tv_num = templateView.findViewById(R.id.tv_num);
        iv_right = templateView.findViewById(R.id.iv_right);
        iv_wrong = templateView.findViewById(R.id.iv_wrong);
    }

    public GameInterface.GameOptionStatus getOptionStatus() {
        return optionStatus;
    }

    public void setOptionStatus(GameInterface.GameOptionStatus optionStatus) {
        // Right and Wrong each show one marker and hide the other; Normal or any other status,
        // null included, hides both.
        this.optionStatus = optionStatus;
        //设置图片什么的
        if (optionStatus == GameInterface.GameOptionStatus.Right) {
            iv_right.setVisibility(VISIBLE);
            iv_wrong.setVisibility(GONE);
        } else if(optionStatus == GameInterface.GameOptionStatus.Wrong){
            iv_right.setVisibility(GONE);
            iv_wrong.setVisibility(VISIBLE);
        } else {
            iv_right.setVisibility(GONE);
            iv_wrong.setVisibility(GONE);
        }
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
        // Converts the number to its decimal text, because setText(int) would instead look up a
        // string resource.
        tv_num.setText(num+"");
    }
}
