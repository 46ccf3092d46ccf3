/*
 * Draws one box of the sorting game: a label, three pictures, and right, wrong and shadow
 * overlays. GameView calls setListPic with the box's three picture ids and the intruder id, then
 * setOptionStatus to switch the look. The Wrong state also puts a cross on any picture whose id
 * equals the stored intruder id, while Normal clears every cross.
 */
package com.lz.localgameswqm.activity.Games.Ljl.txfl;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.activity.Games.Com.GameInterface;
import com.lz.localgameswqm.view.FitSizeTextView;

import java.util.Collections;
import java.util.List;

public class LjlTxflOptionView extends FrameLayout {
    private FitSizeTextView tv_name;
    private LjlTxflPicView picview_0, picview_1, picview_2;
    private String name;
    private List<Integer> listPic;
    private GameInterface.GameOptionStatus optionStatus;
    private ImageView iv_right, iv_wrong;
    private View tv_shadow;
    /**
     * Intruder picture id from setListPic; GameView passes 0 for the matching box.
     */
    private int wrongPic = 0;

    public LjlTxflOptionView(Context context) {
        this(context, null);
    }

    public LjlTxflOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LjlTxflOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View v = View.inflate(context, R.layout.view_ljl_txfl_option, null);
        addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Lets child views draw beyond this view's bounds.
        setClipChildren(false);

        tv_name = (FitSizeTextView) v.findViewById(R.id.tv_name);
        picview_0 = (LjlTxflPicView) v.findViewById(R.id.picview_0);
        picview_1 = (LjlTxflPicView) v.findViewById(R.id.picview_1);
        picview_2 = (LjlTxflPicView) v.findViewById(R.id.picview_2);
        iv_right = (ImageView) v.findViewById(R.id.iv_right);
        iv_wrong = (ImageView) v.findViewById(R.id.iv_wrong);
        tv_shadow = v.findViewById(R.id.tv_shadow);
    }

    public void setOptionStatus(GameInterface.GameOptionStatus optionStatus) {
        this.optionStatus = optionStatus;

        // Right: green label with stroke width 0 and the tick shown. The pictures keep their
        // current state.
        if (optionStatus == GameInterface.GameOptionStatus.Right) {
            tv_name.setBackgroundColor(Color.parseColor("#2cab2f"));
            tv_name.setStroke(0, 0);
            iv_right.setVisibility(VISIBLE);
            iv_wrong.setVisibility(GONE);
            tv_shadow.setVisibility(VISIBLE);
        } else if (optionStatus == GameInterface.GameOptionStatus.Wrong) {
            tv_name.setBackgroundColor(Color.parseColor("#e75f3b"));
            tv_name.setStroke(0, 0);
            iv_right.setVisibility(GONE);
            iv_wrong.setVisibility(VISIBLE);
            tv_shadow.setVisibility(VISIBLE);

            // Compares by resource id, so every picture whose id equals wrongPic gets a cross.
            if (picview_0.getPicResId() == wrongPic)
                picview_0.setPicStatus(LjlTxflPicView.LjlTxflPicStatus.Wrong);
            if (picview_1.getPicResId() == wrongPic)
                picview_1.setPicStatus(LjlTxflPicView.LjlTxflPicStatus.Wrong);
            if (picview_2.getPicResId() == wrongPic)
                picview_2.setPicStatus(LjlTxflPicView.LjlTxflPicStatus.Wrong);
        } else {
            // Normal: blue label with a stroke of width 3 in a lighter blue. All overlays are
            // hidden and every picture's cross is removed.
            tv_name.setBackgroundColor(Color.parseColor("#3439a8"));
            tv_name.setStroke(3, Color.parseColor("#454fc7"));
            iv_right.setVisibility(GONE);
            iv_wrong.setVisibility(GONE);
            tv_shadow.setVisibility(GONE);

            picview_0.setPicStatus(LjlTxflPicView.LjlTxflPicStatus.Normal);
            picview_1.setPicStatus(LjlTxflPicView.LjlTxflPicStatus.Normal);
            picview_2.setPicStatus(LjlTxflPicView.LjlTxflPicStatus.Normal);
        }
    }

    public void setName(String name) {
        this.name = name;
        tv_name.setText(name);
    }

    public void setListPic(List<Integer> listPic, int wrongPic) {
        // Shuffles the caller's list in place, so the intruder, which GameView adds last, can land
        // in any of the three slots.
        Collections.shuffle(listPic);
        this.listPic = listPic;
        this.wrongPic = wrongPic;

        // With fewer than three ids the pictures keep their previous images, though the list and
        // intruder id are still stored.
        if (listPic.size() < 3)
            return;

        picview_0.setPicResId(listPic.get(0));
        picview_1.setPicResId(listPic.get(1));
        picview_2.setPicResId(listPic.get(2));
    }
}
