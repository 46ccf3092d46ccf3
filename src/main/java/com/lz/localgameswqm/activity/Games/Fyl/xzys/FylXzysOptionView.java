/*
 * Shows one answer option as a colored tile with a right mark and a wrong mark on top, and
 * switches between them by status. The constructor inflates the layout and keeps the three child
 * views. setColor paints the tile, and setOptionStatus decides which mark shows and how opaque the
 * tile is.
 */
package com.lz.localgameswqm.activity.Games.Fyl.xzys;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.activity.Games.Com.GameInterface;
import com.lz.localgameswqm.view.FitSizeView;

public class FylXzysOptionView extends FrameLayout {
    private FitSizeView bgView;
    private ImageView iv_right;
    private ImageView iv_wrong;
    private GameInterface.GameOptionStatus optionStatus;
    private int color;
    public FylXzysOptionView(Context context) {
        this(context,null);
    }

    public FylXzysOptionView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FylXzysOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view=View.inflate(context,R.layout.view_fyl_xzys_option,null);
        addView(view,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        // Child drawing is not clipped to child bounds here, so a mark placed past the tile's edge
        // still draws.
        setClipChildren(false);
        bgView = (FitSizeView) view.findViewById(R.id.bgView);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        iv_wrong = (ImageView) view.findViewById(R.id.iv_wrong);
    }

    public GameInterface.GameOptionStatus getOptionStatus() {
        return optionStatus;
    }

    public void setOptionStatus(GameInterface.GameOptionStatus optionStatus) {
        this.optionStatus = optionStatus;
        // Opacity is reset to full on every call, so the 0.8 dimming set for Alpha lasts only
        // until the next status. Any status other than Right, Wrong or Alpha, null included, hides
        // both marks.
        bgView.setAlpha(1);
        if(optionStatus== GameInterface.GameOptionStatus.Right){
            iv_right.setVisibility(View.VISIBLE);
            iv_wrong.setVisibility(View.GONE);
        }else if(optionStatus== GameInterface.GameOptionStatus.Wrong){
            iv_right.setVisibility(View.GONE);
            iv_wrong.setVisibility(View.VISIBLE);
        }else if(optionStatus== GameInterface.GameOptionStatus.Alpha){
            bgView.setAlpha(0.8f);
            iv_right.setVisibility(View.GONE);
            iv_wrong.setVisibility(View.GONE);
        }else {
            iv_right.setVisibility(View.GONE);
            iv_wrong.setVisibility(View.GONE);
        }
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        // The color is also kept in a field so getColor can return it; nothing here reads it back
        // from the view.
        this.color = color;
        bgView.setBackgroundColor(color);
    }
}
