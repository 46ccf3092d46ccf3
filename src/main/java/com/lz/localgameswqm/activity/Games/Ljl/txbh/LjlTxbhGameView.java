/*
 * Draws one rotation question and judges the answer. Shuffling the picture list picks three
 * entries: picview_0..2 show them with no angle set, and picview_3..5 show the same three turned
 * by one random multiple of 90 degrees, with picview_5 hidden behind a question mark. The three
 * options all show that hidden picture at 90, 180 and 270 degrees. A tap locks the options,
 * reveals the hidden cell, marks and voices the result, and after 1.5 s tells the delegate, which
 * decides whether initTimu runs again.
 */
package com.lz.localgameswqm.activity.Games.Ljl.txbh;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.activity.Games.Com.GameInterface;
import com.lz.localgameswqm.activity.Games.Com.PicsManager;
import com.lz.localgameswqm.utils.AudioManager;
import com.lz.localgameswqm.utils.RandomUtils;
import com.lz.localgameswqm.utils.ShakeUtils.AntiShake;

import java.util.Collections;
import java.util.List;

public class LjlTxbhGameView extends FrameLayout {

    private GameInterface.IGameInterfaceDelegate delegate;
    public void setDelegate(GameInterface.IGameInterfaceDelegate delegate){
        this.delegate = delegate;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The page is gone: an answer still waiting in a posted callback is no longer reported.
        delegate = null;
    }

    private LjlTxbhPicView picview_0;
    private LjlTxbhPicView picview_1;
    private LjlTxbhPicView picview_2;
    private LjlTxbhPicView picview_3;
    private LjlTxbhPicView picview_4;
    private LjlTxbhPicView picview_5;
    private LjlTxbhOptionView optionview_0;
    private LjlTxbhOptionView optionview_1;
    private LjlTxbhOptionView optionview_2;
    /**
     * Makes the rule voice play only on the first round in this view's lifetime, not on every
     * restart.
     */
    private boolean playedSound = false;
    /**
     * initTimu reads indices 0 to 2, so this list needs at least three entries; whatever list
     * getPics returns is reordered in place for each question.
     */
    private List<Integer> listPics;

    public LjlTxbhGameView(Context context) {
        this(context, null);
    }

    public LjlTxbhGameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LjlTxbhGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //将布局添加到当前视图
        addView(View.inflate(context, R.layout.view_ljl_txbh, null), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        //初始化
        mAntiShake = new AntiShake();
        picview_0 = (LjlTxbhPicView)findViewById(R.id.picview_0);
        picview_1 = (LjlTxbhPicView)findViewById(R.id.picview_1);
        picview_2 = (LjlTxbhPicView)findViewById(R.id.picview_2);
        picview_3 = (LjlTxbhPicView)findViewById(R.id.picview_3);
        picview_4 = (LjlTxbhPicView)findViewById(R.id.picview_4);
        picview_5 = (LjlTxbhPicView)findViewById(R.id.picview_5);
        // picview_5 gets no status here; initTimu sets it to Question for each question, and
        // clickOptionView sets it back to Normal.
        picview_0.setPicStatus(LjlTxbhPicView.LjlTxbhPicStatus.Normal);
        picview_1.setPicStatus(LjlTxbhPicView.LjlTxbhPicStatus.Normal);
        picview_2.setPicStatus(LjlTxbhPicView.LjlTxbhPicStatus.Normal);
        picview_3.setPicStatus(LjlTxbhPicView.LjlTxbhPicStatus.Normal);
        picview_4.setPicStatus(LjlTxbhPicView.LjlTxbhPicStatus.Normal);
        optionview_0 = (LjlTxbhOptionView)findViewById(R.id.optionview_0);
        optionview_1 = (LjlTxbhOptionView)findViewById(R.id.optionview_1);
        optionview_2 = (LjlTxbhOptionView)findViewById(R.id.optionview_2);

        //设置点击事件
        optionview_0.setOnClickListener(mClickListener);
        optionview_1.setOnClickListener(mClickListener);
        optionview_2.setOnClickListener(mClickListener);

        //获取图片集合
        listPics = PicsManager.getInstance((Activity)context).getPics();

    }

    public void startRound(){

        //初始化第一题
        initTimu();

        //播放声音
        if(!playedSound){
            playedSound = true;
            AudioManager.getInstance(getContext()).palyVoice(R.raw.ljl_txbh_rule);
        }
    }

    public void initTimu(){

        //生成随机角度
        int angle = RandomUtils.getRandom(1, 3) * 90;

        //从图片集合中随机抽取3张图片
        Collections.shuffle(listPics);
        // picview_3..5 reuse the same three entries in the same order, so each lower cell pairs
        // with one upper cell and differs only by the added rotation.
        picview_0.setPicResId(listPics.get(0));
        picview_1.setPicResId(listPics.get(1));
        picview_2.setPicResId(listPics.get(2));
        picview_3.setPicResId(listPics.get(0));
        picview_4.setPicResId(listPics.get(1));
        picview_5.setPicResId(listPics.get(2));
        picview_3.setAngle(angle);
        picview_4.setAngle(angle);
        picview_5.setAngle(angle);

        //设置问号视图
        picview_5.setPicStatus(LjlTxbhPicView.LjlTxbhPicStatus.Question);

        //生成选项视图
        optionview_0.setPicResId(picview_5.getPicResId());
        optionview_1.setPicResId(picview_5.getPicResId());
        optionview_2.setPicResId(picview_5.getPicResId());
        optionview_0.setAngle(90);
        optionview_1.setAngle(180);
        optionview_2.setAngle(270);
        // Clears the right or wrong mark left from the previous question; setClickable(true)
        // reopens the taps that clickOptionView closed.
        optionview_0.setOptionStatus(GameInterface.GameOptionStatus.Normal);
        optionview_1.setOptionStatus(GameInterface.GameOptionStatus.Normal);
        optionview_2.setOptionStatus(GameInterface.GameOptionStatus.Normal);
        optionview_0.setClickable(true);
        optionview_1.setClickable(true);
        optionview_2.setClickable(true);
    }

    /**
     * All options are disabled first, so taps during the 1.5 s delay cannot judge the question a
     * second time.
     */
    private void clickOptionView(LjlTxbhOptionView optionView){
        //禁止选项点击
        optionview_0.setClickable(false);
        optionview_1.setClickable(false);
        optionview_2.setClickable(false);

        //显示问号处的图片
        picview_5.setPicStatus(LjlTxbhPicView.LjlTxbhPicStatus.Normal);

        // Compares the stored integer angles, not the views' drawn rotation.
        if(optionView.getAngle() == picview_5.getAngle()){

            optionView.setOptionStatus(GameInterface.GameOptionStatus.Right);

            //播放答对声音
            AudioManager.getInstance(getContext()).palyVoice(R.raw.answer_right);

            //答对了，处理下一题
            picview_5.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(delegate != null) delegate.answerRight();
                }
            }, 1500);

        }else{

            optionView.setOptionStatus(GameInterface.GameOptionStatus.Wrong);

            //播放答错声音
            AudioManager.getInstance(getContext()).palyVoice(R.raw.answer_error);

            //答错了，处理下一题
            picview_5.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(delegate != null) delegate.answerWrong();
                }
            }, 1500);
        }
    }

    public AntiShake mAntiShake;
    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onPageViewClick(v);
        }
    };

    private void onPageViewClick(View v) {

        // When mAntiShake.check reports true, the tap is ignored, which filters rapid repeats on
        // the same option.
        if(mAntiShake.check(v)) return;

        if(v.getId() == R.id.optionview_0){
            clickOptionView(optionview_0);

        }else if(v.getId() == R.id.optionview_1){
            clickOptionView(optionview_1);

        }else if(v.getId() == R.id.optionview_2){
            clickOptionView(optionview_2);
        }
    }

}
