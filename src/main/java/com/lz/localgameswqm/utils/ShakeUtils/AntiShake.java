package com.lz.localgameswqm.utils.ShakeUtils;

import android.os.SystemClock;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Drops repeated clicks: check(view) is true when the same view was clicked less than 500 ms
 * ago (the click must be ignored), otherwise it records the click and returns false.
 */
public class AntiShake {
    private static final long INTERVAL_MS = 500L;
    private final Map<Object, Long> mLastClicks = new WeakHashMap<>();

    public boolean check(Object o) {
        if (o == null) {
            return false;
        }
        long now = SystemClock.uptimeMillis();
        Long last = mLastClicks.get(o);
        if (last != null && now - last < INTERVAL_MS) {
            return true;
        }
        mLastClicks.put(o, now);
        return false;
    }
}
