/*
 * Runs one play session of the rotation puzzle. The game view reports each answer through its
 * delegate, and the activity adds a right or wrong star and counts the questions. After the fifth
 * answer it deducts one play from this scene's daily quota. If no plays remain, it shows the
 * out-of-plays float; otherwise it shows the finish float with the count of right stars. Either
 * float can start a new round or close the page, and startRound resets the shared round state,
 * timuXh and the stars.
 */
package com.lz.localgameswqm.activity.Games.Ljl.txbh;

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

public class LjlTxbhActivity extends BaseActivity {

    private FrameLayout fl_float;
    private DatiStarsView starsView;
    private LjlTxbhGameView gameView;
    /**
     * This is the quota key passed to TiliManager and to the out-of-plays float; initView sets it
     * once.
     */
    private String tiliScene;

    //记录当前第几题，每一组5题
    private int timuXh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ljl_txbh);

        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any rule or feedback voice still playing when the page is destroyed.
        AudioManager.getInstance(this).stopVoice();
    }

    private void initView() {

        tiliScene = "tl_ljl_txbh";

        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        starsView = (DatiStarsView)findViewById(R.id.starsView);
        gameView = (LjlTxbhGameView)findViewById(R.id.gameView);
        fl_float = (FrameLayout)findViewById(R.id.fl_float);

        // Both callbacks arrive from the game view 1.5 s after an option is tapped. The star is
        // added before nextTimu runs because its finish path reads the right-star count.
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

        //初始化星星
        starsView.clearStar();

        //从第1题开始
        timuXh = 1;
        gameView.startRound();
    }

    /**
     * Called once per answered question. Trace: timuXh is 1 on the first question and the first
     * four answers raise it to 5. The fifth answer sees 5 >= 5 and ends the group instead of
     * loading a sixth question.
     */
    private void nextTimu(){

        //每组5道题
        if(timuXh >= 5){

            //扣除游戏次数
            TiliManager.getInstance(this).cutTili(tiliScene);

            //判断是否还有次数
            if(!TiliManager.getInstance(this).hasTili(tiliScene)){
                // The quota is cut before it is checked, so the play just completed is the one
                // counted. If it used the last play, this float replaces the finish page, and its
                // success callback starts a fresh round.
                NoTiliFloatView floatView = new NoTiliFloatView(this);
                floatView.setTiliScene(tiliScene, "今日免费次数已用完", "今日免费次数已用完", false);
                floatView.setComplete(new NoTiliFloatView.INoTiliFloatComplete() {
                    @Override
                    public void success() {
                        startRound();
                    }

                    @Override
                    public void close() {
                        finish();
                    }
                });
                FloatShowUtil.ShowFC(fl_float, floatView);
                // Returning here skips the finish page; timuXh stays at 5 until startRound sets it
                // back to 1.
                return;
            }

            //显示完成页面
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
            // Again restarts with fresh stars without another quota check; the check happens only
            // at the end of the next group.
            FloatShowUtil.ShowFC(fl_float, finishView);
            return;
        }

        //出下一题
        timuXh++;
        gameView.initTimu();
    }

    @Override
    protected void onPageViewClick(View v) {

        if(mAntiShake.check(v)) return;

        if (v.getId() == R.id.iv_back) {
            finish();

        }
    }
}
