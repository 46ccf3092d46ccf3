/*
 * Mode-selection page: it shows the mode list layout, closes when the back button is tapped, and
 * on each resume asks every ModeItemView found under ll_modes to refresh its lock status.
 */
package com.lz.localgameswqm.activity.Games.Jyl;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.activity.BaseActivity;
import com.lz.localgameswqm.activity.Games.Com.ModeItemView;
import com.lz.localgameswqm.utils.ViewUtil;

import java.util.List;

public class JylStartActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jyl_start);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so each mode's lock state
        // is read again whenever the page comes back to the front. The cast assumes ll_modes is a
        // ViewGroup.
        List<View> all = ViewUtil.getAllChildren(((ViewGroup)findViewById(R.id.ll_modes)), ModeItemView.class);
        for (View v : all) {
            ModeItemView item = (ModeItemView) v;
            item.refreshLockStatus();
        }
    }

    @Override
    protected void onPageViewClick(View view) {
        if (mAntiShake.check(view)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }
}
