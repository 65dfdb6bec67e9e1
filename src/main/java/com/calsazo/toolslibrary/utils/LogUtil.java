/*
 * Sends every message to Log.d and every throwable to Log.e, both checked against
 * DebugUtil.isDebug(), so nothing is printed while it returns false.
 */
package com.calsazo.toolslibrary.utils;

import android.util.Log;

/**
 * Logcat output, written only while DebugUtil's debug switch is on. log(Throwable), e,
 * logError, logException and printException all log an exception with its stack trace.
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (DebugUtil.isDebug()) {
            // String.valueOf logs a null message as the text "null" instead of handing null to
            // Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        log(TAG, msg);
    }

    public static void log(Throwable e) {
        if (DebugUtil.isDebug()) {
            // getMessage() is often null, so it gets the same wrapping; a null e throws here only
            // while debugging is on.
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
    }

    public static void e(Throwable e) {
        log(e);
    }

    public static void logError(Throwable e) {
        log(e);
    }

    public static void logException(Throwable e) {
        log(e);
    }

    public static void printException(Throwable e) {
        log(e);
    }
}
