package com.lz.localgameswqm.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lz.localgameswqm.bean.TiliBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Free plays ("tili") per day for each tl_ scene. The server's scenes config gives daycnt, the
 * number of finished rounds a scene allows per calendar day. Finished rounds and extra plays
 * (granted by a watched video) are counted in the prefs file "lz_tili" under keys carrying the
 * date, so a new day starts from zero. A VIP is never limited, and a scene without config isn't.
 */
public class TiliManager {
    private static final String PREFS = "lz_tili";

    private static TiliManager instance;
    private Context mContext;
    private List<TiliBean> mListTiliBeans;

    private TiliManager() {
    }

    /**
     * Keeps the latest application context, so the counts always go to the running app's prefs.
     */
    public static TiliManager getInstance(Context context) {
        if (instance == null) {
            instance = new TiliManager();
        }
        if (context != null) {
            instance.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return instance;
    }

    public void setmListTiliBeans(List<TiliBean> listTiliBeans) {
        this.mListTiliBeans = listTiliBeans;
    }

    /**
     * True while the scene has plays left today: finished rounds &lt; daycnt + extra plays.
     */
    public boolean hasTili(String scene) {
        if (AccountManager.getInstance(mContext).canUseVip()) {
            return true;
        }
        TiliBean bean = findBean(scene);
        if (bean == null) {
            return true;
        }
        String day = today();
        return getPrefs().getInt(usedKey(scene, day), 0) < bean.getDaycnt() + getPrefs().getInt(extraKey(scene, day), 0);
    }

    /**
     * Counts one finished round of the scene today.
     */
    public void cutTili(String scene) {
        if (TextUtils.isEmpty(scene)) {
            return;
        }
        String key = usedKey(scene, today());
        getPrefs().edit().putInt(key, getPrefs().getInt(key, 0) + 1).apply();
    }

    /**
     * Grants one more play of the scene today (a watched video).
     */
    public void addOneTili(String scene) {
        if (TextUtils.isEmpty(scene)) {
            return;
        }
        String key = extraKey(scene, today());
        getPrefs().edit().putInt(key, getPrefs().getInt(key, 0) + 1).apply();
    }

    private TiliBean findBean(String scene) {
        if (mListTiliBeans == null || TextUtils.isEmpty(scene)) {
            return null;
        }
        for (TiliBean bean : mListTiliBeans) {
            if (bean != null && scene.equals(bean.getScene())) {
                return bean;
            }
        }
        return null;
    }

    private SharedPreferences getPrefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static String usedKey(String scene, String day) {
        return scene + "_" + day;
    }

    private static String extraKey(String scene, String day) {
        return scene + "_extra_" + day;
    }
}
