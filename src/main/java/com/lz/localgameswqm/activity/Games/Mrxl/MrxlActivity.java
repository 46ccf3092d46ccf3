/*
 * Runs a timed five-question challenge. The start button resets the clock, and then five embedded
 * game views are shown and started one after another. A single delegate shared by all five views
 * moves to the next view after each answer, and a wrong answer also adds penalty seconds. A
 * main-thread Handler counts gameSec up once per second while a round runs. After the fifth answer
 * the timer stops, the finish panel shows the total seconds, and that total is posted to the
 * server.
 */
package com.lz.localgameswqm.activity.Games.Mrxl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.activity.BaseActivity;
import com.lz.localgameswqm.activity.Games.Com.GameInterface;
import com.lz.localgameswqm.activity.Games.Fyl.xzys.FylXzysGameView;
import com.lz.localgameswqm.activity.Games.Gcl.gcys.GclGcysGameView;
import com.lz.localgameswqm.activity.Games.Jsl.msg.JslMsgGameView;
import com.lz.localgameswqm.activity.Games.Jyl.sljy.JylSljyGameView;
import com.lz.localgameswqm.activity.Games.Ljl.txbh.LjlTxbhGameView;
import com.lz.localgameswqm.utils.HTTPUtils.HttpUtil;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

public class MrxlActivity extends BaseActivity {


    /**
     * Identifies the one-second tick message. The same code is used both to post a tick and to
     * remove any pending tick.
     */
    private static final int ADD_TIME_GAME = 102;

    private FrameLayout fl_bg_page;
    private LinearLayout ll_time, ll_rule, ll_finish;
    private TextView tv_time, tv_spend_time;
    private int timuIndex = 0;// 0首页，1-5做题，6结束
    private int gameSec = 0;// 游戏秒数
    private int wrongAddSec = 10;// 答错加多少秒

    private JylSljyGameView gameView_jyl_sljy;
    private FylXzysGameView gameView_fyl_xzys;
    private LjlTxbhGameView gameView_ljl_txbh;
    private GclGcysGameView gameView_gcl_gcys;
    private JslMsgGameView gameView_jsl_msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mrxl);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A round left before its end would otherwise keep ticking after the page is gone.
        cancleAddTimer();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        findViewById(R.id.btn_start).setOnClickListener(mClickListener);
        findViewById(R.id.btn_ranking).setOnClickListener(mClickListener);

        ll_time = findViewById(R.id.ll_time);
        tv_time = findViewById(R.id.tv_time);
        tv_spend_time = findViewById(R.id.tv_spend_time);
        fl_bg_page = findViewById(R.id.fl_bg_page);
        ll_rule = findViewById(R.id.ll_rule);
        ll_finish = findViewById(R.id.ll_finish);

        gameView_jyl_sljy = findViewById(R.id.gameView_jyl_sljy);
        gameView_fyl_xzys = findViewById(R.id.gameView_fyl_xzys);
        gameView_ljl_txbh = findViewById(R.id.gameView_ljl_txbh);
        gameView_gcl_gcys = findViewById(R.id.gameView_gcl_gcys);
        gameView_jsl_msg = findViewById(R.id.gameView_jsl_msg);

        // All five views share one delegate, so the step counter advances the same way whichever
        // view reports. Both callbacks increment timuIndex before calling startNextTimu; calling
        // it first would restart the view that just finished.
        GameInterface.IGameInterfaceDelegate delegate = new GameInterface.IGameInterfaceDelegate() {
            @Override
            public void answerRight() {
                timuIndex++;
                startNextTimu();
            }

            @Override
            public void answerWrong() {
                timuIndex++;
                // The penalty shows on the label at once rather than at the next tick. For
                // example, a clock at 23 with the default penalty of 10 becomes 33 and shows as
                // "33'".
                gameSec = gameSec + wrongAddSec;
                tv_time.setText(gameSec + "'");
                startNextTimu();
            }
        };
        gameView_jyl_sljy.setDelegate(delegate);
        gameView_fyl_xzys.setDelegate(delegate);
        gameView_ljl_txbh.setDelegate(delegate);
        gameView_gcl_gcys.setDelegate(delegate);
        gameView_jsl_msg.setDelegate(delegate);
    }

    /**
     * Setting the index to 1 first makes startNextTimu take its first branch, which hides the
     * home, rule and finish panels. gameSec is reset after that call, but index 1 never reaches
     * the final branch, so this order does not change the submitted time.
     */
    private void startRound() {
        timuIndex = 1;

        startNextTimu();

        gameSec = 0;
        // startAddTimer removes any pending tick before posting a new one, so pressing start again
        // does not make the clock tick twice as fast.
        startAddTimer();
        ll_time.setVisibility(View.VISIBLE);
    }

    /**
     * Each branch hides only the view before it, so this relies on the index rising by exactly one
     * per answer. Any value outside 1 to 5, such as 6 after the last answer, takes the finishing
     * path.
     */
    private void startNextTimu() {
        if (timuIndex == 1) {
            fl_bg_page.setVisibility(View.GONE);
            ll_rule.setVisibility(View.GONE);
            ll_finish.setVisibility(View.GONE);
            gameView_jyl_sljy.setVisibility(View.VISIBLE);
            gameView_jyl_sljy.startRound();
        } else if (timuIndex == 2) {
            gameView_jyl_sljy.setVisibility(View.GONE);
            gameView_fyl_xzys.setVisibility(View.VISIBLE);
            gameView_fyl_xzys.startRound();
        } else if (timuIndex == 3) {
            gameView_fyl_xzys.setVisibility(View.GONE);
            gameView_ljl_txbh.setVisibility(View.VISIBLE);
            gameView_ljl_txbh.startRound();
        } else if (timuIndex == 4) {
            gameView_ljl_txbh.setVisibility(View.GONE);
            gameView_gcl_gcys.setVisibility(View.VISIBLE);
            gameView_gcl_gcys.startRound();
        } else if (timuIndex == 5) {
            gameView_gcl_gcys.setVisibility(View.GONE);
            gameView_jsl_msg.setVisibility(View.VISIBLE);
            gameView_jsl_msg.startRound();
        } else {
            // The tick is cancelled first so gameSec is frozen before it is displayed and
            // submitted.
            cancleAddTimer();
            ll_time.setVisibility(View.GONE);
            gameView_jsl_msg.setVisibility(View.GONE);
            fl_bg_page.setVisibility(View.VISIBLE);
            ll_rule.setVisibility(View.GONE);
            ll_finish.setVisibility(View.VISIBLE);

            tv_spend_time.setText(gameSec + " s");

            updatemrtzSuccess(gameSec);
        }
    }

    /////////////////////////////////////////////////////////////////计时器
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        // Each tick adds one second, updates the label and schedules the next tick, so counting
        // continues until cancleAddTimer removes the pending message. Because the Handler uses the
        // main looper, the label is updated on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ADD_TIME_GAME) {
                gameSec = gameSec + 1;
                if (tv_time != null) {
                    tv_time.setText(gameSec + "'");
                }
                startAddTimer();
            }
        }
    };

    /**
     * Removing any queued tick before sending keeps at most one tick pending at a time.
     */
    private void startAddTimer() {
        if (mHandler == null) {
            return;
        }
        mHandler.removeMessages(ADD_TIME_GAME);
        mHandler.sendEmptyMessageDelayed(ADD_TIME_GAME, 1 * 1000);
    }

    private void cancleAddTimer() {
        if (mHandler == null) {
            return;
        }
        mHandler.removeMessages(ADD_TIME_GAME);
    }

    /////////////////////////////////////////////////////////////////更新每日挑战成绩
    private void updatemrtzSuccess(int timesec) {
        // Sends the final seconds as the form field timesec with the action updateMrtzSuccess.
        // Nothing is done with the response body, and a failed request is not shown to the player.
        HashMap<String, String> param = new HashMap<>();
        param.put("action", "updateMrtzSuccess");
        param.put("timesec", "" + timesec);
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/swqm/swqm.ashx", param, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String response) throws Exception {
                if (TextUtils.isEmpty(response)) {
                    return;
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }


    @Override
    protected void onPageViewClick(View v) {
        if (mAntiShake.check(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_ranking:// 排行榜
                // This page is finished after the ranking page opens, so going back from the
                // ranking page does not return here.
                startActivity(new Intent(this, MrxlRankingActivity.class));
                finish();
                break;
            case R.id.btn_start:// 开始游戏
                startRound();
                break;
        }
    }
}
