/*
 * Starts activities from a given Activity with an explicit Intent for the target class, optionally
 * attaching a Bundle and a request code for a result. Each method wraps the launch so that
 * failures are logged and swallowed; the method returns normally and the caller gets no signal
 * that nothing started.
 */
package com.dalritor.calsazo.navigation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.calsazo.toolslibrary.utils.LogUtil;

public class ActivityNavigator {
    public static void startActivity(Activity activity, Class<?> clazz) {
        try {
            Intent intent = new Intent(activity, clazz);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.logException(e);
        } catch (NullPointerException e) {
            LogUtil.logException(e);
        }
    }


    public static void startActivityForResultWithExtras(Activity activity, Class<?> clazz, Bundle bundle,
                                                        int requestCode) {
        try {
            Intent intent = new Intent(activity, clazz);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            LogUtil.logException(e);
        } catch (NullPointerException e) {
            LogUtil.logException(e);
        }
    }

    public static void startActivityForResult(Activity activity, Class<?> clazz, int requestCode) {
        try {
            Intent intent = new Intent(activity, clazz);
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            LogUtil.logException(e);
        } catch (NullPointerException e) {
            LogUtil.logException(e);
        }
    }
}
