// Stand-in for the ad library's (com.lz.lzadutis) SDK start-up. No ad network is served here, so
// there is nothing to start: AdPlayUtil reports every ad as watched.
package com.lz.lzadutis.utils;

import android.content.Context;
import android.util.Log;

public class AdAndOcpcInitUtil {
    public static void initAdSdks(Context context) {
        Log.i("AdAndOcpcInitUtil", "ad stand-in ready for " + context.getPackageName() + ": ads report as watched");
    }
}
