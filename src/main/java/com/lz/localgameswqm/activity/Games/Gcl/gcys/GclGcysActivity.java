/*
 * Runs one five-question round of the picture game and decides what happens when it ends. The game
 * view reports each answer through a delegate; the activity adds a right or wrong star and moves
 * the question counter on. After the fifth answer it charges one use of the scene's tili
 * allowance. If none remain, a no-tili overlay is shown; otherwise a finish overlay shows the
 * right-star count. Either overlay can restart the round or close the page.
 */
package com.lz.localgameswqm.activity.Games.Gcl.gcys;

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

public class GclGcysActivity extends BaseActivity {

    private DatiStarsView starsView;
    private GclGcysGameView gameView;
    private FrameLayout fl_float;
    private int timuXh;
    /**
     * Scene key for TiliManager, set once in initView; cutTili and hasTili both use it, so both
     * act on the same allowance.
     */
    private String tiliScene;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gcl_gcys);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any voice still playing, such as the rule audio the game view starts on its first
        // round.
        AudioManager.getInstance(this).stopVoice();
    }

    private void initView(){
        tiliScene = "tl_gcl_gcys";
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);

        starsView = (DatiStarsView)findViewById(R.id.starsView);
        gameView = (GclGcysGameView)findViewById(R.id.gameView);
        fl_float = (FrameLayout)findViewById(R.id.fl_float);

        // Both callbacks arrive only after the game view's feedback delay, and both lead to
        // nextTimu, so a wrong answer counts toward the five just like a right one.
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
     * Clears the stars and sets the counter to question 1 before the game view deals a question;
     * both overlays' restart paths come back here.
     */
    private void startRound(){
        starsView.clearStar();
        timuXh = 1;
        gameView.startRound();
    }

    private void nextTimu(){
        // timuXh is the number of the question just answered: answers 1 to 4 raise it and deal
        // another, and the fifth reaches this branch, e.g. timuXh 5 ends the round.
        if (timuXh >= 5){
            // The charge happens before the check, so a round that spends the last allowance goes
            // to the no-tili overlay instead of the finish view.
            TiliManager.getInstance(this).cutTili(tiliScene);
            if (!TiliManager.getInstance(this).hasTili(tiliScene)){
                NoTiliFloatView view = new NoTiliFloatView(this);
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
                // Returning leaves the counter unchanged and deals no question while the overlay
                // is up; success restarts through startRound.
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
            FloatShowUtil.ShowFC(fl_float, view);
            return;
        }
        timuXh += 1;
        gameView.initTimu();
    }

    @Override
    protected void onPageViewClick(View v) {
        // Repeated clicks caught by mAntiShake are dropped before the id is checked.
        if (mAntiShake.check(v)){
            return;
        }
        int vid = v.getId();
        if (vid == R.id.iv_back){
            finish();
        }
    }
}
