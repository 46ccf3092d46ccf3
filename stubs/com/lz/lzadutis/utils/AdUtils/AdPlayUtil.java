// Stand-in for the ad library's (com.lz.lzadutis) ad player. No ad network is served here, so no
// ad shows: every ad reports playShow, then playSuccess (watched, no clicks) on the main thread,
// with its type and the code id stored under AdShowIds.
package com.lz.lzadutis.utils.AdUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.CacheUtis.LzAdAndOcpcSharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AdPlayUtil {
    public interface AdPlayStatus {
        void playSuccess(AdSuccessBean successBean);

        void playShow(AdShowBean showBean);

        void playFailed(AdErrorBean errorBean);
    }

    private final Context context;

    private AdPlayUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AdPlayUtil getInstance(Context context) {
        return new AdPlayUtil(context);
    }

    /** Splash ad into the container. */
    public void playKpAd(Activity activity, ViewGroup container, int width, int height, AdPlayStatus status) {
        play("kp", "kp", status);
    }

    /** Rewarded ad; its code ids are stored as "aw". */
    public void playJlAd(Activity activity, AdPlayStatus status) {
        play("jl", "aw", status);
    }

    private void play(final String type, String idKind, final AdPlayStatus status) {
        final String codeid = storedCodeid(idKind);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                status.playShow(new AdShowBean());
                status.playSuccess(new AdSuccessBean(type, codeid, 0));
            }
        });
    }

    private String storedCodeid(String idKind) {
        String ids = LzAdAndOcpcSharedPreferencesUtil.getInstance(context).getAdShowIds();
        try {
            JSONObject json = new JSONObject(ids);
            String csj = json.optString("csj_" + idKind + "_codeid");
            return TextUtils.isEmpty(csj) ? json.optString("gdt_" + idKind + "_codeid") : csj;
        } catch (JSONException e) {
            return "";
        }
    }
}
