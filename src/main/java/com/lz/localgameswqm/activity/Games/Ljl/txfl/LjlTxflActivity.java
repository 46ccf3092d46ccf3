/*
 * Hosts the picture-sorting game and runs it in rounds of five questions. The game view reports
 * each answer through its delegate, which adds a right or wrong star and then calls nextTimu.
 * nextTimu either loads the next question or, after the fifth, calls cutTili for the scene and
 * shows a float over fl_float. If hasTili is then false the float is NoTiliFloatView, whose
 * success starts a new round and whose close ends the page. Otherwise FinishView shows the
 * right-star count and offers again or close.
 */
package com.lz.localgameswqm.activity.Games.Ljl.txfl;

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

public class LjlTxflActivity extends BaseActivity {
    /**
     * Scene key passed to every TiliManager and NoTiliFloatView call; it is set once in initView.
     */
    private String tiliScene;

    private DatiStarsView starsView;
    private LjlTxflGameView gameView;

    /**
     * 当前题目序号
     */
    private int timuXh;

    // 弹出浮层窗口
    private FrameLayout fl_float;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ljl_txfl);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any voice still playing from the game view, such as the rule or an answer sound,
        // when the page closes.
        AudioManager.getInstance(this).stopVoice();
    }

    private void initView() {
        tiliScene = "tl_ljl_txfl";

        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        starsView = (DatiStarsView) findViewById(R.id.starsView);
        gameView = (LjlTxflGameView) findViewById(R.id.gameView);
        fl_float = (FrameLayout) findViewById(R.id.fl_float);

        // Answers arrive here after the game view's delay. Both paths record a star before
        // nextTimu, so FinishView reads a complete count.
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

    private void startRound() {
        // Stars are cleared and timuXh is reset to 1 before the game view builds the first
        // question, so "again" and "success" both begin a clean round.
        starsView.clearStar();
        timuXh = 1;
        gameView.startRound();
    }

    private void nextTimu() {
        // timuXh counts the question just answered. It starts at 1 and reaches 5 after four
        // answers, so the fifth answer takes this branch and ends the round.
        if (timuXh >= 5) {
            // cutTili runs before hasTili, so the check sees what is left after this round.
            TiliManager.getInstance(this).cutTili(tiliScene);
            if (!TiliManager.getInstance(this).hasTili(tiliScene)) {
                NoTiliFloatView view = new NoTiliFloatView(this);
                view.setTiliScene(tiliScene, "今日免费次数已用完", "今日免费次数已用完", false);
                view.setComplete(new NoTiliFloatView.INoTiliFloatComplete() {
                    @Override
                    public void success() {
                        startRound();
                    }

                    @Override
                    public void close() {
                        LjlTxflActivity.this.finish();
                    }
                });
                FloatShowUtil.ShowFC(fl_float, view);
                // Returning here skips FinishView, so only one float is shown.
                return;
            }

            FinishView view = new FinishView(this);
            view.setStar(starsView.getRightStar());
            view.setDelegate(new FinishView.IFinishViewComplete() {
                @Override
                public void close() {
                    LjlTxflActivity.this.finish();
                }

                @Override
                public void again() {
                    startRound();
                }
            });
            FloatShowUtil.ShowFC(fl_float, view);
            return;
        }

        timuXh++;
        gameView.initTimu();
    }

    @Override
    protected void onPageViewClick(View v) {
        // If mAntiShake.check reports the click, it is dropped.
        if (mAntiShake.check(v))
            return;

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
