/*
 * Shows one of the two answer buttons of the Yshx game: a type icon chosen by setViewType, a
 * background, and right or wrong marks chosen by setOptionStatus. setOptionStatus depends on
 * viewType to bring back the icon that the Alpha status hides, so the type should be set first.
 */
package com.lz.localgameswqm.activity.Games.Fyl.yshx;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.activity.Games.Com.GameInterface;
import com.lz.localgameswqm.view.FitSizeView;

public class FylYshxOptionView extends FrameLayout {
    private ImageView iv_icon_right;
    private ImageView iv_icon_wrong;
    private FitSizeView bgView;
    private ImageView iv_right;
    private ImageView iv_wrong;
    private GameInterface.GameOptionStatus optionStatus;



    public enum FylYshxOptionViewType{
        Right,Wrong
    }

    /**
     * Null until setViewType runs. While it is null, both setViewType and setOptionStatus take
     * their else branches and show iv_icon_wrong.
     */
    private FylYshxOptionViewType viewType;


    public FylYshxOptionView(Context context) {
        this(context,null);
    }

    public FylYshxOptionView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FylYshxOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view=View.inflate(context,R.layout.view_fyl_yshx_option,null);
        addView(view,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        // Child drawing is not clipped to child bounds, so content placed past the edges still
        // draws.
        setClipChildren(false);
        iv_icon_right= (ImageView) view.findViewById(R.id.iv_icon_right);
        iv_icon_wrong= (ImageView) view.findViewById(R.id.iv_icon_wrong);
        bgView = (FitSizeView) view.findViewById(R.id.bgView);

        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        iv_wrong = (ImageView) view.findViewById(R.id.iv_wrong);

    }

    public FylYshxOptionViewType getViewType() {
        return viewType;
    }

    public void setViewType(FylYshxOptionViewType viewType) {
        this.viewType = viewType;
        if(viewType==FylYshxOptionViewType.Right){
            iv_icon_right.setVisibility(View.VISIBLE);
            iv_icon_wrong.setVisibility(View.GONE);
        }else{
            iv_icon_right.setVisibility(View.GONE);
            iv_icon_wrong.setVisibility(View.VISIBLE);
        }
    }

    public GameInterface.GameOptionStatus getOptionStatus() {
        return optionStatus;
    }

    public void setOptionStatus(GameInterface.GameOptionStatus optionStatus) {
        this.optionStatus = optionStatus;
        // Re-shows this option's icon on every call, which undoes the hiding done by an earlier
        // Alpha status; the other icon is left as setViewType set it.
        if(viewType==FylYshxOptionViewType.Right){
            iv_icon_right.setVisibility(View.VISIBLE);
        }else{
            iv_icon_wrong.setVisibility(View.VISIBLE);
        }
        // Each status gives bgView its own fixed background color, so the tile's look follows the
        // status alone.
        if(optionStatus== GameInterface.GameOptionStatus.Right){
            bgView.setBackgroundColor(Color.parseColor("#29a847"));
            iv_right.setVisibility(View.VISIBLE);
            iv_wrong.setVisibility(View.GONE);
        }else if(optionStatus== GameInterface.GameOptionStatus.Wrong){
            bgView.setBackgroundColor(Color.parseColor("#db5359"));
            iv_right.setVisibility(View.GONE);
            iv_wrong.setVisibility(View.VISIBLE);
        }else if(optionStatus== GameInterface.GameOptionStatus.Alpha){
            bgView.setBackgroundColor(Color.parseColor("#30339f"));
            iv_right.setVisibility(View.GONE);
            iv_wrong.setVisibility(View.GONE);
            iv_icon_right.setVisibility(View.GONE);
            iv_icon_wrong.setVisibility(View.GONE);
        }else {
            bgView.setBackgroundColor(Color.parseColor("#3a43ba"));
            iv_right.setVisibility(View.GONE);
            iv_wrong.setVisibility(View.GONE);
        }
    }
}
