/*
 * Makes a smaller, upright JPEG copy of an image file by decoding it twice: first only the size,
 * to choose a power-of-two sample factor, then the pixels at that factor. The EXIF orientation
 * then decides a rotation, and the result is written under PathConfig.IMAGE_DIR with a name built
 * from the time and HashUtils.hash of the source path.
 */
package com.calsazo.toolslibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * Longest side of a compressed image, in pixels.
     */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * Writes a compressed JPEG copy of the image (scaled down by powers of two until its longest
     * side is at most MAX_SIDE, turned upright by its EXIF orientation) into PathConfig.IMAGE_DIR
     * and returns the copy's path. The original is left alone. Blocking; call it off the main
     * thread.
     */
    public static String compress(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the width and height, without pixel memory; for an unreadable file the loop
        // below ends at once and the second decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: a 4000x3000 photo gives 4000, then 2000, then 1000, so sample ends at 4 and the
        // bitmap decodes at about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode image " + path);
        }

        int degrees = 0;
        // Only the three plain rotations change degrees; any other orientation leaves the bitmap
        // as decoded.
        switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
        }
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // Recycled at once, so two full bitmaps are not held until the garbage collector runs.
            bitmap.recycle();
            bitmap = rotated;
        }

        // The millisecond time keeps repeated copies of one file apart, and the path hash keeps
        // apart copies of different files made in the same millisecond.
        File target = new File(PathConfig.IMAGE_DIR, "compress_" + System.currentTimeMillis() + "_" + HashUtils.hash(path) + ".jpg");
        OutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            // Runs even when compress throws; the bitmap can't be used after this.
            out.close();
            bitmap.recycle();
        }
        return target.getAbsolutePath();
    }
}
