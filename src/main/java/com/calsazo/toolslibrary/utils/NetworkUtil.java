/*
 * Classifies the active connection in three steps: whether anything is connected, then Wi-Fi or
 * mobile, then the mobile subtype as a generation label. It reads its context from
 * BaseApplication, which must be ready before the first call.
 */
package com.calsazo.toolslibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.calsazo.toolslibrary.base.BaseApplication;

public class NetworkUtil {

    /**
     * The current connection: "WIFI", "2G", "3G", "4G", "5G", "NONE" when offline, or "UNKNOWN"
     * (needs ACCESS_NETWORK_STATE).
     */
    @SuppressWarnings("deprecation")
    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that is known but not yet connected counts as offline.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Ethernet, Bluetooth and every other type that is neither Wi-Fi nor mobile.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "UNKNOWN";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            // Every subtype not listed, such as UMTS, HSPA or NETWORK_TYPE_UNKNOWN, is reported as
            // 3G.
            default:
                return "3G";
        }
    }
}
