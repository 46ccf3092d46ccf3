/*
 * Builds and scores one sorting question at a time from three boxes labelled fruit, vegetable and
 * animal. initTimu shuffles the picture lists from PicsManager and picks matchGroup. It fills each
 * box with two pictures of its own kind plus either a third of its own kind (the matching box) or
 * an intruder from another kind, and hands each box its list and intruder id. A tap goes through
 * onPageViewClick to clickOptionView, which locks all boxes, marks the result and, after a delay,
 * reports answerRight or answerWrong to the delegate. The host calls startRound first and initTimu
 * for each later question, since only initTimu unlocks the boxes.
 */
package com.lz.localgameswqm.activity.Games.Ljl.txfl;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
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
 * 图形分类<br>
 * 三个框（水果、蔬菜、动物）各放三张图片，其中两个框各混入一张干扰图片，
 * 选出图片分类全部正确的那一个。
 */
public class LjlTxflGameView extends FrameLayout {
    /**
     * Receives the answer. It may be null, and the posted callbacks check for that.
     */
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
     * Boxes 0, 1 and 2 are fruit, vegetable and animal, matching the matchGroup values 0, 1 and 2.
     */
    private LjlTxflOptionView optionview_0, optionview_1, optionview_2;

    /**
     * Per-question lists handed to the boxes. They are reused and cleared in initTimu, and
     * setListPic reorders them in place.
     */
    private List<Integer> list_fruit = new ArrayList<>();
    private List<Integer> list_animal = new ArrayList<>();
    private List<Integer> list_veg = new ArrayList<>();

    /**
     * Picture id lists from PicsManager, shuffled in place for each question. Each needs at least
     * three entries, because indexes 0 to 2 are read.
     */
    private List<Integer> listPics_fruit;
    private List<Integer> listPics_animal;
    private List<Integer> listPics_veg;

    /**
     * 分类全部正确的一组：0 水果、1 蔬菜、2 动物
     */
    private int matchGroup = 0;

    /**
     * Limits the rule voice to the first startRound of this view, so restarting a round does not
     * replay it.
     */
    private boolean playedSound = false;


    public LjlTxflGameView(Context context) {
        this(context, null);
    }

    public LjlTxflGameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LjlTxflGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View v = View.inflate(context, R.layout.view_ljl_txfl, null);
        addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Created before the listeners are attached, since onPageViewClick uses it on the first
        // tap.
        mAntiShake = new AntiShake();

        optionview_0 = (LjlTxflOptionView) findViewById(R.id.optionview_0);
        optionview_1 = (LjlTxflOptionView) findViewById(R.id.optionview_1);
        optionview_2 = (LjlTxflOptionView) findViewById(R.id.optionview_2);
        optionview_0.setName("水果");
        optionview_1.setName("蔬菜");
        optionview_2.setName("动物");
        optionview_0.setOnClickListener(mClickListener);
        optionview_1.setOnClickListener(mClickListener);
        optionview_2.setOnClickListener(mClickListener);

        // The context is cast to Activity, so this view must be inflated with an Activity context.
        listPics_fruit = PicsManager.getInstance((Activity) context).getPics_fruit();
        listPics_animal = PicsManager.getInstance((Activity) context).getPics_animal();
        listPics_veg = PicsManager.getInstance((Activity) context).getPics_veg();
    }


    public void startRound() {
        initTimu();

        if (!playedSound) {
            playedSound = true;
            AudioManager.getInstance(getContext()).palyVoice(R.raw.ljl_txfl_rule);
        }
    }

    public void initTimu() {
        Collections.shuffle(listPics_fruit);
        Collections.shuffle(listPics_animal);
        Collections.shuffle(listPics_veg);
        // Stays 0 for the matching box, which tells that box it has no intruder. It is reset
        // before each box is filled.
        int wrongPic = 0;

        // Example: matchGroup 1 gives the fruit box two fruits plus an animal or vegetable, the
        // vegetable box three vegetables, and the animal box two animals plus a fruit or
        // vegetable, so optionview_1 is the answer.
        matchGroup = RandomUtils.getRandom(0, 2);

        list_fruit.clear();
        list_animal.clear();
        list_veg.clear();

        list_fruit.add(listPics_fruit.get(0));
        list_fruit.add(listPics_fruit.get(1));
        if (matchGroup == 0) {
            list_fruit.add(listPics_fruit.get(2));
        } else {
            if (RandomUtils.getRandom(0, 1) == 0) {
                // The intruder is drawn from the whole shuffled list of another kind, not only its
                // first three entries.
                wrongPic = listPics_animal.get(RandomUtils.getRandom(0, listPics_animal.size() - 1));
            } else {
                wrongPic = listPics_veg.get(RandomUtils.getRandom(0, listPics_veg.size() - 1));
            }
            list_fruit.add(wrongPic);
        }
        optionview_0.setListPic(list_fruit, wrongPic);

        wrongPic = 0;
        list_veg.add(listPics_veg.get(0));
        list_veg.add(listPics_veg.get(1));
        if (matchGroup == 1) {
            list_veg.add(listPics_veg.get(2));
        } else {
            if (RandomUtils.getRandom(0, 1) == 0) {
                wrongPic = listPics_animal.get(RandomUtils.getRandom(0, listPics_animal.size() - 1));
            } else {
                wrongPic = listPics_fruit.get(RandomUtils.getRandom(0, listPics_fruit.size() - 1));
            }
            list_veg.add(wrongPic);
        }
        optionview_1.setListPic(list_veg, wrongPic);

        wrongPic = 0;
        list_animal.add(listPics_animal.get(0));
        list_animal.add(listPics_animal.get(1));
        if (matchGroup == 2) {
            list_animal.add(listPics_animal.get(2));
        } else {
            if (RandomUtils.getRandom(0, 1) == 0) {
                wrongPic = listPics_fruit.get(RandomUtils.getRandom(0, listPics_fruit.size() - 1));
            } else {
                wrongPic = listPics_veg.get(RandomUtils.getRandom(0, listPics_veg.size() - 1));
            }
            list_animal.add(wrongPic);
        }
        optionview_2.setListPic(list_animal, wrongPic);

        // Resetting to Normal clears the label marks and any crosses on the pictures from the last
        // question.
        optionview_0.setOptionStatus(GameInterface.GameOptionStatus.Normal);
        optionview_1.setOptionStatus(GameInterface.GameOptionStatus.Normal);
        optionview_2.setOptionStatus(GameInterface.GameOptionStatus.Normal);

        // Re-enabling taps here is what ends the lock set in clickOptionView.
        optionview_0.setClickable(true);
        optionview_1.setClickable(true);
        optionview_2.setClickable(true);
    }

    private void clickOptionView(LjlTxflOptionView v) {
        // Locks all boxes first, so a second tap during the delays cannot be scored again.
        optionview_0.setClickable(false);
        optionview_1.setClickable(false);
        optionview_2.setClickable(false);

        boolean isRight = false;
        if (matchGroup == 0 && v == optionview_0) {
            isRight = true;
        } else if (matchGroup == 1 && v == optionview_1) {
            isRight = true;
        } else if (matchGroup == 2 && v == optionview_2) {
            isRight = true;
        }

        if (isRight) {
            v.setOptionStatus(GameInterface.GameOptionStatus.Right);
            AudioManager.getInstance(getContext()).palyVoice(R.raw.answer_right);
            // Posted on optionview_0 only to get a delay on the UI thread; the answer is reported
            // 1500 ms after the tap.
            optionview_0.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (delegate != null) {
                        delegate.answerRight();
                    }
                }
            }, 1500);
        } else {
            v.setOptionStatus(GameInterface.GameOptionStatus.Wrong);
            AudioManager.getInstance(getContext()).palyVoice(R.raw.answer_error);
            // Wrong path: after 800 ms the correct box is shown as Right, then 1500 ms later
            // answerWrong fires, about 2300 ms after the tap.
            optionview_0.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (matchGroup == 0) {
                        optionview_0.setOptionStatus(GameInterface.GameOptionStatus.Right);
                    } else if (matchGroup == 1) {
                        optionview_1.setOptionStatus(GameInterface.GameOptionStatus.Right);
                    } else if (matchGroup == 2) {
                        optionview_2.setOptionStatus(GameInterface.GameOptionStatus.Right);
                    }
                    optionview_0.postDelayed(new Runnable() {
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

    public AntiShake mAntiShake;

    private void onPageViewClick(View v) {
        // If mAntiShake.check reports the click, it is ignored.
        if (mAntiShake.check(v))
            return;

        // Dispatches by view id; any other id falls through with no effect.
        switch (v.getId()) {
            case R.id.optionview_0:
                clickOptionView(optionview_0);
                break;
            case R.id.optionview_1:
                clickOptionView(optionview_1);
                break;
            case R.id.optionview_2:
                clickOptionView(optionview_2);
                break;
        }
    }
}
