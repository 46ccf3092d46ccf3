/*
 * Hosts the mode-selection screen for this game group. Every time the screen comes back to the
 * foreground, it asks each ModeItemView under the modes container to refresh its lock state, so
 * entries unlocked since the last visit appear without recreating the activity.
 */
package com.lz.localgameswqm.activity.Games.Ljl;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.activity.BaseActivity;
import com.lz.localgameswqm.activity.Games.Com.ModeItemView;
import com.lz.localgameswqm.utils.ViewUtil;

public class LjlStartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ljl_start);

        initView();

    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 刷新所有入口的锁定状态
        ViewGroup layout_modes = (ViewGroup) findViewById(R.id.ll_modes);
        // This runs in onResume rather than onCreate, so returning from a finished mode re-reads
        // the lock status of every entry.
        for(View v : ViewUtil.getAllChildren(layout_modes, ModeItemView.class)){
            ((ModeItemView) v).refreshLockStatus();
        }
    }

    @Override
    protected void onPageViewClick(View v) {

        // When mAntiShake.check reports true, the tap is dropped, so a fast double tap cannot
        // finish the page twice.
        if(mAntiShake.check(v)) return;

        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
