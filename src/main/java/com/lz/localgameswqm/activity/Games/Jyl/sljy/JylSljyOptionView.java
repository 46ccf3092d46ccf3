/*
 * An answer choice that shows one number and one of three states; each state sets the check and
 * cross icons and the number's stroke, fill and text colors. JylSljyGameView sets the number with
 * setNum, and clickOptionView compares getNum with the right count.
 */
package com.lz.localgameswqm.activity.Games.Jyl.sljy;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.view.FitSizeTextView;

public class JylSljyOptionView extends FrameLayout {
    private FitSizeTextView tv_cnt;
    private ImageView iv_right;
    private ImageView iv_wrong;

    private int num;
    /**
     * Null until setOptionStatus is first called.
     */
    private JylSljyOptionStatus optionStatus;
    public enum JylSljyOptionStatus {
        Normal,
        Right,
        Wrong,
    }

    public JylSljyOptionView(Context context) {
        this(context, null);
    }

    public JylSljyOptionView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public JylSljyOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.view_jyl_sljy_option, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        tv_cnt = view.findViewById(R.id.tv_cnt);
        iv_right = view.findViewById(R.id.iv_right);
        iv_wrong = view.findViewById(R.id.iv_wrong);
    }

    public JylSljyOptionStatus getOptionStatus() {
        return optionStatus;
    }

    /**
     * Right shows only the check icon and Wrong only the cross. Normal and any other value, null
     * included, hide both. Every state uses the same stroke width of 6 and differs only in colors.
     */
    public void setOptionStatus(JylSljyOptionStatus optionStatus) {
        this.optionStatus = optionStatus;

        if (optionStatus == JylSljyOptionStatus.Right) {
            iv_right.setVisibility(VISIBLE);
            iv_wrong.setVisibility(GONE);
            tv_cnt.setStroke(6, Color.parseColor("#3fae41"));
            tv_cnt.setBackgroundColor(Color.parseColor("#6ec46f"));
            tv_cnt.setTextColor(Color.parseColor("#0d500e"));
        } else if (optionStatus == JylSljyOptionStatus.Wrong) {
            iv_right.setVisibility(GONE);
            iv_wrong.setVisibility(VISIBLE);
            tv_cnt.setStroke(6, Color.parseColor("#e47253"));
            tv_cnt.setBackgroundColor(Color.parseColor("#f2876a"));
            tv_cnt.setTextColor(Color.parseColor("#783725"));
        } else {
            iv_right.setVisibility(GONE);
            iv_wrong.setVisibility(GONE);
            tv_cnt.setStroke(6, Color.parseColor("#86a3f6"));
            tv_cnt.setBackgroundColor(Color.parseColor("#f6f7fd"));
            tv_cnt.setTextColor(Color.parseColor("#414165"));
        }
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        // The number is kept for getNum and shown as its decimal text.
        this.num = num;
        tv_cnt.setText("" + num);
    }
}
