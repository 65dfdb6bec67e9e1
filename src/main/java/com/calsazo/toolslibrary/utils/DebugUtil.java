/*
 * Holds one process-wide static flag, false until setDebug is called.
 */
package com.calsazo.toolslibrary.utils;

/**
 * The debug switch; LogUtil writes only while it is on.
 */
public class DebugUtil {

    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
