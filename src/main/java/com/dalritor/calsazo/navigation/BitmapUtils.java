/*
 * Encodes a Bitmap as PNG bytes in memory and can free the bitmap afterwards; the class also
 * exposes a few constants.
 */
package com.dalritor.calsazo.navigation;

import android.graphics.Bitmap;

import com.calsazo.toolslibrary.utils.LogUtil;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    private static String HEX_CHARS = "0123456789ABCDEF";

    public static String OPEN_DOCUMENT_ACTION = "android.intent.action.OPEN_DOCUMENT";

    public static int DEFAULT_REQUEST_CODE = 19;

    public static byte[] toPngBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        // Recycling must come after compress, because compress still reads the pixels; once the
        // bitmap is recycled the caller must not draw or reuse it.
        if(needRecycle) bitmap.recycle(); //释放原图像的资源。
        byte[] bytes = bos.toByteArray();
        try {
            bos.close();
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return bytes;
    }
}
