/*
 * Hosts a five-question round of the Yshx game: the game view asks the questions, and its right or
 * wrong callbacks add a star and move to the next question. After the fifth answer a tili unit for
 * the scene is spent. Then either a no-tili float or a finish float with the right-star count is
 * shown in fl_float, and either float can restart the round or close the page. timuXh holds the
 * number of the current question and is reset by standBy.
 */
package com.lz.localgameswqm.activity.Games.Fyl.yshx;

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

public class FylYshxActivity extends BaseActivity {




    private FylYshxGameView gameView;
    private DatiStarsView starsView;
    private String tiliScene;

    private int timuXh;

    private FrameLayout fl_float;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fyl_yshx);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any voice still playing, such as the rule or answer sounds started by the game
        // view, once the page is gone.
        AudioManager.getInstance(this).stopVoice();
    }

    private void initView() {
        tiliScene="tl_fyl_yshx";
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        starsView= (DatiStarsView) findViewById(R.id.starsView);
        gameView= (FylYshxGameView) findViewById(R.id.gameView);
        fl_float= (FrameLayout) findViewById(R.id.fl_float);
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
        timuXh=1;
        // The game view shows its start overlay; the first question is loaded only when its start
        // button or startRound runs.
        gameView.standBy();
    }

    private void startRound(){
        // Stars and the question count are reset first, so a replay starts from question 1 with no
        // stars.
        standBy();
        gameView.startRound();
    }



    private void nextTimu(){
        // Example: answers to questions 1 to 4 raise timuXh to 5, so the answer to question 5 ends
        // the round.
        if(timuXh>=5){
            // The unit is cut before the check, so the no-tili float appears when the round just
            // played used up the last one, and the finish float is then skipped.
            TiliManager.getInstance(this).cutTili(tiliScene);
            if(!TiliManager.getInstance(this).hasTili(tiliScene)){
                NoTiliFloatView noTiliFloatView=new NoTiliFloatView(this);
                noTiliFloatView.setTiliScene(tiliScene,"今日免费次数已用完","今日免费次数已用完",false);
                noTiliFloatView.setComplete(new NoTiliFloatView.INoTiliFloatComplete() {
                    @Override
                    public void success() {
                        startRound();
                    }

                    @Override
                    public void close() {
                        finish();
                    }
                });
                FloatShowUtil.ShowFC(fl_float,noTiliFloatView);
                return;
            }
            FinishView finishView=new FinishView(this);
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
        }else{
            timuXh++;
            // Loads a fresh question in the same view; the stars keep counting for the round.
            gameView.initTimu();
        }
    }



    @Override
    protected void onPageViewClick(View v) {
        if(mAntiShake.check(v)){
            return;
        }
        if(v.getId()==R.id.iv_back){
            finish();
        }
    }
}
