/*
 * Runs one round of a count-from-memory game. The activity owns the round and its question
 * counter, and JylSljyGameView builds each question and reports a right or wrong answer through
 * the delegate set in initView. Each report adds a star and calls nextTimu. nextTimu either asks
 * the game view for another question or, after the fifth, charges one use of the "tl_jyl_sljy"
 * scene through TiliManager. The end of a round shows either an out-of-uses panel or a result
 * panel inside fl_float, and both let the player start a new round with startRound or close the
 * page.
 */
package com.lz.localgameswqm.activity.Games.Jyl.sljy;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.activity.BaseActivity;
import com.lz.localgameswqm.activity.Games.Com.DatiStarsView;
import com.lz.localgameswqm.activity.Games.Com.FinishView;
import com.lz.localgameswqm.activity.Games.Com.GameInterface;
import com.lz.localgameswqm.activity.Index.NoTiliFloatView;
import com.lz.localgameswqm.utils.AudioManager;
import com.lz.localgameswqm.utils.FloatShowUtil;
import com.lz.localgameswqm.utils.TiliManager;

public class JylSljyActivity extends BaseActivity {
    private DatiStarsView starsView;
    private JylSljyGameView gameView;
    private FrameLayout fl_float;

    /**
     * Number of the question now on screen, from 1 to 5; startRound sets it back to 1 before the
     * game view builds the first question.
     */
    private int timuXh;
    private String tiliScene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jyl_sljy);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AudioManager.getInstance(this).stopVoice();
    }

    private void initView() {
        tiliScene = "tl_jyl_sljy";

        findViewById(R.id.iv_back).setOnClickListener(mClickListener);

        starsView = findViewById(R.id.starsView);
        gameView = findViewById(R.id.gameView);
        fl_float = findViewById(R.id.fl_float);

        gameView.setDelegate(new GameInterface.IGameInterfaceDelegate() {
            @Override
            public void answerRight() {
                starsView.addRightStar();
                nextTimu();
            }

            @Override
            public void answerWrong() {
                starsView.addWrongStar();
                nextTimu();
            }
        });

        startRound();
    }

    private void startRound(){
        starsView.clearStar();
        timuXh = 1;
        gameView.startRound();
    }

    private void nextTimu(){
        // Questions 1 to 4 skip this block, raise the counter and build the next question, so a
        // round always ends after the fifth answer.
        if (timuXh >= 5) {
            // 结束
            TiliManager.getInstance(this).cutTili(tiliScene);
            if (!TiliManager.getInstance(this).hasTili(tiliScene)) {
                // 体力不足了
                NoTiliFloatView floatView = new NoTiliFloatView(this);
                floatView.setTiliScene(tiliScene, "今日免费次数已用完", "今日免费次数已用完", false);
                floatView.setComplete(new NoTiliFloatView.INoTiliFloatComplete() {
                    @Override
                    public void success() {
                        // 再玩一轮
                        startRound();
                    }

                    @Override
                    public void close() {
                        finish();
                    }
                });
                FloatShowUtil.ShowFC(fl_float, floatView);
                return;
            }

            // With uses still left, the result panel scores the round by its right-answer stars,
            // at most 5.
            FinishView finishView = new FinishView(this);
            finishView.setStar(starsView.getRightStar());
            finishView.setDelegate(new FinishView.IFinishViewComplete() {
                @Override
                public void close() {
                    finish();
                }

                @Override
                public void again() {
                    startRound();
                }
            });
            FloatShowUtil.ShowFC(fl_float, finishView);
            return;
        }
        timuXh += 1;
        gameView.initTimu();
    }

    @Override
    protected void onPageViewClick(View v) {
        // Repeated taps that mAntiShake filters out are dropped before the id is checked.
        if (mAntiShake.check(v)) {
            return;
        }

        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }
}
