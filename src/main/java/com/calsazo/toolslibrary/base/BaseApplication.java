/*
 * Holds the process-wide Application instance and the display width in static fields, filled in
 * once in onCreate. This lets library code that has no Context reach resources and size its
 * layouts.
 */
package com.calsazo.toolslibrary.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Application base of the library: gives the static utilities their Context through getContext()
 * and keeps the screen width. Both are set in onCreate.
 */
public abstract class BaseApplication extends Application {

    /**
     * Screen width in pixels.
     */
    public static int screenWidth;

    private static BaseApplication context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Before onCreate has run, getContext() returns null and screenWidth is 0.
        context = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The application Context, for code that is handed none.
     */
    public static Context getContext() {
        return context;
    }

    /**
     * The app's short name, for library code that names things after the app.
     */
    public abstract String getAppName();

    /**
     * True for a debuggable build. The library cannot see the app's BuildConfig, so it reads the
     * flag from the installed ApplicationInfo.
     */
    public boolean isDebug() {
        // FLAG_DEBUGGABLE is one bit of flags; the mask isolates it, so the result is nonzero
        // exactly when the build is debuggable.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
