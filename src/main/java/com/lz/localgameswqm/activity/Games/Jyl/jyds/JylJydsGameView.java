/*
 * Runs one question of a picture memory game. Four pictures stay on screen for a 20-second
 * countdown; then they are hidden, one of them is marked as the question, and the player picks the
 * matching picture from four shuffled options. initTimu sets up a question and starts the
 * countdown. finishDjs switches to the answer phase, either when the countdown ends or when
 * ll_timu_dati is tapped. clickOptionView judges the pick, shows the result and, after a delay,
 * reports answerRight or answerWrong to the delegate. The host calls startRound once per round and
 * initTimu for each later question.
 */
package com.lz.localgameswqm.activity.Games.Jyl.jyds;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.activity.Games.Com.GameInterface;
import com.lz.localgameswqm.activity.Games.Com.PicsManager;
import com.lz.localgameswqm.utils.AudioManager;
import com.lz.localgameswqm.utils.RandomUtils;
import com.lz.localgameswqm.utils.ShakeUtils.AntiShake;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JylJydsGameView extends FrameLayout {
    /**
     * Checked before each click is handled; a true result drops the click.
     */
    public AntiShake mAntiShake;
    /**
     * Receives the outcome of each answer. The host sets it, and it is cleared when the view
     * leaves the window.
     */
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
    private LinearLayout ll_timu_dati;
    private LinearLayout fl_tips_jiyi;
    private TextView tv_djs;
    private TextView tv_tips_tq;
    private LinearLayout fl_tips_dati;
    private LinearLayout ll_options;
    private JylJydsPicView picview_0;
    private JylJydsPicView picview_1;
    private JylJydsPicView picview_2;
    private JylJydsPicView picview_3;
    private JylJydsOptionView optionview_0;
    private JylJydsOptionView optionview_1;
    private JylJydsOptionView optionview_2;
    private JylJydsOptionView optionview_3;

    /**
     * Pool of picture resource ids from PicsManager. It is shuffled in place for every question,
     * and its first four entries are read each time, so it needs at least four.
     */
    private List<Integer> listPics;
    /**
     * Whichever of the four picture views holds the picture being asked for. initTimu chooses it
     * and finishDjs and clickOptionView read it, so those two need an initTimu call first.
     */
    private JylJydsPicView picview_ques;
    public JylJydsGameView(Context context) {
        this(context, null);
    }

    public JylJydsGameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JylJydsGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View v = View.inflate(context, R.layout.view_jyl_jyds, null);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mAntiShake = new AntiShake();
        ll_timu_dati = (LinearLayout) findViewById(R.id.ll_timu_dati);
        ll_timu_dati.setOnClickListener(mClickListener);
        fl_tips_jiyi = (LinearLayout) findViewById(R.id.fl_tips_jiyi);
        fl_tips_dati = (LinearLayout) findViewById(R.id.fl_tips_dati);
        tv_djs = (TextView) findViewById(R.id.tv_djs);
        tv_tips_tq = (TextView) findViewById(R.id.tv_tips_tq);
        ll_options = (LinearLayout) findViewById(R.id.ll_options);
        picview_0 = (JylJydsPicView) findViewById(R.id.picview_0);
        picview_1 = (JylJydsPicView) findViewById(R.id.picview_1);
        picview_2 = (JylJydsPicView) findViewById(R.id.picview_2);
        picview_3 = (JylJydsPicView) findViewById(R.id.picview_3);
        optionview_0 = (JylJydsOptionView) findViewById(R.id.optionview_0);
        optionview_1 = (JylJydsOptionView) findViewById(R.id.optionview_1);
        optionview_2 = (JylJydsOptionView) findViewById(R.id.optionview_2);
        optionview_3 = (JylJydsOptionView) findViewById(R.id.optionview_3);
        optionview_0.setOnClickListener(mClickListener);
        optionview_1.setOnClickListener(mClickListener);
        optionview_2.setOnClickListener(mClickListener);
        optionview_3.setOnClickListener(mClickListener);
        // The cast requires the context to be an Activity.
        listPics = PicsManager.getInstance((Activity) context).getPics();
    }
    /**
     * Stays false until this view first reaches the answer phase. Until then the rule voice plays
     * at every round start; the answer-phase voice plays only once.
     */
    private boolean playedSound = false;
    public void startRound() {
        initTimu();

        if (!playedSound) {
            AudioManager.getInstance(getContext()).palyVoice(R.raw.jyl_jyds_rule);
        }
    }

    public void initTimu() {
        // Shuffling the whole pool and taking its first four entries gives a new random set of
        // pictures for each question.
        Collections.shuffle(listPics);

        //--上方提示图片
        picview_0.setPicResId(listPics.get(0));
        picview_1.setPicResId(listPics.get(1));
        picview_2.setPicResId(listPics.get(2));
        picview_3.setPicResId(listPics.get(3));
        // Resetting all four to Normal also restores full opacity after the previous question left
        // them in Alpha.
        picview_0.setPicStatus(JylJydsPicView.JylJydsPicStatus.Normal);
        picview_1.setPicStatus(JylJydsPicView.JylJydsPicStatus.Normal);
        picview_2.setPicStatus(JylJydsPicView.JylJydsPicStatus.Normal);
        picview_3.setPicStatus(JylJydsPicView.JylJydsPicStatus.Normal);
        // Each result from 0 to 3 makes the picture view with that index the question; the other
        // three are only shown during memorising.
        int index = RandomUtils.getRandom(0, 3);
        if (index == 0) {
            picview_ques = picview_0;
        } else if (index == 1) {
            picview_ques = picview_1;
        } else if (index == 2) {
            picview_ques = picview_2;
        } else if (index == 3) {
            picview_ques = picview_3;
        }
        
        //--下方选项图片
        List<Integer> listOption = new ArrayList<>();
        listOption.add(listPics.get(0));
        listOption.add(listPics.get(1));
        listOption.add(listPics.get(2));
        listOption.add(listPics.get(3));
        Collections.shuffle(listOption);

        optionview_0.setPicResId(listOption.get(0));
        optionview_1.setPicResId(listOption.get(1));
        optionview_2.setPicResId(listOption.get(2));
        optionview_3.setPicResId(listOption.get(3));

        optionview_0.setOptionStatus(JylJydsOptionView.JylJydsOptionStatus.Normal);
        optionview_1.setOptionStatus(JylJydsOptionView.JylJydsOptionStatus.Normal);
        optionview_2.setOptionStatus(JylJydsOptionView.JylJydsOptionStatus.Normal);
        optionview_3.setOptionStatus(JylJydsOptionView.JylJydsOptionStatus.Normal);

        // Countdown length in seconds; the handler turns it into 20 one-second ticks before the
        // answer phase opens on its own.
        djsSec = 20;
        tv_djs.setText("" + djsSec);
        startDjsTimer();
        // Memorise phase: the tips are shown, the options are hidden, and the tap area is enabled
        // so the player can end the countdown early.
        fl_tips_jiyi.setVisibility(View.VISIBLE);
        tv_tips_tq.setVisibility(View.VISIBLE);
        fl_tips_dati.setVisibility(View.GONE);
        ll_options.setVisibility(View.GONE);
        ll_timu_dati.setClickable(true);
    }
    private int djsSec;
    /**
     * Message code for one countdown tick.
     */
    private static final int ADD_TIME_GAME = 102;
    /**
     * Runs on the main looper, so ticks can update views directly. Each tick lowers djsSec and
     * posts the next one. Starting from 20, the label reads 20, 19, … 1; the 20th tick reaches 0
     * and calls finishDjs without writing 0 to the label.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ADD_TIME_GAME) {
                djsSec--;
                if (djsSec <= 0) {
                    finishDjs();
                    return;
                }
                if (tv_djs != null) {
                    tv_djs.setText("" + djsSec);
                }
                startDjsTimer();
            }
        }
    };
    /**
     * Removing any pending tick before posting keeps only one tick in flight. Starting a new
     * question while a countdown runs therefore restarts it instead of making it tick twice per
     * second.
     */
    private void startDjsTimer() {
        if (mHandler == null) {
            return;
        }
        mHandler.removeMessages(ADD_TIME_GAME);
        mHandler.sendEmptyMessageDelayed(ADD_TIME_GAME, 1000);
    }
    private void cancleDjsTimer() {
        if (mHandler == null) {
            return;
        }
        mHandler.removeMessages(ADD_TIME_GAME);
    }

    /**
     * Switches to the answer phase. Cancelling the timer matters when the tap area ends the
     * countdown early: otherwise the remaining ticks would keep running and call finishDjs again
     * when they reach zero.
     */
    private void finishDjs() {
        cancleDjsTimer();
        fl_tips_jiyi.setVisibility(View.GONE);
        tv_tips_tq.setVisibility(View.GONE);
        fl_tips_dati.setVisibility(View.VISIBLE);
        ll_options.setVisibility(View.VISIBLE);
        picview_0.setPicStatus(JylJydsPicView.JylJydsPicStatus.Hide);
        picview_1.setPicStatus(JylJydsPicView.JylJydsPicStatus.Hide);
        picview_2.setPicStatus(JylJydsPicView.JylJydsPicStatus.Hide);
        picview_3.setPicStatus(JylJydsPicView.JylJydsPicStatus.Hide);
        // This is set after hiding all four, so only the question slot shows its marker.
        picview_ques.setPicStatus(JylJydsPicView.JylJydsPicStatus.Question);
        optionview_0.setClickable(true);
        optionview_1.setClickable(true);
        optionview_2.setClickable(true);
        optionview_3.setClickable(true);
        // Disabling the tap area stops a second tap from running this method again during the
        // answer phase.
        ll_timu_dati.setClickable(false);
        if (!playedSound) {
            playedSound = true;

            AudioManager.getInstance(getContext()).palyVoice(R.raw.jyl_jyds_dati);
        }

    }

    /**
     * Judges one pick. All options are disabled first so that only the first pick counts. The four
     * pictures are dimmed and the question picture is shown at full opacity so the answer is
     * visible. An option is matched to the question by comparing resource ids.
     */
    private void clickOptionView(final JylJydsOptionView view) {
        optionview_0.setClickable(false);
        optionview_1.setClickable(false);
        optionview_2.setClickable(false);
        optionview_3.setClickable(false);
        picview_0.setPicStatus(JylJydsPicView.JylJydsPicStatus.Alpha);
        picview_1.setPicStatus(JylJydsPicView.JylJydsPicStatus.Alpha);
        picview_2.setPicStatus(JylJydsPicView.JylJydsPicStatus.Alpha);
        picview_3.setPicStatus(JylJydsPicView.JylJydsPicStatus.Alpha);
        picview_ques.setPicStatus(JylJydsPicView.JylJydsPicStatus.Normal);
        if (view.getPicResId() == picview_ques.getPicResId()) {
            view.setOptionStatus(JylJydsOptionView.JylJydsOptionStatus.Right);
            AudioManager.getInstance(getContext()).palyVoice(R.raw.answer_right);
            // Right answer: the mark stays for 1500 ms before the host is told. The null check
            // means nothing is reported once the view has left the window.
            ll_options.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (delegate != null) {
                        delegate.answerRight();
                    }
                }
            }, 1500);
        } else {
            view.setOptionStatus(JylJydsOptionView.JylJydsOptionStatus.Wrong);
            AudioManager.getInstance(getContext()).palyVoice(R.raw.answer_error);
            // Wrong answer: after 800 ms the correct option also gets its right mark, and 1500 ms
            // later answerWrong is reported, 2300 ms after the tap in all.
            ll_options.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //--展示正确的答案选项
                    if (optionview_0.getPicResId() == picview_ques.getPicResId()) {
                        optionview_0.setOptionStatus(JylJydsOptionView.JylJydsOptionStatus.Right);
                    } else if (optionview_1.getPicResId() == picview_ques.getPicResId()) {
                        optionview_1.setOptionStatus(JylJydsOptionView.JylJydsOptionStatus.Right);
                    } else if (optionview_2.getPicResId() == picview_ques.getPicResId()) {
                        optionview_2.setOptionStatus(JylJydsOptionView.JylJydsOptionStatus.Right);
                    } else if (optionview_3.getPicResId() == picview_ques.getPicResId()) {
                        optionview_3.setOptionStatus(JylJydsOptionView.JylJydsOptionStatus.Right);
                    }

                    ll_options.postDelayed(new Runnable() {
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

    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onPageViewClick(v);
        }
    };

    /**
     * Routes clicks from the tap area and the four options; any other id is ignored.
     */
    private void onPageViewClick(View v) {
        if (mAntiShake.check(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_timu_dati) {
            finishDjs();
        } else if (id == R.id.optionview_0) {
            clickOptionView(optionview_0);
        } else if (id == R.id.optionview_1) {
            clickOptionView(optionview_1);
        } else if (id == R.id.optionview_2) {
            clickOptionView(optionview_2);
        } else if (id == R.id.optionview_3) {
            clickOptionView(optionview_3);
        }
    }
}
