/*
 * Reads package information of the running app through the application context.
 */
package com.calsazo.toolslibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.calsazo.toolslibrary.base.BaseApplication;

/**
 * Facts about the installed app.
 */
public class AppUtils {

    /**
     * The installed versionCode as text, e.g. "12".
     */
    public static String getVersionCode() {
        Context context = BaseApplication.getContext();
        try {
            // Flags 0 fetch only the basic PackageInfo, which already includes versionCode; the
            // int is then turned into text.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }
}
