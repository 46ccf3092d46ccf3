/*
 * Shows a memory-and-count question: a random number of the eight boxes each get one of three
 * shuffled pictures, the player studies them during a 20-second countdown or taps to skip it, then
 * picks from three numbers how often one shown picture appeared. initTimu lays out a question, the
 * main-thread handler ticks the countdown down to finishDjs, which swaps the study panel for the
 * answer panel, and clickOptionView marks the choice and reports to the delegate after a pause.
 * Picture views are reused between questions through two lists. The rule voice plays at each round
 * start until the answer panel has been reached once.
 */
package com.lz.localgameswqm.activity.Games.Jyl.sljy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.activity.Games.Com.GameInterface;
import com.lz.localgameswqm.activity.Games.Com.PicsManager;
import com.lz.localgameswqm.utils.AudioManager;
import com.lz.localgameswqm.utils.RandomUtils;
import com.lz.localgameswqm.utils.ScreenUtils;
import com.lz.localgameswqm.utils.ShakeUtils.AntiShake;
import com.lz.localgameswqm.utils.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JylSljyGameView extends FrameLayout {
    private FrameLayout fl_box_1;
    private FrameLayout fl_box_2;
    private FrameLayout fl_box_3;
    private FrameLayout fl_box_4;
    private FrameLayout fl_box_5;
    private FrameLayout fl_box_6;
    private FrameLayout fl_box_7;
    private FrameLayout fl_box_8;
    /**
     * initTimu fills the first boxCnt entries and hides the rest, and it also uses the entries at
     * even indexes to reach the containers it shows or hides with them.
     */
    private FrameLayout[] listBoxs; // 2 6 3 7 5 1 8 4
    /**
     * Shared picture ids from PicsManager; initTimu shuffles this list in place and uses only its
     * first three entries for a question.
     */
    private List<Integer> listPics;
    private List<ImageView> listImageViewPool = new ArrayList<>();
    /**
     * Views placed in boxes for the current question; initTimu detaches all of them and moves them
     * to listImageViewPool before placing new ones.
     */
    private List<ImageView> listImageView = new ArrayList<>();

    private TextView tv_djs;
    private LinearLayout ll_timu_jiyi;
    private LinearLayout ll_timu_dati;
    private ImageView iv_timu_pic;
    private JylSljyOptionView optionview_0;
    private JylSljyOptionView optionview_1;
    private JylSljyOptionView optionview_2;

    /**
     * The picture asked about and, on the next field, how many boxes got it; clickOptionView
     * compares the chosen number with timuImgCnt.
     */
    private int timuImgResId;
    private int timuImgCnt;
    /**
     * Seconds left in the study countdown; initTimu sets it to 20 and each handler tick lowers it
     * by one.
     */
    private int djsSec;
    private GameInterface.IGameInterfaceDelegate delegate;

    public void setDelegate(GameInterface.IGameInterfaceDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The page is gone: the countdown stops, and an answer still waiting in a posted callback
        // is no longer reported.
        cancleDjsTimer();
        delegate = null;
    }

    public JylSljyGameView(Context context) {
        this(context,null);
    }

    public JylSljyGameView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public JylSljyGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = View.inflate(context, R.layout.view_jyl_sljy, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mAntiShake = new AntiShake();

        fl_box_1 = findViewById(R.id.fl_box_1);
        fl_box_2 = findViewById(R.id.fl_box_2);
        fl_box_3 = findViewById(R.id.fl_box_3);
        fl_box_4 = findViewById(R.id.fl_box_4);
        fl_box_5 = findViewById(R.id.fl_box_5);
        fl_box_6 = findViewById(R.id.fl_box_6);
        fl_box_7 = findViewById(R.id.fl_box_7);
        fl_box_8 = findViewById(R.id.fl_box_8);
        listBoxs = new FrameLayout[]{fl_box_2, fl_box_6, fl_box_3, fl_box_7, fl_box_5, fl_box_1, fl_box_8, fl_box_4};

        tv_djs = findViewById(R.id.tv_djs);
        ll_timu_jiyi = findViewById(R.id.ll_timu_jiyi);
        ll_timu_jiyi.setOnClickListener(mClickListener);
        ll_timu_dati = findViewById(R.id.ll_timu_dati);
        iv_timu_pic = findViewById(R.id.iv_timu_pic);
        optionview_0 = findViewById(R.id.optionview_0);
        optionview_1 = findViewById(R.id.optionview_1);
        optionview_2 = findViewById(R.id.optionview_2);
        optionview_0.setOnClickListener(mClickListener);
        optionview_1.setOnClickListener(mClickListener);
        optionview_2.setOnClickListener(mClickListener);

        // The cast means this view only works when its context is an Activity.
        listPics = PicsManager.getInstance((Activity) context).getPics();
    }

    /**
     * Stays false until finishDjs first runs, so the rule voice plays on every startRound until an
     * answer panel has appeared, and the answering voice plays only that first time.
     */
    private boolean playedSound = false;
    public void startRound(){
        initTimu();

        if (!playedSound) {
            AudioManager.getInstance(getContext()).palyVoice(R.raw.jyl_sljy_rule);
        }
    }

    public void initTimu(){
        int boxCnt = RandomUtils.getRandom(4, listBoxs.length);
        Collections.shuffle(listPics);
        int[] arrPicCnt = new int[]{0,0,0};
        int imgSize = ScreenUtils.getFitScreenSizeDp2Px(getContext(), 68);
        // The previous question's pictures leave their boxes and go back to the pool so
        // getImageViewFromPool can reuse them.
        for (ImageView img : listImageView) {
            ViewUtil.removeFromParent(img);
            listImageViewPool.add(img);
        }
        listImageView.clear();

        for (int i = 0; i < boxCnt; i++) {
            FrameLayout box = listBoxs[i];
            box.setVisibility(VISIBLE);
            int imgIndex;
            // The first three boxes get pictures 0, 1 and 2 once each, so every picture appears at
            // least once, and later boxes pick one at random by taking a number mod 3. Example:
            // with 6 boxes and later picks 1, 1, 0, the counts are {2, 3, 1}.
            if (i < 3) {
                imgIndex = i;
                arrPicCnt[imgIndex]++;
            } else {
                imgIndex = RandomUtils.getRandom(0, 100)%3;
                arrPicCnt[imgIndex]++;
            }
            int imgResId = listPics.get(imgIndex);
            // The placement is posted so it runs after the box has been laid out and its width and
            // height are known; the random margins keep the 68 dp image inside the box.
            box.post(new Runnable() {
                @Override
                public void run() {
                    ImageView img = getImageViewFromPool();
                    img.setImageResource(imgResId);
                    LayoutParams lp = new LayoutParams(imgSize, imgSize);
                    lp.topMargin = RandomUtils.getRandom(0, box.getHeight()-imgSize);
                    lp.leftMargin = RandomUtils.getRandom(0, box.getWidth()-imgSize);
                    box.addView(img, lp);
                }
            });
        }
        for (int i = boxCnt; i < listBoxs.length; i++) {
            FrameLayout box = listBoxs[i];
            box.setVisibility(GONE);
        }

        ((ViewGroup) listBoxs[0].getParent()).setVisibility(boxCnt>0?VISIBLE:GONE);
        ((ViewGroup) listBoxs[2].getParent()).setVisibility(boxCnt>2?VISIBLE:GONE);
        ((ViewGroup) listBoxs[4].getParent()).setVisibility(boxCnt>4?VISIBLE:GONE);
        ((ViewGroup) listBoxs[6].getParent()).setVisibility(boxCnt>6?VISIBLE:GONE);

        // 选题目图
        int timuIndex = RandomUtils.getRandom(0, 2);
        // The asked picture is one of the first listPics entries, and its count from arrPicCnt is
        // the right answer.
        timuImgResId = listPics.get(timuIndex);
        timuImgCnt = arrPicCnt[timuIndex];
        List<Integer> listOption = new ArrayList<>();
        listOption.add(timuImgCnt);
        List<Integer> listDistractor = new ArrayList<>();
        // The first three boxes hold one of each picture, so no count can be more than boxCnt - 2,
        // the upper bound used here. Example: 6 boxes with a right count of 3 give distractors
        // from 1, 2 and 4. With four or fewer boxes the range is 1 to boxCnt - 1.
        if (boxCnt > 4) {
            for (int i = 1; i <= boxCnt-3+1; i++) {
                if (i != timuImgCnt) {
                    listDistractor.add(i);
                }
            }
        } else {
            for (int i = 1; i <= boxCnt-1; i++) {
                if (i != timuImgCnt) {
                    listDistractor.add(i);
                }
            }
        }
        // Two random distractors join the right count, and the three are shuffled so the right one
        // can land on any option view.
        Collections.shuffle(listDistractor);
        listOption.add(listDistractor.get(0));
        listOption.add(listDistractor.get(1));
        Collections.shuffle(listOption);

        optionview_0.setNum(listOption.get(0));
        optionview_1.setNum(listOption.get(1));
        optionview_2.setNum(listOption.get(2));
        optionview_0.setOptionStatus(JylSljyOptionView.JylSljyOptionStatus.Normal);
        optionview_1.setOptionStatus(JylSljyOptionView.JylSljyOptionStatus.Normal);
        optionview_2.setOptionStatus(JylSljyOptionView.JylSljyOptionStatus.Normal);

        // Every question restarts the 20-second countdown with the study panel shown and the
        // answer panel hidden.
        djsSec = 20;
        tv_djs.setText(""+djsSec);
        startDjsTimer();
        ll_timu_jiyi.setVisibility(VISIBLE);
        ll_timu_dati.setVisibility(GONE);
    }

    /**
     * Takes the first pooled view when there is one and otherwise creates a new one; either way
     * the view is recorded in listImageView so the next initTimu can take it back.
     */
    private ImageView getImageViewFromPool(){
        if (listImageViewPool.size()>0) {
            ImageView img = listImageViewPool.get(0);
            listImageView.add(img);
            listImageViewPool.remove(0);
            return img;
        }
        ImageView img = new ImageView(getContext());
        listImageView.add(img);
        return img;
    }

    /**
     * Main-looper handler that drives the countdown: each ADD_TIME_GAME message lowers djsSec by
     * one and schedules the next tick a second later, until djsSec reaches 0 and finishDjs
     * switches to answering.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ADD_TIME_GAME) {
                djsSec -= 1;
                if (djsSec <= 0) {
                    finishDjs();
                } else {
                    if (tv_djs != null) {
                        tv_djs.setText(""+djsSec);
                    }
                    startDjsTimer();
                }
            }
        }
    };

    private static final int ADD_TIME_GAME = 102;
    private void startDjsTimer(){
        if (mHandler == null) {
            return;
        }
        // Removing any pending tick first keeps at most one tick queued, so a new question's
        // countdown does not run faster because of the previous one's leftover message.
        mHandler.removeMessages(ADD_TIME_GAME);
        mHandler.sendEmptyMessageDelayed(ADD_TIME_GAME, 1000);
    }

    private void cancleDjsTimer(){
        if (mHandler == null) {
            return;
        }
        mHandler.removeMessages(ADD_TIME_GAME);
    }

    private void finishDjs(){
        // The study panel can be tapped before time runs out, so the pending tick is cancelled
        // here to stop it from firing again during answering.
        cancleDjsTimer();
        ll_timu_jiyi.setVisibility(GONE);
        ll_timu_dati.setVisibility(VISIBLE);
        iv_timu_pic.setImageResource(timuImgResId);

        // The options are enabled here and disabled again by the first pick, so each question
        // takes only one answer.
        optionview_0.setClickable(true);
        optionview_1.setClickable(true);
        optionview_2.setClickable(true);

        if (!playedSound) {
            playedSound = true;
            AudioManager.getInstance(getContext()).palyVoice(R.raw.jyl_sljy_dati);
        }
    }

    /**
     * A right pick reports answerRight after 1500 ms. A wrong pick marks the correct option after
     * 800 ms and reports answerWrong 1500 ms later, 2300 ms in all.
     */
    private void clickOptionView(JylSljyOptionView optionView){
        optionview_0.setClickable(false);
        optionview_1.setClickable(false);
        optionview_2.setClickable(false);
        if (optionView.getNum() == timuImgCnt) {
            optionView.setOptionStatus(JylSljyOptionView.JylSljyOptionStatus.Right);
            AudioManager.getInstance(getContext()).palyVoice(R.raw.answer_right);
            ll_timu_dati.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (delegate != null) {
                        delegate.answerRight();
                    }
                }
            }, 1500);
        } else {
            optionView.setOptionStatus(JylSljyOptionView.JylSljyOptionStatus.Wrong);
            AudioManager.getInstance(getContext()).palyVoice(R.raw.answer_error);
            ll_timu_dati.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Finds which of the three views holds the right count so the player sees the
                    // correct answer before moving on.
                    if (optionview_0.getNum() == timuImgCnt) {
                        optionview_0.setOptionStatus(JylSljyOptionView.JylSljyOptionStatus.Right);
                    } else if (optionview_1.getNum() == timuImgCnt) {
                        optionview_1.setOptionStatus(JylSljyOptionView.JylSljyOptionStatus.Right);
                    } else if (optionview_2.getNum() == timuImgCnt) {
                        optionview_2.setOptionStatus(JylSljyOptionView.JylSljyOptionStatus.Right);
                    }

                    ll_timu_dati.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (delegate != null) {
                                delegate.answerWrong();
                            }
                        }
                    }, 1500);
                }
            }, 800);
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
        if (mAntiShake.check(v)) {
            return;
        }

        int id = v.getId();
        // Tapping the study panel ends the countdown early and goes straight to answering.
        if (id == R.id.ll_timu_jiyi) {
            finishDjs();
        } else if (id == R.id.optionview_0) {
            clickOptionView(optionview_0);
        } else if (id == R.id.optionview_1) {
            clickOptionView(optionview_1);
        } else if (id == R.id.optionview_2) {
            clickOptionView(optionview_2);
        }
    }
}
