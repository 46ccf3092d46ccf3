/*
 * Answers whether a configured scene is open and, when it is not, runs the unlock flow that fits
 * its lock type. The shared instance holds the application context and the scene list given to
 * setmListLockBeans; findBean looks scenes up in that list, and unlocks live in SharedPreferences
 * through isStoredUnlock and storeUnlock. checkUnLockStatus only reads, while unlockScene may show
 * a video panel or open the VIP page and calls back once the scene is open. getInstance must have
 * received a non-null context before any stored unlock is read or written.
 */
package com.lz.localgameswqm.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lz.localgameswqm.R;
import com.lz.localgameswqm.bean.LockPointBean;
import com.lz.localgameswqm.interfac.IOnPaySuccess;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

import java.util.List;

/**
 * Locked game modes from the app config's locked_points. Lock type 0 = open, 1 = unlocked for
 * good by a watched video, 2 = open for a VIP (or unlocked for good by a purchase made from the
 * lock). The unlocks are stored in the prefs file "lz_lock", one key per scene.
 */
public class LockPointsManager {
    private static final String PREFS = "lz_lock";

    /**
     * Created on the first getInstance call and then shared by every caller.
     */
    private static LockPointsManager instance;
    /**
     * Replaced by each getInstance call made with a non-null context.
     */
    private Context mContext;
    /**
     * Null until setmListLockBeans is called; while it is null, findBean finds nothing and every
     * scene reads as lock type 0, which is open.
     */
    private List<LockPointBean> mListLockBeans;

    /**
     * The tag tells which path opened the scene: 0 when it was already open, 1 after a watched
     * video, 2 for a VIP or a purchase.
     */
    public interface IUnlockSuccess {
        void onSuccess(int tag);
    }

    private LockPointsManager() {
    }

    /**
     * Keeps the latest application context, so the counts always go to the running app's prefs.
     */
    public static LockPointsManager getInstance(Context context) {
        if (instance == null) {
            instance = new LockPointsManager();
        }
        if (context != null) {
            // Falls back to the given context itself when it has no application context.
            instance.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return instance;
    }

    public void setmListLockBeans(List<LockPointBean> listLockBeans) {
        this.mListLockBeans = listLockBeans;
    }

    /**
     * Never null: a scene with no entry comes back as lock type 0. isUnlock() tells whether the
     * scene is open now (stored unlock, or a VIP for lock type 2).
     */
    public LockPointBean checkUnLockStatus(String scene) {
        // The default result is open with lock type 0, and it is kept whenever the scene has no
        // config entry.
        LockPointBean result = new LockPointBean();
        result.setScene(scene);
        result.setLocktype(0);
        result.setUnlock(true);
        LockPointBean bean = findBean(scene);
        if (bean != null) {
            result.setLocktype(bean.getLocktype());
            // A stored unlock counts for any lock type, but VIP overrides only type 2: a type 1
            // scene with no stored key stays locked for a VIP.
            boolean unlock = isStoredUnlock(scene);
            if (bean.getLocktype() == 2 && AccountManager.getInstance(mContext).canUseVip()) {
                unlock = true;
            }
            result.setUnlock(unlock);
        }
        return result;
    }

    /**
     * Goes on (cb.onSuccess) at once for an open scene; otherwise asks for the video (type 1,
     * shown in container) or for VIP (type 2) and goes on once the scene is unlocked.
     */
    public void unlockScene(final String scene, String tiliScene, final ViewGroup container, final IUnlockSuccess cb) {
        LockPointBean bean = findBean(scene);
        int locktype = bean == null ? 0 : bean.getLocktype();
        // A stored unlock skips the ask whatever the type, so a type 2 scene bought earlier calls
        // back with tag 0, even for a user who is not a VIP.
        if (locktype == 0 || isStoredUnlock(scene)) {
            callSuccess(cb, 0);
        } else if (locktype == 1) {
            showVideoUnlock(scene, container, cb);
        } else if (locktype == 2) {
            // VIP access is not stored, so the scene opens this way only while canUseVip() holds.
            if (AccountManager.getInstance(mContext).canUseVip()) {
                callSuccess(cb, 2);
                return;
            }
            CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess() {
                @Override
                public void onPaySuccess() {
                    // Stored before the callback runs, so the scene stays open even after VIP
                    // access ends.
                    storeUnlock(scene);
                    callSuccess(cb, 2);
                }
            });
        } else {
            // Lock types other than 0, 1 and 2 are treated as open.
            callSuccess(cb, 0);
        }
    }

    private void showVideoUnlock(final String scene, ViewGroup container, final IUnlockSuccess cb) {
        // With no container nothing is shown and cb is never called.
        if (container == null) {
            return;
        }
        final Context context = container.getContext();
        final View panel = View.inflate(context, R.layout.view_unlock_video_float, null);
        panel.findViewById(R.id.btn_unlock_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatShowUtil.CloseFC(panel);
            }
        });
        panel.findViewById(R.id.btn_unlock_video).setOnClickListener(new View.OnClickListener() {
            // Ignores further taps while an ad is loading or playing; success and failure both
            // clear the flag.
            boolean playing;

            @Override
            public void onClick(View v) {
                Activity activity = findActivity(context);
                if (playing || activity == null) {
                    return;
                }
                playing = true;
                AdPlayUtil.getInstance(activity).playJlAd(activity, new AdPlayUtil.AdPlayStatus() {
                    @Override
                    public void playSuccess(AdSuccessBean successBean) {
                        playing = false;
                        // Stored before the callback, so a checkUnLockStatus call made from cb
                        // already sees the scene unlocked.
                        storeUnlock(scene);
                        FloatShowUtil.CloseFC(panel);
                        callSuccess(cb, 1);
                    }

                    @Override
                    public void playShow(AdShowBean showBean) {

                    }

                    @Override
                    public void playFailed(AdErrorBean errorBean) {
                        playing = false;
                        // The panel stays open, so the user can tap again to retry.
                        ToastUtils.showShortToast(context, "视频加载失败，请稍后再试");
                    }
                });
            }
        });
        FloatShowUtil.ShowFC(container, panel);
    }

    private boolean isStoredUnlock(String scene) {
        // An empty scene is never unlocked; otherwise the scene string itself is the key, holding
        // true once unlocked.
        if (TextUtils.isEmpty(scene)) {
            return false;
        }
        return getPrefs().getBoolean(scene, false);
    }

    private void storeUnlock(String scene) {
        if (TextUtils.isEmpty(scene)) {
            return;
        }
        // apply() updates the in-memory prefs at once and writes to disk in the background.
        getPrefs().edit().putBoolean(scene, true).apply();
    }

    private LockPointBean findBean(String scene) {
        if (mListLockBeans == null || TextUtils.isEmpty(scene)) {
            return null;
        }
        for (LockPointBean bean : mListLockBeans) {
            // Null entries are skipped, and the first entry for a scene wins if it is listed
            // twice.
            if (bean != null && scene.equals(bean.getScene())) {
                return bean;
            }
        }
        return null;
    }

    private SharedPreferences getPrefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void callSuccess(IUnlockSuccess cb, int tag) {
        if (cb != null) {
            cb.onSuccess(tag);
        }
    }

    /**
     * May return null when the context is not an Activity and AppManager has no top activity.
     */
    static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return AppManager.getInstance().getTopActivity();
    }
}
