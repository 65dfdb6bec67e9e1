/*
 * Every call looks the preferences file up again through prefs(), which names it from the
 * application object; put chooses the typed setter by the value's runtime class and writes with
 * apply.
 */
package com.calsazo.toolslibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calsazo.toolslibrary.base.BaseApplication;

/**
 * The app's SharedPreferences, stored in a file named after BaseApplication.getAppName().
 * PrefsUtil is another name for this class.
 */
public class PreferenceUtil {

    private static SharedPreferences prefs() {
        Context context = BaseApplication.getContext();
        // The cast throws ClassCastException unless the application object is a BaseApplication.
        String name = ((BaseApplication) context.getApplicationContext()).getAppName();
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The stored text, or "" when the key is missing.
     */
    public static String getString(String key) {
        // A key stored with another type, e.g. an Integer from put, makes this throw
        // ClassCastException.
        return prefs().getString(key, "");
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    /**
     * Stores a String, Boolean, Integer, Long or Float under its own type; any other value is
     * stored as its toString() text, and null removes the key.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Doubles, Strings and everything else go through toString, so a Double 1.5 is stored
            // as the text "1.5" and is read back with getString.
            editor.putString(key, value.toString());
        }
        // apply updates the in-memory copy at once and writes the file in the background, so a
        // read right after already sees the value.
        editor.apply();
    }
}
