/*
 * Stores the app's account and device settings in the private preferences file "lz_app", the same
 * file AccountManager uses for its head-image key. Each public getter/setter pair reads or writes
 * one key. Missing strings read as "" and null strings are stored as "", missing booleans read as
 * false and the launch count as 0. Writes use apply(), so later reads in this process see the
 * value at once while the disk write finishes in the background.
 */
package com.lz.localgameswqm.utils.CacheUtis;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings (preferences file "lz_app"), one key per getter/setter pair.
 */
public class SharedPreferencesUtil {
    private static final String PREFS_NAME = "lz_app";
    private static SharedPreferencesUtil instance;
    private final Context mContext;
    private final SharedPreferences mPrefs;

    private SharedPreferencesUtil(Context appContext) {
        mContext = appContext;
        mPrefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        // Comparing the stored context rebuilds the instance for a new Application object, so
        // preferences bound to an earlier one are not reused.
        if (instance == null || instance.mContext != app) {
            instance = new SharedPreferencesUtil(app);
        }
        return instance;
    }

    private String getString(String key) {
        // Answering "" rather than null lets callers test values with TextUtils.isEmpty or equals
        // without null checks.
        return mPrefs.getString(key, "");
    }

    private void putString(String key, String value) {
        // Null is stored as "", matching the getter's default, so a cleared value reads the same
        // as one never set.
        mPrefs.edit().putString(key, value == null ? "" : value).apply();
    }

    private void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public String getUserid() {
        return getString("userid");
    }

    public void setUserid(String userid) {
        putString("userid", userid);
    }

    public String getToken() {
        return getString("token");
    }

    public void setToken(String token) {
        putString("token", token);
    }

    public boolean getIsWxLogin() {
        return mPrefs.getBoolean("is_wx_login", false);
    }

    public void setIsWxLogin(boolean isWxLogin) {
        putBoolean("is_wx_login", isWxLogin);
    }

    public boolean getIsVip() {
        return mPrefs.getBoolean("is_vip", false);
    }

    public void setIsVip(boolean isVip) {
        putBoolean("is_vip", isVip);
    }

    /**
     * Whether this device has been activated (the activation banner was tapped).
     */
    public boolean getJiHuoStatus() {
        return mPrefs.getBoolean("jihuo_status", false);
    }

    public void setJiHuoStatus(boolean jiHuoStatus) {
        putBoolean("jihuo_status", jiHuoStatus);
    }

    /**
     * Whether the user agreed to the privacy agreement (隐私协议), so the dialog is not shown again.
     */
    public boolean getHasShowysxy() {
        return mPrefs.getBoolean("has_show_ysxy", false);
    }

    public void setHasShowysxy(boolean hasShowysxy) {
        putBoolean("has_show_ysxy", hasShowysxy);
    }

    /**
     * The newest version the server announced ("" = none newer).
     */
    public String getNewVerison() {
        return getString("new_version");
    }

    public void setNewVerison(String newVersion) {
        putString("new_version", newVersion);
    }

    /**
     * Milliseconds of the first launch, as text.
     */
    public String getFirstInTime() {
        // The value is kept as text, so a reader must parse it back to a number of milliseconds.
        return getString("first_in_time");
    }

    public void setFirstInTime(String firstInTime) {
        putString("first_in_time", firstInTime);
    }

    /**
     * The Android ID (安卓 id) of this device.
     */
    public String getAnZhuoid() {
        return getString("anzhuo_id");
    }

    public void setAnZhuoid(String anZhuoid) {
        putString("anzhuo_id", anZhuoid);
    }

    public String getOaid() {
        return getString("oaid");
    }

    public void setOaid(String oaid) {
        putString("oaid", oaid);
    }

    public int getLaunchTimes() {
        // Reads 0 until the setter is called. The setter overwrites the count, so incrementing it
        // is a read, add, write done by the caller.
        return mPrefs.getInt("launch_times", 0);
    }

    public void setLaunchTimes(int launchTimes) {
        mPrefs.edit().putInt("launch_times", launchTimes).apply();
    }
}
