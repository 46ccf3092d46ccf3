/*
 * Runs one round of the picture-choice game, which has five questions scored by the stars view. It
 * ends with either a finish panel or a panel for used-up plays. The game view reports each answer
 * through the delegate set in initView. That delegate adds a right or wrong star and calls
 * nextTimu, which either asks the game view for the next question or closes the round. Both end
 * panels can call startRound again, so a new round reuses this activity and game view.
 */
package com.lz.localgameswqm.activity.Games.Gcl.gcxz;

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
 * Gcl-物品选择
 */
public class GclGcxzActivity extends BaseActivity {

    private GclGcxzGameView gameView;
    private DatiStarsView starsView;
    /**
     * Number of the question now on screen. startRound resets it to 1, and nextTimu raises it to
     * at most 5.
     */
    private int timuXh;
    private FrameLayout fl_float;//浮动视图
    /**
     * Key given to TiliManager and NoTiliFloatView. It is set in initView before the first round
     * starts.
     */
    private String tiliScene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gcl_gcxz);

        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any rule or answer sound still playing once the page is destroyed.
        AudioManager.getInstance(this).stopVoice();
    }

    private void initView(){
        tiliScene = "tl_gcl_gcxz";

        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        starsView = (DatiStarsView) findViewById(R.id.starsView);
        gameView = (GclGcxzGameView) findViewById(R.id.gameView);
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

        // Called after the delegate is set, so the first answer already reaches nextTimu.
        startRound();
    }

    //开始一轮游戏
    private void startRound(){
        // Both end panels start a new round through here, so the stars and the counter must be
        // reset each time.
        starsView.clearStar();
        timuXh = 1;
        gameView.startRound();
    }

    private void nextTimu(){
        // Each answer arrives with timuXh still naming the answered question. Answers to questions
        // 1 to 4 step on to the next question, and the fifth answer, at 5, ends the round.
        if (timuXh >= 5){
            //已经全部做完了
            TiliManager.getInstance(this).cutTili(tiliScene);//剪 一下
            // cutTili is called once per finished round for tiliScene. If hasTili then reports
            // none left, the stamina panel replaces the results: its success starts a new round
            // and its close leaves the page.
            if(!TiliManager.getInstance(this).hasTili(tiliScene)){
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
                return;
            }

            FinishView finishView = new FinishView(this);
            // The score shown is the number of right stars gathered in this round.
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

        // The counter is raised before the new question is drawn, so it always matches the
        // question on screen.
        timuXh++;
        gameView.initTimu();
    }

    @Override
    protected void onPageViewClick(View v) {
        if (mAntiShake.check(v)) {
            //防抖，不做处理
            return;
        }
        int id = v.getId();
        if(id == R.id.iv_back){
            finish();
        }
    }

}
