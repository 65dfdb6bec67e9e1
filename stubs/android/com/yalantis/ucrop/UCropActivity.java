// Stand-in for the app's modified uCrop (com.yalantis.ucrop.UCropActivity): a screenless crop step.
// It reads the source image (upright by its EXIF orientation), takes the centred part of the asked
// aspect ratio, compresses it in the asked format and quality and writes it to the destination Uri,
// then finishes with RESULT_OK and the destination (UCrop.getOutput), or UCrop.RESULT_ERROR.
// With setImageNeddZip(true) the result is shrunk further: longest side at most 1280 px, and the
// quality lowered in steps of 10 (down to 40) while the file is over 200 KB.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    private static final int ZIP_MAX_SIDE = 1280;
    private static final int ZIP_MAX_BYTES = 200 * 1024;
    private static final int ZIP_MIN_QUALITY = 40;
    /** Without zipping, results are at most this long on their longest side, to bound memory. */
    private static final int DECODE_MAX_SIDE = 4096;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Bundle options = intent.getBundleExtra(UCrop.EXTRA_OPTIONS);
        if (options == null) {
            options = new Bundle();
        }
        try {
            crop(input, output, options);
            // Only the output Uri is returned here, while uCrop's result also carries the crop
            // aspect ratio, the image width and height and the offsets.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (IOException | RuntimeException e) {
            // No error extra is attached in this stub, while uCrop puts the Throwable into the
            // result Intent, where UCrop.getError reads it.
            setResult(UCrop.RESULT_ERROR);
        }
        finish();
    }

    private void crop(Uri input, Uri output, Bundle options) throws IOException {
        if (input == null || output == null) {
            throw new IOException("input and output Uri are required");
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(input)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("cannot decode " + input);
        }
        boolean needZip = options.getBoolean(UCrop.Options.IMAGE_NEED_ZIP, false);
        int maxSide = needZip ? ZIP_MAX_SIDE : DECODE_MAX_SIDE;

        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (decode.inSampleSize * 2) >= maxSide) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = open(input)) {
            bitmap = BitmapFactory.decodeStream(in, null, decode);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + input);
        }
        bitmap = upright(bitmap, input);
        bitmap = centreCrop(bitmap, options.getFloat(UCrop.Options.ASPECT_RATIO_X, 0),
                options.getFloat(UCrop.Options.ASPECT_RATIO_Y, 0));
        bitmap = limitSize(bitmap, maxSide);

        Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(
                options.getString(UCrop.Options.COMPRESSION_FORMAT, Bitmap.CompressFormat.JPEG.name()));
        int quality = options.getInt(UCrop.Options.COMPRESSION_QUALITY, 90);
        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        bitmap.compress(format, quality, encoded);
        while (needZip && format != Bitmap.CompressFormat.PNG && encoded.size() > ZIP_MAX_BYTES
                && quality - 10 >= ZIP_MIN_QUALITY) {
            quality -= 10;
            encoded.reset();
            bitmap.compress(format, quality, encoded);
        }
        bitmap.recycle();
        try (OutputStream out = openOutput(output)) {
            encoded.writeTo(out);
        }
    }

    /** Turns the bitmap by the source file's EXIF orientation (file Uris only). */
    private Bitmap upright(Bitmap bitmap, Uri input) {
        // Content Uris are never turned in this stub, while uCrop reads the EXIF orientation from
        // them as well.
        if (!ContentResolver.SCHEME_FILE.equals(input.getScheme())) {
            return bitmap;
        }
        int degrees;
        try {
            int orientation = new ExifInterface(input.getPath()).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                // Mirrored orientations (flip, transpose, transverse) are left as they are here,
                // while uCrop also mirrors the image for them.
                default:
                    return bitmap;
            }
        } catch (IOException e) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /** The largest centred part of ratioX:ratioY; without a ratio the whole image. */
    private static Bitmap centreCrop(Bitmap bitmap, float ratioX, float ratioY) {
        if (ratioX <= 0 || ratioY <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float ratio = ratioX / ratioY;
        int cropWidth = width;
        int cropHeight = height;
        if ((float) width / height > ratio) {
            cropWidth = Math.max(1, Math.round(height * ratio));
        } else {
            cropHeight = Math.max(1, Math.round(width / ratio));
        }
        if (cropWidth == width && cropHeight == height) {
            return bitmap;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight);
        if (cropped != bitmap) {
            bitmap.recycle();
        }
        return cropped;
    }

    private static Bitmap limitSize(Bitmap bitmap, int maxSide) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= maxSide) {
            return bitmap;
        }
        float scale = (float) maxSide / longest;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    private InputStream open(Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }

    private OutputStream openOutput(Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            return new FileOutputStream(file);
        }
        OutputStream out = getContentResolver().openOutputStream(uri);
        if (out == null) {
            throw new IOException("cannot open " + uri);
        }
        return out;
    }
}
