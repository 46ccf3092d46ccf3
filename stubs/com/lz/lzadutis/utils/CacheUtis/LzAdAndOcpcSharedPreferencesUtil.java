// Stand-in for the ad library's (com.lz.lzadutis) settings store: one SharedPreferences key per
// getter/setter pair, in the preferences file "lz_ad".
package com.lz.lzadutis.utils.CacheUtis;

import android.content.Context;
import android.content.SharedPreferences;

public class LzAdAndOcpcSharedPreferencesUtil {
    private final SharedPreferences prefs;

    private LzAdAndOcpcSharedPreferencesUtil(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("lz_ad", Context.MODE_PRIVATE);
    }

    public static LzAdAndOcpcSharedPreferencesUtil getInstance(Context context) {
        return new LzAdAndOcpcSharedPreferencesUtil(context);
    }

    private String get(String key) {
        return prefs.getString(key, "");
    }

    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getAdShowConfig() {
        return get("adShowConfig");
    }

    public void setAdShowConfig(String value) {
        put("adShowConfig", value);
    }

    public String getAdShowIds() {
        return get("adShowIds");
    }

    public void setAdShowIds(String value) {
        put("adShowIds", value);
    }

    public String getAdShowJlConfigRelease() {
        return get("adShowJlConfigRelease");
    }

    public void setAdShowJlConfigRelease(String value) {
        put("adShowJlConfigRelease", value);
    }

    public String getAdShowKpConfigRelease() {
        return get("adShowKpConfigRelease");
    }

    public void setAdShowKpConfigRelease(String value) {
        put("adShowKpConfigRelease", value);
    }

    public String getAdShowQpConfigRelease() {
        return get("adShowQpConfigRelease");
    }

    public void setAdShowQpConfigRelease(String value) {
        put("adShowQpConfigRelease", value);
    }

    public String getAdShowCpConfigRelease() {
        return get("adShowCpConfigRelease");
    }

    public void setAdShowCpConfigRelease(String value) {
        put("adShowCpConfigRelease", value);
    }

    public void setCsjXxlId(String value) {
        put("csjXxlId", value);
    }
}
