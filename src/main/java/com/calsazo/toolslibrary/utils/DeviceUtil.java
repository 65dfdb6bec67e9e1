/*
 * Picks a device identifier, preferring the telephony device id and falling back to the secure
 * setting.
 */
package com.calsazo.toolslibrary.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.calsazo.toolslibrary.base.BaseApplication;

public class DeviceUtil {

    /**
     * The IMEI/device id (needs READ_PHONE_STATE). Since Android 10 ordinary apps may not read it
     * and get a SecurityException; then, as when the phone reports none, ANDROID_ID is returned.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId() {
        Context context = BaseApplication.getContext();
        // Stays null if the phone has no id or the call was refused, which sends control to the
        // ANDROID_ID fallback.
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = tm.getDeviceId();
        } catch (SecurityException e) {
            // The refusal is only logged; the method carries on to the fallback.
            LogUtil.log(e);
        }
        if (id == null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }
}
