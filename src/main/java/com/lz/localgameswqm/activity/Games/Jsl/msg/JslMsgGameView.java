/*
 * Draws one addition question at a time and judges the tap. initTimu picks two fruit pictures and
 * two random counts, stores their sum as rightNum, and fills the three tiles with that sum and two
 * distinct near misses. A tap locks all tiles, marks the choice, and after a delay calls the
 * delegate's answerRight or answerWrong. The owner then calls initTimu for the next question, and
 * that call is what makes the tiles clickable again.
 */
package com.lz.localgameswqm.activity.Games.Jsl.msg;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 计算题捡水果
 Shows two fruit counts and three answer tiles, one of which holds their sum.
 */

public class JslMsgGameView extends FrameLayout {

    private JslMsgPicView picview_0;
    private JslMsgPicView picview_1;
    private JslMsgOptionView optionview_0;
    private JslMsgOptionView optionview_1;
    private JslMsgOptionView optionview_2;

    private int rightNum;
    /**
     * Set on the first startRound and never cleared, so the rule audio plays once per view
     * instance, not once per round.
     */
    private boolean playedSound = false;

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

    /**
     * Consulted first in onPageViewClick; when its check returns true, the tap is dropped.
     */
    public AntiShake mAntiShake;
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onPageViewClick(view);
        }
    };

    public JslMsgGameView(Context context) {
        this(context, null);
    }

    public JslMsgGameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private JslMsgOptionView[] arrOptionView;
    private List<Integer> listPics;
    public JslMsgGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View templateView = View.inflate(context, R.layout.view_jsl_msg, null);
        this.addView(templateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mAntiShake = new AntiShake();

        picview_0 = findViewById(R.id.picview_0);
        picview_1 = findViewById(R.id.picview_1);
        optionview_0 = findViewById(R.id.optionview_0);
        optionview_1 = findViewById(R.id.optionview_1);
        optionview_2 = findViewById(R.id.optionview_2);
        arrOptionView = new JslMsgOptionView[]{optionview_0,optionview_1,optionview_2};
        for (JslMsgOptionView view : arrOptionView){
            view.setOnClickListener(mClickListener);
        }
        // The cast makes an Activity context a precondition; any other Context fails here with a
        // ClassCastException.
        listPics = PicsManager.getInstance((Activity)context).getPics_fruit();
    }

    /**
     * 开始一轮
     */
    public void startRound(){
        //初始化下一题
        initTimu();

        if (!playedSound) {
            playedSound = true;
            AudioManager.getInstance(getContext()).palyVoice(R.raw.jsl_msg_rule);
        }
    }

    public void initTimu(){
        // After the shuffle the first two entries are read, so the list must hold at least two
        // pictures.
        Collections.shuffle(listPics);
        int picResId0 = listPics.get(0);
        int num0 = RandomUtils.getRandom(5, 15);
        int picResId1 = listPics.get(1);
        int num1 = RandomUtils.getRandom(5, 15);
        picview_0.setPicResId(picResId0);
        picview_0.setNum(num0);
        picview_1.setPicResId(picResId1);
        picview_1.setNum(num1);

        // Example: counts 7 and 9 give rightNum 16, so the candidates below are 13, 14, 15, 17, 18
        // and 19.
        rightNum = num0+num1;
        List<Integer> listNums = new ArrayList<>();
        List<Integer> listWrongNums = new ArrayList<>();
        for(int i=rightNum-3;i<=rightNum+3;i++){
            if (i != rightNum) {
                listWrongNums.add(i);
            }
        }
        // Two distinct wrong values are taken from the shuffled candidates, so the three tiles
        // never repeat a number and exactly one equals rightNum; the later shuffle puts that one
        // on a random tile.
        Collections.shuffle(listWrongNums);
        listNums.add(rightNum);
        listNums.add(listWrongNums.get(0));
        listNums.add(listWrongNums.get(1));
        Collections.shuffle(listNums);
        for (int i=0;i<arrOptionView.length;i++){
            JslMsgOptionView view = arrOptionView[i];
            view.setNum(listNums.get(i));
            // Resetting the status and clickability here clears the markers and the lock left by
            // the previous question's tap.
            view.setOptionStatus(GameInterface.GameOptionStatus.Normal);
            view.setClickable(true);
        }
    }

    private void clickOptionView(JslMsgOptionView view){
        // Locking every tile on the first tap means no second tap is judged while the delayed
        // callbacks below are pending.
        for (JslMsgOptionView optionView : arrOptionView) {
            //所有布局均不可点了
            optionView.setClickable(false);
        }

        int num = view.getNum();
        if (num == rightNum) {
            //选中对的
            view.setOptionStatus(GameInterface.GameOptionStatus.Right);
            AudioManager.getInstance(getContext()).palyVoice(R.raw.answer_right);
            // Posted through picview_0 with a 1500 ms pause so the right marker and sound are seen
            // before the next question.
            picview_0.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (delegate != null) {
                        delegate.answerRight();
                    }
                }
            }, 1500);
        } else {
            //点错了
            view.setOptionStatus(GameInterface.GameOptionStatus.Wrong);
            AudioManager.getInstance(getContext()).palyVoice(R.raw.answer_error);
            // A wrong tap takes 2300 ms in all: after 800 ms the tile holding rightNum is also
            // marked right, and 1500 ms later answerWrong is reported.
            picview_0.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (JslMsgOptionView view : arrOptionView) {
                        if (view.getNum() == rightNum) {
                            view.setOptionStatus(GameInterface.GameOptionStatus.Right);
                        }
                    }
                    picview_0.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (delegate != null) {
                                delegate.answerWrong();
                            }
                        }
                    },1500);
                }
            },800);
        }
    }

    private void onPageViewClick(View view) {
        if (mAntiShake.check(view)) {
            return;
        }

        // An exact class match, so only the option tiles reach clickOptionView.
        if(view.getClass() == JslMsgOptionView.class){
            clickOptionView((JslMsgOptionView)view);
        }
    }
}
