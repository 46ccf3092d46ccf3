/*
 * Hosts the picture memory game in rounds of five questions. JylJydsGameView plays each question
 * and reports right or wrong through its delegate; this activity records a star and either loads
 * the next question or ends the round. At the end of a round it cuts one tili for the
 * "tl_jyl_jyds" scene and shows an overlay in fl_float: a NoTiliFloatView when none is left,
 * otherwise a FinishView with the right-answer count. Leaving the page stops any voice still
 * playing.
 */
package com.lz.localgameswqm.activity.Games.Jyl.jyds;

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

public class JylJydsActivity extends BaseActivity {
    private String tiliScene;
    private DatiStarsView starsView;
    private JylJydsGameView gameView;
    private FrameLayout fl_float;
    /**
     * Number of the current question within the round, from 1 to 5; startRound resets it.
     */
    private int timuXh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jyl_jyds);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioManager.getInstance(this).stopVoice();
    }

    private void initView() {
        tiliScene = "tl_jyl_jyds";

        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        starsView = (DatiStarsView) findViewById(R.id.starsView);
        gameView = (JylJydsGameView) findViewById(R.id.gameView);
        fl_float = (FrameLayout) findViewById(R.id.fl_float);

        // Both outcomes record the star before calling nextTimu, so the star count already
        // includes the last answer when the round-end view reads it.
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

    /**
     * Also called to replay from either overlay: it clears the stars and restarts numbering before
     * the game view loads a fresh question.
     */
    private void startRound() {
        starsView.clearStar();
        timuXh = 1;
        gameView.startRound();
    }

    private void nextTimu() {
        // Trace: startRound sets 1, and the answers to questions 1 to 4 raise it to 2 to 5 and
        // load another question. The answer to question 5 arrives with 5 and ends the round, so a
        // round is five answers.
        if (timuXh >= 5) {
            TiliManager.getInstance(JylJydsActivity.this).cutTili(tiliScene);
            //--轮结束
            boolean hasTili = TiliManager.getInstance(JylJydsActivity.this).hasTili(tiliScene);
            if (!hasTili) {
                //--提示体力不足
                NoTiliFloatView view = new NoTiliFloatView(JylJydsActivity.this);
                view.setTiliScene(tiliScene, "今日免费次数已用完", "今日免费次数已用完", false);
                view.setComplete(new NoTiliFloatView.INoTiliFloatComplete() {
                    @Override
                    public void success() {
                        startRound();
                    }

                    @Override
                    public void close() {
                        finish();
                    }
                });
                FloatShowUtil.ShowFC(fl_float, view);
                return;
            }
            FinishView view = new FinishView(JylJydsActivity.this);
            view.setStar(starsView.getRightStar());
            view.setDelegate(new FinishView.IFinishViewComplete() {
                @Override
                public void close() {
                    finish();
                }

                @Override
                public void again() {
                    startRound();
                }
            });
            FloatShowUtil.ShowFC(fl_float, view);
        } else {
            //--下一个题
            timuXh++;
            gameView.initTimu();
        }
    }


    @Override
    protected void onPageViewClick(View view) {
        if (mAntiShake.check(view)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }
}
