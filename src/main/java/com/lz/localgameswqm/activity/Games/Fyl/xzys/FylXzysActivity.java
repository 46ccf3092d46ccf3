/*
 * Hosts the colour quiz view and runs rounds of five questions on it. Each answer reported by the
 * view adds a right or wrong star and moves on through nextTimu. After the fifth answer it charges
 * one use of the round's scene on TiliManager and shows a float: a finish view with the star count
 * if uses remain, or the no-uses view otherwise. Both floats can restart through startRound, which
 * resets the stars and counter before the view begins again.
 */
package com.lz.localgameswqm.activity.Games.Fyl.xzys;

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

public class FylXzysActivity extends BaseActivity {
    private DatiStarsView starsView;
    private FylXzysGameView gameView;
    private FrameLayout fl_float;
    /**
     * Key under which TiliManager counts and charges this game's uses.
     */
    private String tiliScene;
    /**
     * Number of the question now on screen, starting at 1 in standBy.
     */
    private int timuXh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fyl_xzys);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioManager.getInstance(this).stopVoice();
    }

    private void initView(){
        tiliScene = "tl_fyl_xzys";
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        starsView = (DatiStarsView)findViewById(R.id.starsView);
        gameView = (FylXzysGameView)findViewById(R.id.gameView);
        fl_float = (FrameLayout)findViewById(R.id.fl_float);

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

        standBy();
    }

    private void standBy(){
        starsView.clearStar();

        timuXh = 1;

        gameView.standBy();
    }

    private void startRound(){
        // Resetting first clears the previous round's stars and sets the counter back to 1 before
        // the first question is drawn.
        standBy();

        gameView.startRound();
    }

    private void nextTimu(){
        // With the counter starting at 1 and growing after each of the first four answers, the
        // fifth answer finds 5 here and ends the round, so every round has five questions.
        if(timuXh>=5){
            // The use is charged before the check, so the round just played is paid for, and
            // hasTili then reports whether another round may start.
            TiliManager.getInstance(this).cutTili(tiliScene);

            if(!TiliManager.getInstance(this).hasTili(tiliScene)){
                NoTiliFloatView view = new NoTiliFloatView(this);
                view.setTiliScene(tiliScene,"今日免费次数已用完","今日免费次数已用完",false);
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
                FloatShowUtil.ShowFC(fl_float,view);

                return;
            }

            FinishView view = new FinishView(this);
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
            FloatShowUtil.ShowFC(fl_float,view);

            return;
        }

        // The view reshuffles and asks the next question, restarting its own countdown.
        timuXh++;
        gameView.initTimu();
    }

    @Override
    protected void onPageViewClick(View view) {
        if (mAntiShake.check(view)) {
            return;
        }

        int id = view.getId();
        if(id==R.id.iv_back){
            finish();
        }
    }
}
