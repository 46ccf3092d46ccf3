/*
 * Full-screen ad host. onCreate passes the container and its size to AdPlayUtil.playKpAd, and both
 * ad outcomes lead to closeSplash. closeSplash's flag makes the activity finish only once.
 */
package com.lz.localgameswqm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.utils.ScreenUtils;
import com.lz.localgameswqm.utils.StatusBarUtil.StatusBarUtils;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

/**
 * Splash ad shown when the app returns from the background after the configured cool-down
 * (IndexActivity.onAppForeground). It closes as soon as the ad reports success or failure.
 */
public class SplashActivity extends BaseActivity {
    /**
     * Set by the first closeSplash call; later calls see it and return.
     */
    private boolean mBooleanAdComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        FrameLayout container = findViewById(R.id.splash_container);
        int width = ScreenUtils.getScreenWidth(this);
        int height = ScreenUtils.getScreenHeight(this) + StatusBarUtils.getStatusBarHeight(this);
        AdPlayUtil.getInstance(this).playKpAd(this, container, width, height, new AdPlayUtil.AdPlayStatus() {
            @Override
            public void playSuccess(AdSuccessBean successBean) {
                closeSplash();
            }

            @Override
            public void playShow(AdShowBean showBean) {

            }

            @Override
            public void playFailed(AdErrorBean errorBean) {
                closeSplash();
            }
        });
    }

    private void closeSplash() {
        // Guards against both callbacks firing, or one firing twice, so finish runs only once.
        if (mBooleanAdComplete) {
            return;
        }
        mBooleanAdComplete = true;
        finish();
    }

    /**
     * No view here is wired to mClickListener, so there is nothing to handle.
     */
    @Override
    protected void onPageViewClick(View v) {

    }
}
