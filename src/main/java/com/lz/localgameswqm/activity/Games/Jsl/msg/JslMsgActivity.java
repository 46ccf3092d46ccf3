/*
 * Runs one play session of the sum-picking game: the game view reports each answer through its
 * delegate, and the activity adds a right or wrong star and then either asks for the next question
 * or, after the fifth, ends the round. Ending a round spends one unit of the "tl_jsl_msg"
 * allowance through TiliManager. If no allowance is left, an out-of-allowance float is shown;
 * otherwise a finish float shows the right-star count. Either float can restart the round or close
 * the page.
 */
package com.lz.localgameswqm.activity.Games.Jsl.msg;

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

/**
 * 计算题捡水果
 */
public class JslMsgActivity extends BaseActivity {

    private String tiliScene;
    private int timuXh; //1-5
    private JslMsgGameView gameView;
    private DatiStarsView starsView;
    private FrameLayout fl_float;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_jsl_msg);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any rule or answer sound still playing so it does not outlive the page.
        AudioManager.getInstance(this).stopVoice();
    }

    private void initView() {
        tiliScene = "tl_jsl_msg";

        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        starsView = findViewById(R.id.starsView);
        gameView = findViewById(R.id.gameView);
        fl_float = findViewById(R.id.fl_float);

        // Both callbacks arrive after the game view's delay, once its tiles are locked, so each
        // question adds one star before the next one is drawn.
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
        // Clears the stars first so a round restarted from either float scores only its own
        // answers.
        starsView.clearStar();
        timuXh = 1;
        gameView.startRound();
    }

    private void nextTimu(){
        // timuXh is 1 for the first question and is bumped after each of the first four answers,
        // so this branch fires on the fifth answer: answers 1 to 4 take it from 1 to 5, and answer
        // 5 sees 5.
        if (timuXh >= 5) {
            //结束本轮
            TiliManager.getInstance(this).cutTili(tiliScene);
            if (!TiliManager.getInstance(this).hasTili(tiliScene)) {
                NoTiliFloatView floatView = new NoTiliFloatView(this);
                floatView.setTiliScene(tiliScene, "今日免费次数已用完", "今日免费次数已用完", false);
                floatView.setComplete(new NoTiliFloatView.INoTiliFloatComplete() {
                    @Override
                    public void success() {
                        startRound();
                    }

                    @Override
                    public void close() {
                        JslMsgActivity.this.finish();
                    }
                });
                FloatShowUtil.ShowFC(fl_float, floatView);
                return;
            }

            FinishView finishView = new FinishView(this);
            finishView.setStar(starsView.getRightStar());
            finishView.setDelegate(new FinishView.IFinishViewComplete() {
                @Override
                public void close() {
                    JslMsgActivity.this.finish();
                }

                @Override
                public void again() {
                    startRound();
                }
            });
            FloatShowUtil.ShowFC(fl_float, finishView);
            return;
        }
        timuXh++;
        gameView.initTimu();
    }

    @Override
    protected void onPageViewClick(View view) {
        if (mAntiShake.check(view)) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            finish();
        }
    }
}
