/*
 * Screen that fills its name from the app_name resource and its version from PackageManager; the
 * back icon closes it through the shared click path.
 */
package com.lz.localgameswqm.activity.Mine;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.activity.BaseActivity;

/**
 * About page: the app's name and version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        TextView tvName = findViewById(R.id.tv_app_name);
        tvName.setText(R.string.app_name);
        TextView tvVersion = findViewById(R.id.tv_app_version);
        tvVersion.setText("版本 " + getVersionName());
    }

    /**
     * Falls back to "" when the package lookup fails or versionName is null, so the label then
     * shows only its prefix.
     */
    private String getVersionName() {
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onPageViewClick(View v) {
        // Repeat taps caught by the de-bouncer are dropped.
        if (mAntiShake.check(v)) {
            return;
        }
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
