/*
 * Hosts the mode-selection page of this game group. onCreate inflates the layout and wires the
 * back button, and onResume re-reads the lock state of every mode tile so the page stays current
 * each time it comes back into view.
 */
package com.lz.localgameswqm.activity.Games.Jsl;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.activity.BaseActivity;
import com.lz.localgameswqm.activity.Games.Com.ModeItemView;
import com.lz.localgameswqm.utils.ViewUtil;

import java.util.List;

/**
 * 计算页
 */
public class JslStartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_jsl_start);

        initView();

    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so lock changes made while another screen
        // was on top show on return; the cast assumes getAllChildren returns only ModeItemView
        // instances.
        List<View> viewList = ViewUtil.getAllChildren((ViewGroup)findViewById(R.id.ll_modes), ModeItemView.class);
        for (View view : viewList) {
            ((ModeItemView)view).refreshLockStatus();
        }
    }

    @Override
    protected void onPageViewClick(View view) {
        if (mAntiShake.check(view)) {
            return;
        }

        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            finish();
        }
    }
}
