/*
 * Mode-selection screen whose only own handler closes it, while each mode entry's lock state is
 * refreshed whenever the screen comes back to the front.
 */
package com.lz.localgameswqm.activity.Games.Fyl;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.activity.BaseActivity;
import com.lz.localgameswqm.activity.Games.Com.ModeItemView;
import com.lz.localgameswqm.utils.ViewUtil;

public class FylStartActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fyl_start);

        initView();
    }

    private void initView(){
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only on creation, so a lock state that changed while another
        // screen was open shows up on return.
        for(View view : ViewUtil.getAllChildren((ViewGroup) findViewById(R.id.ll_modes),ModeItemView.class)){
            ((ModeItemView) view).refreshLockStatus();
        }
    }

    @Override
    protected void onPageViewClick(View view) {
        // A repeated tap on the same view within the anti-shake window is dropped.
        if (mAntiShake.check(view)) {
            return;
        }

        int id = view.getId();
        if(id==R.id.iv_back){
            finish();
        }
    }
}
