/*
 * Draws one answer button. Its picture comes from its option type, set once. A status of Right or
 * Wrong shows the matching mark and background colour, and any other status, including Normal,
 * hides both marks and uses a third colour. The game view sets the status again for each question
 * and after each tap.
 */
package com.lz.localgameswqm.activity.Games.Jsl.pdbds;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.activity.Games.Com.GameInterface;

/**
 * 判断比大小
 */
public class JslPdbdsOptionView extends FrameLayout {

    private ImageView iv_pic,iv_wrong,iv_right;

    public JslPdbdsOptionView(Context context) {
        this(context,null);
    }

    public JslPdbdsOptionView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public JslPdbdsOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view=View.inflate(context,R.layout.view_jsl_pdbds_option,null);
        addView(view,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

        // Lets the inflated children draw beyond this view's bounds instead of being cut off.
        setClipChildren(false);

        iv_pic=view.findViewById(R.id.iv_pic);
        iv_right=view.findViewById(R.id.iv_right);
        iv_wrong=view.findViewById(R.id.iv_wrong);
    }

    /**
     * Null until the first setOptionStatus call; the game view sets it to Normal for each new
     * question.
     */
    private GameInterface.GameOptionStatus optionStatus;
    public GameInterface.GameOptionStatus getOptionStatus(){
        return optionStatus;
    }
    /**
     * Each branch sets both marks and the background, so the look never mixes two statuses.
     */
    public void setOptionStatus(GameInterface.GameOptionStatus optionStatus){
        this.optionStatus=optionStatus;
        if(optionStatus== GameInterface.GameOptionStatus.Right){
            iv_right.setVisibility(View.VISIBLE);
            iv_wrong.setVisibility(View.GONE);
            iv_pic.setBackgroundColor(Color.parseColor("#29a847"));
        }else if(optionStatus== GameInterface.GameOptionStatus.Wrong){
            iv_right.setVisibility(View.GONE);
            iv_wrong.setVisibility(View.VISIBLE);
            iv_pic.setBackgroundColor(Color.parseColor("#db5359"));
        }else{
            iv_right.setVisibility(View.GONE);
            iv_wrong.setVisibility(View.GONE);
            iv_pic.setBackgroundColor(Color.parseColor("#5963dd"));
        }
    }

    public enum JslPdbdsOptionType{
        Right,Wrong
    }

    private JslPdbdsOptionType optionType;
    public JslPdbdsOptionType getOptionType(){
        return optionType;
    }
    /**
     * Only the picture changes; a null type gets the Right image, since only Wrong is checked.
     */
    public void setOptionType(JslPdbdsOptionType optionType) {
        this.optionType=optionType;
        if(optionType==JslPdbdsOptionType.Wrong){
            iv_pic.setImageResource(R.mipmap.play_fyl_wrong1);
        }else{
            iv_pic.setImageResource(R.mipmap.play_fyl_right);
        }
    }

}
