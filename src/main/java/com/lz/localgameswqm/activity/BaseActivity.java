/*
 * Shared base for the app's activities. Each subclass gets a click listener that forwards to its
 * own onPageViewClick, a per-view de-bouncer to check first, and a Gson for parsing answers.
 * onCreate and onDestroy register the activity with AppManager and unregister it, so subclasses
 * must call super in both. versionCheck posts a form request and parses the JSON in the callback.
 * It compares dotted versions with compareVersion and versionPart, and records the version in
 * SharedPreferencesUtil before raising a dialog.
 */
package com.lz.localgameswqm.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.lz.localgameswqm.interfac.CustClickListener;
import com.lz.localgameswqm.utils.AppManager;
import com.lz.localgameswqm.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgameswqm.utils.HTTPUtils.HttpUtil;
import com.lz.localgameswqm.utils.JsonUtil;
import com.lz.localgameswqm.utils.ShakeUtils.AntiShake;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

/**
 * Base of the app's screens: gives them a click listener that calls onPageViewClick, a click
 * de-bouncer, a Gson, keeps them registered with AppManager while alive, and the version check.
 */
public abstract class BaseActivity extends Activity {
    protected Gson mGson = new Gson();
    protected AntiShake mAntiShake = new AntiShake();
    /**
     * Created per instance, so each activity's listener forwards clicks to its own
     * onPageViewClick; subclasses attach it with setOnClickListener.
     */
    protected CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate; CzVipActivity later finds IndexActivity through this
        // registry.
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so the registry stops holding an activity that is
        // being destroyed.
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected abstract void onPageViewClick(View v);

    /**
     * Asks the server for the newest version. When it is newer than this app's versionName, it
     * is stored (setNewVerison) and a dialog says a new version is out, once per stored version
     * (IndexActivity clears the stored one at start).
     */
    protected void versionCheck() {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "getNewVersion");
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/config/appConfig.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                JSONObject json = new JSONObject(result);
                // Only status 0 counts as a valid answer; a missing status reads as -1 and ends
                // the check.
                if (JsonUtil.getIntInJson(json, "status", -1) != 0) {
                    return;
                }
                String version = JsonUtil.getStringInJson(json, "version", "");
                // Only a strictly newer server version goes on. For example, server "1.10" against
                // app "1.9" gives 1 and continues, while an equal version gives 0 and returns.
                if (TextUtils.isEmpty(version) || compareVersion(version, getAppVersionName()) <= 0) {
                    return;
                }
                SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(BaseActivity.this);
                // An equal stored value means this version was already announced, so no dialog
                // repeats.
                if (version.equals(sp.getNewVerison())) {
                    return;
                }
                // Stored before the finishing check, so a version whose answer arrives while the
                // activity is closing is still marked and won't be shown later.
                sp.setNewVerison(version);
                // The answer can arrive after the activity was closed, and a dialog can't be shown
                // on a finishing or destroyed activity.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                new AlertDialog.Builder(BaseActivity.this)
                        .setMessage("发现新版本 " + version)
                        .setPositiveButton("知道了", null)
                        .show();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }

    private String getAppVersionName() {
        try {
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // A null versionName becomes "". Any server version with a non-zero part then compares
            // newer, because "" splits into one empty part that reads as 0.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10" > "1.9"; missing parts are 0).
     */
    private static int compareVersion(String a, String b) {
        // split takes a regex, so the dot is escaped; "1.2.3" gives three parts.
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        // Walking the longer length pads the shorter version with zeros: "1.2" against "1.2.0" is
        // equal, and "1.2" against "1.2.1" gives -1.
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            long va = i < pa.length ? versionPart(pa[i]) : 0;
            long vb = i < pb.length ? versionPart(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static long versionPart(String part) {
        // Non-digits are dropped before parsing, so "3-beta" reads as 3 and "rc" as 0.
        String digits = part.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            // A digit run too long for a long throws NumberFormatException and counts as 0.
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
