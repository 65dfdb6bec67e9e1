/*
 * Copies text to the system clipboard through the application context.
 */
package com.calsazo.toolslibrary.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.calsazo.toolslibrary.base.BaseApplication;

public class ClipboardUtil {

    /**
     * Puts the text on the system clipboard as plain text.
     */
    public static void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) BaseApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The label only describes the clip; the text argument is the content that gets pasted.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
