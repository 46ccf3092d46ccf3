/*
 * Runs rounds of five questions, each asking whether a shown sum or difference comparison is true.
 * The game view reports each answer through its delegate. The activity adds a right or wrong star
 * and either asks the view for the next question or ends the round. At the end of a round it calls
 * cutTili for the scene, then checks hasTili. It shows either a no-allowance float or a finish
 * float, and both can start a new round or close the page.
 */
package com.lz.localgameswqm.activity.Games.Jsl.pdbds;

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
 * 判断比大小
 */
public class JslPdbdsActivity extends BaseActivity {

    /**
     * Key passed to TiliManager and to the no-allowance float, set once in initView before any
     * round can end.
     */
    private String tiliScene;

    private JslPdbdsGameView gameView;
    private DatiStarsView starsView;
    private FrameLayout fl_float;

    /**
     * Number of the question on screen; standBy resets it to 1 and nextTimu raises it up to 5.
     */
    private int timuXh;//题目序号


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jsl_pdbds);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a rule or answer voice that is still playing once the page is destroyed.
        AudioManager.getInstance(this).stopVoice();
    }

    private void initView() {
        tiliScene="tl_jsl_pdbds";

        findViewById(R.id.iv_back).setOnClickListener(mClickListener);

        starsView=findViewById(R.id.starsView);
        gameView=findViewById(R.id.gameView);
        fl_float=findViewById(R.id.fl_float);
        // Right and wrong answers differ only in the star added; both advance through nextTimu.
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

        // Opens on the start panel with no stars; the first round begins only when the view's
        // start button is pressed.
        standBy();
    }

    private void standBy() {
        starsView.clearStar();
        timuXh=1;

        gameView.standBy();
    }

    private void startRound() {
        // Reusing standBy clears the stars and resets the counter; gameView.startRound then hides
        // the start panel and builds question 1.
        standBy();
        gameView.startRound();
    }

    private void nextTimu() {
        // The answer to question 5 ends the round, so each round has exactly five answers. After
        // questions 1 to 4 the counter moves to 2 to 5 and a new question is built.
        if(timuXh>=5){
            //一轮结束，扣除体力
            TiliManager.getInstance(this).cutTili(tiliScene);
            // With no allowance left, success starts a fresh round and close leaves the page;
            // otherwise the finish view offers again or close.
            if(!TiliManager.getInstance(this).hasTili(tiliScene)){
                NoTiliFloatView floatView=new NoTiliFloatView(this);
                floatView.setTiliScene(tiliScene,"今日免费次数已用完","今日免费次数已用完",false);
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
                FloatShowUtil.ShowFC(fl_float,floatView);
            }else{
                FinishView finishView=new FinishView(this);
                // Right stars from this round, between 0 and 5.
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
                FloatShowUtil.ShowFC(fl_float,finishView);
            }
            return;
        }

        timuXh++;
        gameView.initTimu();
    }

    @Override
    protected void onPageViewClick(View v) {
        if(mAntiShake.check(v)) return;

        if(v.getId()==R.id.iv_back){
            this.finish();
        }
    }
}
