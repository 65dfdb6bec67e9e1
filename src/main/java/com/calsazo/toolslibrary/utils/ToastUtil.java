/*
 * Builds each toast on BaseApplication's context, so no activity is needed; messages come as text
 * or as a string resource id.
 */
package com.calsazo.toolslibrary.utils;

import android.widget.Toast;

import com.calsazo.toolslibrary.base.BaseApplication;

/**
 * Short toasts on the application context; show and showToast are the same.
 */
public class ToastUtil {

    public static void show(String msg) {
        Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showRes(int resId) {
        // The int overload looks resId up as a string resource.
        Toast.makeText(BaseApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
