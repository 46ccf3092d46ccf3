/*
 * Runs the Yshx color question: a color name is shown on a colored background, and the player taps
 * the right option if name and color come from the same entry, or the wrong option if they don't.
 * standBy shows the start overlay with both options idle, startRound hides it and loads a
 * question, and initTimu builds each further question. A tap locks both options, marks and sounds
 * the result, and 1.5 seconds later reports it to the delegate, which decides whether initTimu
 * runs again. isMatch carries the answer from initTimu to the tap.
 */
package com.lz.localgameswqm.activity.Games.Fyl.yshx;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.activity.Games.Com.GameInterface;
import com.lz.localgameswqm.activity.Index.ButtonTextView;
import com.lz.localgameswqm.utils.AudioManager;
import com.lz.localgameswqm.utils.RandomUtils;
import com.lz.localgameswqm.utils.ShakeUtils.AntiShake;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FylYshxGameView extends FrameLayout {
    /**
     * Nine pairs of a color name and a color value; initTimu reorders this list in place for every
     * question.
     */
    private List<ColorBean> listColors=new ArrayList<>();


    private GameInterface.IGameInterfaceDelegate delegate;
    public void setDelegate(GameInterface.IGameInterfaceDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The page is gone: an answer still waiting in a posted callback is no longer reported.
        delegate = null;
    }

    private FylYshxOptionView optionview_right;
    private FylYshxOptionView optionview_wrong;
    private LinearLayout ll_name;
    private FrameLayout fl_start;
    private ButtonTextView btn_start;
    private TextView tv_color;

    /**
     * True when the question's name and background color come from the same entry; set by initTimu
     * and read by clickOptionView.
     */
    private boolean isMatch=false;

    /**
     * Keeps the rule voice to one play per view instance, whichever of standBy or startRound runs
     * first.
     */
    private boolean playedSound=false;

    public FylYshxGameView(Context context) {
        this(context,null);
    }

    public FylYshxGameView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FylYshxGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(View.inflate(context, R.layout.view_fyl_yshx,null),new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

        mAntiShake=new AntiShake();
        listColors.add(new ColorBean("红色", Color.parseColor("#db5359")));
        listColors.add(new ColorBean("粉色",Color.parseColor("#ff8ebe")));
        listColors.add(new ColorBean("橙色",Color.parseColor("#f6821a")));
        listColors.add(new ColorBean("黄色",Color.parseColor("#ffc82a")));
        listColors.add(new ColorBean("绿色",Color.parseColor("#62ba46")));
        listColors.add(new ColorBean("青色",Color.parseColor("#42abd6")));
        listColors.add(new ColorBean("蓝色",Color.parseColor("#027efc")));
        listColors.add(new ColorBean("紫色",Color.parseColor("#7448e3")));
        listColors.add(new ColorBean("灰色",Color.parseColor("#8d8fa0")));

        ll_name = (LinearLayout) findViewById(R.id.ll_name);
        fl_start = (FrameLayout) findViewById(R.id.fl_start);
        btn_start = (ButtonTextView) findViewById(R.id.btn_start);
        btn_start.setOnClickListener(mClickListener);
        tv_color = (TextView) findViewById(R.id.tv_color);
        optionview_right= (FylYshxOptionView) findViewById(R.id.optionview_right);
        optionview_wrong= (FylYshxOptionView) findViewById(R.id.optionview_wrong);
        // Fixes which icon each option shows. This must happen before the setOptionStatus calls in
        // standBy, since the option view picks its icon from the type.
        optionview_right.setViewType(FylYshxOptionView.FylYshxOptionViewType.Right);
        optionview_wrong.setViewType(FylYshxOptionView.FylYshxOptionViewType.Wrong);
        optionview_right.setOnClickListener(mClickListener);
        optionview_wrong.setOnClickListener(mClickListener);
    }

    public void standBy(){
        // The Alpha status gives both options the idle background and hides their icons while the
        // start overlay is up.
        optionview_right.setOptionStatus(GameInterface.GameOptionStatus.Alpha);
        optionview_wrong.setOptionStatus(GameInterface.GameOptionStatus.Alpha);

        ll_name.setVisibility(VISIBLE);
        fl_start.setVisibility(VISIBLE);
        tv_color.setVisibility(GONE);
        if(!playedSound) {
            playedSound=true;
            AudioManager.getInstance(getContext()).palyVoice(R.raw.fyl_yshx_rule);
        }
    }

    public void startRound(){
        ll_name.setVisibility(GONE);
        fl_start.setVisibility(GONE);
        tv_color.setVisibility(VISIBLE);
        initTimu();
        if(!playedSound) {
            playedSound=true;
            AudioManager.getInstance(getContext()).palyVoice(R.raw.fyl_yshx_rule);
        }
    }

    public void initTimu(){
        // After shuffling, entries 0 and 1 are two different random entries, so at least two
        // colors must be listed.
        Collections.shuffle(listColors);

        // An even value from RandomUtils.getRandom(0,100) gives a matching question, where the
        // label shows entry 0's name on entry 0's own color. A mismatch pairs entry 0's name with
        // entry 1's color instead.
        if(RandomUtils.getRandom(0,100)%2==0){

            isMatch=true;
            tv_color.setText(listColors.get(0).getName());
            tv_color.setBackgroundColor(listColors.get(0).getColor());
        }else{
            isMatch=false;
            tv_color.setText(listColors.get(0).getName());
            tv_color.setBackgroundColor(listColors.get(1).getColor());
        }

        // The options go back to the plain look and become clickable again after the previous tap
        // disabled them.
        optionview_right.setOptionStatus(GameInterface.GameOptionStatus.Normal);
        optionview_wrong.setOptionStatus(GameInterface.GameOptionStatus.Normal);
        optionview_right.setClickable(true);
        optionview_wrong.setClickable(true);

    }


    public AntiShake mAntiShake;
    private OnClickListener mClickListener=new OnClickListener() {
        @Override
        public void onClick(View v) {
            onPageViewClick(v);
        }
    };



    private void clickOptionView(FylYshxOptionView optionView){
        // Both options are locked at once, so a second tap during the 1.5 second wait can't report
        // a second answer; initTimu unlocks them.
        optionview_right.setClickable(false);
        optionview_wrong.setClickable(false);
        boolean isRightAnswer=false;
        // The right option stands for name and color matching and the wrong option for them not
        // matching; a tap on the other one counts as wrong.
        if(isMatch&&optionView==optionview_right){
            isRightAnswer=true;
        }
        if(!isMatch&&optionView==optionview_wrong){
            isRightAnswer=true;
        }

        if(isRightAnswer){
            optionView.setOptionStatus(GameInterface.GameOptionStatus.Right);
            AudioManager.getInstance(getContext()).palyVoice(R.raw.answer_right);
            // The delegate is told only after 1500 ms, so the mark and sound can play before the
            // activity moves on.
            tv_color.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(delegate!=null){
                        delegate.answerRight();
                    }
                }
            },1500);
        }else{
            optionView.setOptionStatus(GameInterface.GameOptionStatus.Wrong);
            AudioManager.getInstance(getContext()).palyVoice(R.raw.answer_error);
            tv_color.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(delegate!=null){
                        delegate.answerWrong();
                    }
                }
            },1500);
        }
    }




    private void onPageViewClick(View v) {
        // Clicks that mAntiShake.check flags are dropped before the view id is dispatched.
        if(mAntiShake.check(v))return;
        int vid=v.getId();
        if(vid==R.id.btn_start){
            startRound();
        }else if (vid==R.id.optionview_right){
            clickOptionView(optionview_right);
        }else if (vid==R.id.optionview_wrong){
            clickOptionView(optionview_wrong);
        }

    }



    /**
     * Inner non-static holder for one color name and its color value as parsed by
     * Color.parseColor.
     */
    public class ColorBean{

        public ColorBean(String name,int color){
            this.name=name;
            this.color=color;
        }
        private String name;
        private int color;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }
}
