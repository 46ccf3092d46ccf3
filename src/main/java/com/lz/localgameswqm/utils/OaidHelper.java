package com.lz.localgameswqm.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Reads the device's advertising identifier (OAID). No device-identifier service (the MSA SDK)
 * is served for this build and none is on this host, so the device gives no OAID: getDeviceIds
 * reports "" (nothing) through AppIdsUpdater.OnIdsAvalid, on the main thread. The caller treats
 * an empty id as "none" and goes on (its 1 s timeout covers a service that never answers).
 */
public class OaidHelper {
    private final AppIdsUpdater mListener;

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }

    public OaidHelper(AppIdsUpdater listener) {
        mListener = listener;
    }

    /**
     * @param cert the app's OAID certificate (unused: there is no service to present it to)
     */
    public void getDeviceIds(Context context, String cert) {
        if (mListener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.OnIdsAvalid("");
            }
        });
    }
}
