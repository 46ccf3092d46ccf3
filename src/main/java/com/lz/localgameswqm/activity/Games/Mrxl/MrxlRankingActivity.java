/*
 * Shows the daily challenge leaderboard together with the user's avatar and personal standing. A
 * "no rank" panel is visible by default, and a single request fetches the ranking. When the
 * response status is 0, the returned items replace the contents of the list that backs the
 * adapter. The user's own time and rank replace the placeholder only when both are positive. The
 * list is then padded with empty rows up to 100 entries before the adapter redraws. Other statuses
 * go to a shared error handler, and a network failure leaves the page unchanged.
 */
package com.lz.localgameswqm.activity.Games.Mrxl;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.activity.BaseActivity;
import com.lz.localgameswqm.utils.AccountManager;
import com.lz.localgameswqm.utils.GlideUtils.GlideUtil;
import com.lz.localgameswqm.utils.HTTPUtils.HttpUtil;
import com.lz.localgameswqm.utils.RequestFailStausUtil;
import com.lz.localgameswqm.utils.TimeFormatUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

public class MrxlRankingActivity extends BaseActivity {

    private MrxlRankingAdapter mAdapter;
    private List<RankBean.ItemsBean> mListRank;
    private LinearLayout ll_my_time, ll_my_rank, ll_no_rank;
    private TextView tv_my_time, tv_my_rank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mrxl_ranking);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);

        ImageView iv_user_head = findViewById(R.id.iv_user_head);
        String userHeadUrl = AccountManager.getInstance(this).getUserHeadUrl();
        if (!TextUtils.isEmpty(userHeadUrl)) {
            // The stored avatar URL is URL-decoded before loading; without a URL, a bundled
            // default image is used.
            GlideUtil.loadCircleBitmap(this, iv_user_head, URLDecoder.decode(userHeadUrl));
        } else {
            iv_user_head.setImageResource(R.mipmap.mrtx);
        }

        ll_my_time = findViewById(R.id.ll_my_time);
        tv_my_time = findViewById(R.id.tv_my_time);
        ll_my_rank = findViewById(R.id.ll_my_rank);
        tv_my_rank = findViewById(R.id.tv_my_rank);
        ll_no_rank = findViewById(R.id.ll_no_rank);

        // This default state stays in place unless setMyinfoData later finds a valid personal
        // entry.
        ll_my_time.setVisibility(View.GONE);
        ll_my_rank.setVisibility(View.GONE);
        ll_no_rank.setVisibility(View.VISIBLE);

        RecyclerView rv_rank = findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_rank.setLayoutManager(linearLayoutManager);
        // The adapter is given this same list instance, which is later changed in place.
        // Reassigning the field would disconnect it from the adapter, and notifyDataSetChanged is
        // what makes the list redraw.
        mListRank = new ArrayList<>();
        mAdapter = new MrxlRankingAdapter(this, R.layout.item_rank_list, mListRank);
        rv_rank.setAdapter(mAdapter);

        getRankListData();
    }

    /////////////////////////////////////////////////////////////////数据请求与绑定
    private void getRankListData() {
        HashMap<String, String> param = new HashMap<>();
        param.put("action", "queryMrtzRanking");
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/swqm/swqm.ashx", param, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                RankBean bean = mGson.fromJson(result, RankBean.class);
                if (bean.getStatus() == 0) {
                    mListRank.clear();
                    mListRank.addAll(bean.getItems());
                    RankBean.MyinfoBean myinfo = bean.getMyinfo();
                    setMyinfoData(myinfo);

                    // Padding rows carry only a rank. For example, if 37 items come back, rows
                    // ranked "38" to "100" are added with no timesec, and the adapter draws them
                    // as "--". If 100 or more items come back, nothing is added or trimmed.
                    if (mListRank.size() < 100) {// 补齐100条
                        for (int i = mListRank.size() + 1; i <= 100; i++) {
                            RankBean.ItemsBean itemBean = new RankBean.ItemsBean();
                            itemBean.setRank("" + i);
                            mListRank.add(itemBean);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(MrxlRankingActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }

    /**
     * If myinfo is null or either field is empty, the placeholder panel stays. Both fields are
     * parsed as numbers, and the panels are swapped only when the time and the rank are both above
     * zero, so a rank of "0" keeps the placeholder. The time is formatted through TimeFormatUtil,
     * while the rank is shown as its raw string.
     */
    private void setMyinfoData(RankBean.MyinfoBean bean) {
        if (bean == null) {
            return;
        }
        String user_rank = bean.getUser_rank();
        String user_timesec = bean.getUser_timesec();
        if (TextUtils.isEmpty(user_rank) || TextUtils.isEmpty(user_timesec)) {
            return;
        } else {
            long user_timesec_long = Long.parseLong(user_timesec);
            if (user_timesec_long > 0 && Integer.parseInt(user_rank) > 0) {
                String user_timesec_sec = TimeFormatUtil.second2TimeSecond(user_timesec_long);
                tv_my_time.setText(user_timesec_sec);
                tv_my_rank.setText(bean.getUser_rank());
                ll_my_time.setVisibility(View.VISIBLE);
                ll_my_rank.setVisibility(View.VISIBLE);
                ll_no_rank.setVisibility(View.GONE);
            }
        }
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
        }
    }

}
