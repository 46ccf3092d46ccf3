/*
 * Entry screen for this game group: it shows its layout and sends the back button to the shared
 * click listener. On every resume it asks each ModeItemView found under ll_modes to refresh its
 * lock status, so a change made while another screen was on top shows on return.
 */
package com.lz.localgameswqm.activity.Games.Gcl;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.activity.BaseActivity;
import com.lz.localgameswqm.activity.Games.Com.ModeItemView;
import com.lz.localgameswqm.utils.ViewUtil;

/**
 * Gcl游戏入口
 */
public class GclStartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gcl_start);

        initView();

    }

    private void initView(){
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //刷新游戏选到锁定状态
        ViewGroup ll_modes = (ViewGroup)findViewById(R.id.ll_modes);
        for (View itemView : ViewUtil.getAllChildren(ll_modes, ModeItemView.class)){
            ((ModeItemView) itemView).refreshLockStatus();
        }
    }

    @Override
    protected void onPageViewClick(View v) {
        // Repeated taps caught by the anti-shake check are dropped before the view id is examined.
        if (mAntiShake.check(v)) {
            //防抖，不做处理
            return;
        }
        if(v.getId() == R.id.iv_back){
            finish();
        }
    }

}
