/*
 * Turns permission strings into one phrase: fromArray only wraps the array for fromList, which
 * maps each permission to a label through name, drops repeated labels and joins the rest with "、"
 * plus "权限".
 */
package com.calsazo.toolslibrary.utils;

import android.Manifest;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Readable names of permissions for dialog texts, e.g. ["WRITE_EXTERNAL_STORAGE",
 * "READ_EXTERNAL_STORAGE", "CAMERA"] gives "存储、相机权限".
 */
public class PermissionTipUtil {

    public static String fromArray(String[] permissions) {
        return fromList(Arrays.asList(permissions));
    }

    public static String fromList(List permissions) {
        // A LinkedHashSet merges duplicate labels but keeps first-seen order, so the two storage
        // permissions give one 存储.
        Set<String> names = new LinkedHashSet<>();
        for (Object permission : permissions) {
            // String.valueOf lets the raw list hold any object; a null entry becomes "null" and
            // the default branch keeps it as it is.
            names.add(name(String.valueOf(permission)));
        }
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(name);
        }
        // An empty list gives "权限" alone.
        return sb.append("权限").toString();
    }

    private static String name(String permission) {
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return "存储";
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.CALL_PHONE:
                return "电话";
            case Manifest.permission.CAMERA:
                return "相机";
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "定位";
            case Manifest.permission.RECORD_AUDIO:
                return "麦克风";
            case Manifest.permission.READ_CONTACTS:
                return "通讯录";
            default:
                // Unknown permissions show the part after the last dot, e.g.
                // android.permission.SEND_SMS gives SEND_SMS; with no dot, lastIndexOf returns -1
                // and the whole string stays.
                return permission.substring(permission.lastIndexOf('.') + 1);
        }
    }
}
