package com.lz.localgameswqm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lz.localgameswqm.utils.CacheUtis.SharedPreferencesUtil;

/**
 * The account state beyond the ids: VIP (the stored flag), the head image URL (stored
 * URL-encoded, as getUserInfo answers it), and clearing everything on account removal.
 */
public class AccountManager {
    private static final String KEY_HEAD_URL = "user_head_url";
    private static AccountManager instance;
    private final Context mContext;

    private AccountManager(Context appContext) {
        mContext = appContext;
    }

    public static AccountManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        if (instance == null || instance.mContext != app) {
            instance = new AccountManager(app);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        // Same file as SharedPreferencesUtil.
        return mContext.getSharedPreferences("lz_app", Context.MODE_PRIVATE);
    }

    public boolean canUseVip() {
        return SharedPreferencesUtil.getInstance(mContext).getIsVip();
    }

    public void setUserHeadUrl(String url) {
        prefs().edit().putString(KEY_HEAD_URL, url == null ? "" : url).apply();
    }

    public String getUserHeadUrl() {
        return prefs().getString(KEY_HEAD_URL, "");
    }

    /**
     * Forgets the account: userid, token, WeChat login, VIP and head image.
     */
    public void clearData() {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(mContext);
        sp.setUserid("");
        sp.setToken("");
        sp.setIsWxLogin(false);
        sp.setIsVip(false);
        setUserHeadUrl("");
    }
}
