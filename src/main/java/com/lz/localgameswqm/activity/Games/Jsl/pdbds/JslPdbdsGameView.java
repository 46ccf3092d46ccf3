/*
 * Shows either a start panel or a question of the form a ± b > or < c with a true and a false
 * button. initTimu draws random numbers and records in isMatch whether the statement holds. A tap
 * locks both buttons, marks the tapped one, plays a sound and, 1500 ms later, reports right or
 * wrong to the delegate. The host then calls initTimu for the next question, which unlocks the
 * buttons.
 */
package com.lz.localgameswqm.activity.Games.Jsl.pdbds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.activity.Games.Com.GameInterface;
import com.lz.localgameswqm.utils.AudioManager;
import com.lz.localgameswqm.utils.RandomUtils;
import com.lz.localgameswqm.utils.ShakeUtils.AntiShake;

/**
 * 判断比大小
 */
public class JslPdbdsGameView extends FrameLayout {

    private GameInterface.IGameInterfaceDelegate delegate;
    public void setDelegate(GameInterface.IGameInterfaceDelegate delegate){
        this.delegate=delegate;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The page is gone: an answer still waiting in a posted callback is no longer reported.
        delegate=null;
    }

    /**
     * Click throttle; when check reports true for a view, that click is dropped.
     */
    public AntiShake mAntiShake;

    private LinearLayout ll_timu_standby;
    private LinearLayout ll_timu_dati;
    private TextView tv_num1,tv_ysf,tv_num2,tv_fh,tv_num3;


    private JslPdbdsOptionView optionview_right,optionview_wrong;
    private JslPdbdsOptionView[] arrOptionView;

    /**
     * True when the shown comparison holds, which makes the Right option the correct answer.
     */
    private boolean isMatch;//关系是否匹配

    public JslPdbdsGameView(Context context) {
        this(context,null);
    }

    public JslPdbdsGameView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public JslPdbdsGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isMatch=false;
        playedSound=false;

        View rootView=View.inflate(context,R.layout.view_jsl_pdbds,null);
        addView(rootView,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

        mAntiShake=new AntiShake();

        ll_timu_standby=findViewById(R.id.ll_timu_standby);
        ll_timu_dati=findViewById(R.id.ll_timu_dati);

        tv_num1=findViewById(R.id.tv_num1);
        tv_ysf=findViewById(R.id.tv_ysf);
        tv_num2=findViewById(R.id.tv_num2);
        tv_fh=findViewById(R.id.tv_fh);
        tv_num3=findViewById(R.id.tv_num3);

        optionview_right=findViewById(R.id.optionview_right);
        optionview_wrong=findViewById(R.id.optionview_wrong);
        optionview_right.setOptionType(JslPdbdsOptionView.JslPdbdsOptionType.Right);
        optionview_wrong.setOptionType(JslPdbdsOptionView.JslPdbdsOptionType.Wrong);

        arrOptionView=new JslPdbdsOptionView[]{optionview_right,optionview_wrong};
        for (JslPdbdsOptionView itemView : arrOptionView) {
            itemView.setOnClickListener(mClickListener);
        }

        findViewById(R.id.btn_start).setOnClickListener(mClickListener);
    }

    /**
     * Set once the rule voice has played, so it plays at most once per view instance across
     * rounds.
     */
    private boolean playedSound;
    //待机，显示首页，并同时播放一遍游戏说明
    public void standBy(){
        ll_timu_dati.setVisibility(View.GONE);
        ll_timu_standby.setVisibility(View.VISIBLE);

        //播放语音讲解
        if(!playedSound) {
            playedSound=true;
            AudioManager.getInstance(getContext()).palyVoice(R.raw.jsl_pdbds_rule);
        }
    }

    //开始一轮
    public void startRound(){
        ll_timu_dati.setVisibility(View.VISIBLE);
        ll_timu_standby.setVisibility(View.GONE);

        //播放语音讲解
        if(!playedSound) {
            playedSound=true;
            AudioManager.getInstance(getContext()).palyVoice(R.raw.jsl_pdbds_rule);
        }

        initTimu();
    }

    //初始化题目
    public void initTimu(){
        //得到组合：数字  - 或 + 数字 大于或小于 数字
        int num1,num2,num3;
        String ysf;
        // Picks + or - with equal chance of the two values 0 and 1.
        if(RandomUtils.getRandom(0,1)==0){
            ysf="+";
        }else{
            ysf="-";
        }

        //得到第一个运算关系的值，声明运算关系count1
        int count1;
        if(ysf=="+"){
            // For +, the sum count1 is between 5 and 9 and is split in two. For example, count1 7
            // with num1 3 gives num2 4.
            count1=RandomUtils.getRandom(5,9);
            num1=RandomUtils.getRandom(1,count1-1);
            num2=count1-num1;
        }else{
            num1=RandomUtils.getRandom(5,9);
            // For -, num2 is at most num1-3, so count1 is at least 3. For example, 8 - 5 gives 3.
            num2=RandomUtils.getRandom(1,num1-3);
            count1=num1-num2;
        }

        //得到第二个运算关系的值，声明运算关系count2
        String tempysf;
        int count2;
        if(RandomUtils.getRandom(0,1)==0){
            tempysf="-";
        }else{
            tempysf="+";
        }
        //与count1的最大差值
        int maxDiff=ysf=="+"?3:2;
        if(tempysf=="+"){
            count2=count1+ RandomUtils.getRandom(1,maxDiff);
        }else{
            count2=count1-RandomUtils.getRandom(1,maxDiff);
        }
        // The right-hand number shown is the second value itself, not an expression.
        num3=count2;

        String Fhysf;
        if(RandomUtils.getRandom(0,1)==0){
            Fhysf=">";
        }else{
            Fhysf="<";
        }

        if(Fhysf==">"){
            // Example: 3 + 4 > 5 gives count1 7 and count2 5, so isMatch is true and Right is the
            // correct tap.
            isMatch=count1>count2;
        }else{
            isMatch=count1<count2;
        }

        tv_num1.setText(num1+"");
        tv_ysf.setText(ysf);
        tv_num2.setText(num2+"");
        tv_fh.setText(Fhysf);
        tv_num3.setText(num3+"");

        //选项状态重置
        for (int i=0;i<arrOptionView.length;i++){
            JslPdbdsOptionView optionView=arrOptionView[i];
            optionView.setOptionStatus(GameInterface.GameOptionStatus.Normal);
            optionView.setClickable(true);
        }
    }

    //点击选项
    private void clickOptionView(JslPdbdsOptionView optionView){
        //观察当前选项和关系值，动态变化，对错动画
        //锁定选项
        for (JslPdbdsOptionView itemView : arrOptionView) {
            // Locking both buttons stops a second tap from reporting a second answer for the same
            // question.
            itemView.setClickable(false);
        }

        boolean isRight=false;//是否正确
        // The tapped view is matched by reference to the two fields, not by its option type.
        if(isMatch&&optionView==optionview_right){
            isRight=true;
        }else if(!isMatch&&optionView==optionview_wrong){
            isRight=true;
        }

        if(isRight){//对了
            optionView.setOptionStatus(GameInterface.GameOptionStatus.Right);
            AudioManager.getInstance(getContext()).palyVoice(R.raw.answer_right);
            // The delay leaves the mark and sound on screen before the host moves on. The null
            // check covers a view detached in the meantime.
            ll_timu_dati.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(delegate!=null){
                        delegate.answerRight();
                    }
                }
            },1500);
        }else{//错了
            optionView.setOptionStatus(GameInterface.GameOptionStatus.Wrong);
            AudioManager.getInstance(getContext()).palyVoice(R.raw.answer_error);
            ll_timu_dati.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(delegate!=null){
                        delegate.answerWrong();
                    }
                }
            },1500);
        }
    }

    //点击了该页面的某个View
    private void onPageViewClick(View v){
        if(mAntiShake.check(v)) return;
        if(v.getId()==R.id.btn_start){
            startRound();
        }else if(v.getClass()== JslPdbdsOptionView.class){
            clickOptionView((JslPdbdsOptionView) v);
        }
    }

    private OnClickListener mClickListener=new OnClickListener() {
        @Override
        public void onClick(View view) {
            onPageViewClick(view);
        }
    };

}
