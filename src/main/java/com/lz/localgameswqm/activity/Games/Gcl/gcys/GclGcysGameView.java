/*
 * Deals one question at a time: a picture of one color and four options, where exactly one option
 * is a different picture of that same color and the other three come from three of the other four
 * colors. The picture lists from PicsManager and the color list are shuffled in place on every
 * question. A click locks all options, marks the choice, plays a sound and, after a delay, reports
 * right or wrong to the delegate; a wrong answer first reveals the right option. The options stay
 * locked until the next initTimu.
 */
package com.lz.localgameswqm.activity.Games.Gcl.gcys;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.activity.Games.Com.GameInterface;
import com.lz.localgameswqm.activity.Games.Com.PicsManager;
import com.lz.localgameswqm.utils.AudioManager;
import com.lz.localgameswqm.utils.ShakeUtils.AntiShake;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GclGcysGameView extends FrameLayout {

    private GameInterface.IGameInterfaceDelegate delegate;
    public void setDelegate(GameInterface.IGameInterfaceDelegate  delegate){
        this.delegate = delegate;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The page is gone: an answer still waiting in a posted callback is no longer reported.
        delegate = null;
    }

    private ImageView iv_pic;
    private GclGcysOptionView optionview_0,optionview_1,optionview_2,optionview_3;
    private GclGcysOptionView[] arrOptionView;
    private List<Integer> listPics_blue,listPics_green,listPics_purple,listPics_red,listPics_yellow;
    private List<String> listColor = new ArrayList<>();
    /**
     * Resource id of the correct option for the current question; set by initTimu and compared in
     * clickOptionView and in the wrong-answer reveal.
     */
    private int rightPic = 0;
    /**
     * Keeps the rule voice to the first startRound of this view; later rounds only deal a
     * question.
     */
    private boolean playedSound = false;

    public GclGcysGameView(Context context) {
        this(context,null);
    }

    public GclGcysGameView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GclGcysGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        addView(View.inflate(context, R.layout.view_gcl_gcys, null), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        optionview_0 = (GclGcysOptionView) findViewById(R.id.optionview_0);
        optionview_1 = (GclGcysOptionView) findViewById(R.id.optionview_1);
        optionview_2 = (GclGcysOptionView) findViewById(R.id.optionview_2);
        optionview_3 = (GclGcysOptionView) findViewById(R.id.optionview_3);

        arrOptionView = new GclGcysOptionView[]{optionview_0,optionview_1,optionview_2,optionview_3};
        for (int i=0;i<arrOptionView.length;i++){
            arrOptionView[i].setOnClickListener(mClickListener);
        }

        // The context is cast to Activity, so inflating this view with any other context throws
        // ClassCastException.
        listPics_blue = PicsManager.getInstance((Activity)context).getPics_blue();
        listPics_green = PicsManager.getInstance((Activity)context).getPics_green();
        listPics_purple = PicsManager.getInstance((Activity)context).getPics_purple();
        listPics_red = PicsManager.getInstance((Activity)context).getPics_red();
        listPics_yellow = PicsManager.getInstance((Activity)context).getPics_yellow();

        listColor.add("blue");
        listColor.add("green");
        listColor.add("purple");
        listColor.add("red");
        listColor.add("yellow");
    }

    public void startRound() {
        initTimu();
        if (!playedSound){
            playedSound = true;
            AudioManager.getInstance(getContext()).palyVoice(R.raw.gcl_gcys_rule);
        }
    }

    public void initTimu() {

        // After the shuffle, element 0 is this question's color.
        Collections.shuffle(listColor);

        Collections.shuffle(listPics_blue);
        Collections.shuffle(listPics_green);
        Collections.shuffle(listPics_purple);
        Collections.shuffle(listPics_red);
        Collections.shuffle(listPics_yellow);

        // The shown picture and the right option share one color; the other options come from the remaining colors
        String color = listColor.get(0);
        // Stays 0 only if the color matched none of the five branches.
        int iv_pic_resid = 0;
        if (color == "blue") {
            iv_pic_resid = listPics_blue.get(0);
            // Index 0 is shown and index 1 becomes the answer, so each color list needs at least
            // two pictures or get(1) throws.
            rightPic = listPics_blue.get(1);
        } else if (color == "green") {
            iv_pic_resid = listPics_green.get(0);
            rightPic = listPics_green.get(1);
        } else if (color == "purple") {
            iv_pic_resid = listPics_purple.get(0);
            rightPic = listPics_purple.get(1);
        } else if (color == "red") {
            iv_pic_resid = listPics_red.get(0);
            rightPic = listPics_red.get(1);
        } else if (color == "yellow") {
            iv_pic_resid = listPics_yellow.get(0);
            rightPic = listPics_yellow.get(1);
        }

        iv_pic.setImageResource(iv_pic_resid);

        List<Integer> listOptionPics = new ArrayList<>();
        // Gets index 0 of each of the four colors other than the chosen one.
        List<Integer> listTmpPics = new ArrayList<>();
        if (color != "blue"){
            listTmpPics.add(listPics_blue.get(0));
        }
        if (color != "green"){
            listTmpPics.add(listPics_green.get(0));
        }
        if (color != "purple") {
            listTmpPics.add(listPics_purple.get(0));
        }
        if (color != "red"){
            listTmpPics.add(listPics_red.get(0));
        }
        if (color != "yellow"){
            listTmpPics.add(listPics_yellow.get(0));
        }

        // Shuffling the four leftovers and taking three drops one color at random.
        Collections.shuffle(listTmpPics);

        listOptionPics.add(rightPic);
        listOptionPics.add(listTmpPics.get(0));
        listOptionPics.add(listTmpPics.get(1));
        listOptionPics.add(listTmpPics.get(2));

        // Puts the right picture in a random slot of the four.
        Collections.shuffle(listOptionPics);

        // One id per option view, by position. This also clears the previous marks and re-enables
        // the clicks that clickOptionView disabled.
        for (int i=0;i<arrOptionView.length;i++){
            GclGcysOptionView view = arrOptionView[i];
            view.setPicResId(listOptionPics.get(i));
            view.setOptionStatus(GameInterface.GameOptionStatus.Normal);
            view.setClickable(true);
        }
    }

    private void clickOptionView(GclGcysOptionView target){
        // Locking every option stops a second answer while the delayed callbacks are pending.
        for (GclGcysOptionView view : arrOptionView){
            view.setClickable(false);
        }

        if (target.getPicResId() == rightPic){
            target.setOptionStatus(GameInterface.GameOptionStatus.Right);
            AudioManager.getInstance(getContext()).palyVoice(R.raw.answer_right);
            // Posting on iv_pic runs the report on the UI thread 1500 ms later, leaving the right
            // mark and sound time to show.
            iv_pic.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (delegate != null){
                        delegate.answerRight();
                    }
                }
            },1500);
        }else{
            target.setOptionStatus(GameInterface.GameOptionStatus.Wrong);
            AudioManager.getInstance(getContext()).palyVoice(R.raw.answer_error);
            // Wrong path: the wrong mark shows for 800 ms, then the option whose id equals
            // rightPic is marked right, then after 1500 ms more answerWrong fires, 2300 ms after
            // the click in total.
            iv_pic.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (GclGcysOptionView view : arrOptionView){
                        if (view.getPicResId() == rightPic){
                            view.setOptionStatus(GameInterface.GameOptionStatus.Right);
                        }
                    }
                    iv_pic.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (delegate != null){
                                delegate.answerWrong();
                            }
                        }
                    },1500);
                }
            },800);
        }
    }

    public AntiShake mAntiShake = new AntiShake();
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onPageViewClick(v);
        }
    };
    private void onPageViewClick(View v){
        if (mAntiShake.check(v)){
            return;
        }
        // An exact class match, so only GclGcysOptionView instances, not subclasses, count as
        // answers.
        if (v.getClass() == GclGcysOptionView.class){
            clickOptionView((GclGcysOptionView)v);
        }
    }
}
