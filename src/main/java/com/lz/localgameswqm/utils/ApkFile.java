/*
 * Answers whether a package is installed by asking the PackageManager for its info. A null context
 * or an empty package name counts as not installed.
 */
package com.lz.localgameswqm.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Installed-app checks.
 */
public class ApkFile {

    /**
     * Whether the package (e.g. "com.tencent.mm") is installed on this device.
     */
    public static boolean isAPKinstall(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 asks for no extra details. An unknown package throws NameNotFoundException,
            // which is the "not installed" answer.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
