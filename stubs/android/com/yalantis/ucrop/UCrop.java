// Stand-in for the app's modified uCrop (com.yalantis.ucrop.UCrop, with Options.setImageNeddZip):
// builds the request for UCropActivity, which crops the source image to the asked aspect ratio and
// writes it to the destination Uri; getOutput reads that Uri back from the result.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class UCrop {

    public static final int RESULT_ERROR = 96;

    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_OPTIONS = "com.yalantis.ucrop.Options";

    private final Uri source;
    private final Uri destination;
    private Bundle options = new Bundle();

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        // Any earlier options are replaced here, while uCrop merges the given options into its
        // existing bundle with putAll.
        this.options = new Bundle(options.bundle);
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(getIntent(activity), requestCode);
    }

    /** The result goes to the fragment's onActivityResult. */
    public void start(Context context, Fragment fragment, int requestCode) {
        fragment.startActivityForResult(getIntent(context), requestCode);
    }

    private Intent getIntent(Context context) {
        Intent intent = new Intent(context, UCropActivity.class);
        intent.putExtra(EXTRA_INPUT_URI, source);
        intent.putExtra(EXTRA_OUTPUT_URI, destination);
        intent.putExtra(EXTRA_OPTIONS, options);
        return intent;
    }

    /** The cropped image's Uri from a RESULT_OK result, or null. */
    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static class Options {

        static final String COMPRESSION_FORMAT = "CompressionFormatName";
        static final String COMPRESSION_QUALITY = "CompressionQuality";
        static final String ASPECT_RATIO_X = "AspectRatioX";
        static final String ASPECT_RATIO_Y = "AspectRatioY";
        static final String FREE_STYLE_CROP = "FreeStyleCrop";
        static final String IMAGE_NEED_ZIP = "ImageNeedZip";

        private final Bundle bundle = new Bundle();

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            bundle.putString(COMPRESSION_FORMAT, format.name());
        }

        /** 0..100, default 90. */
        public void setCompressionQuality(int compressQuality) {
            bundle.putInt(COMPRESSION_QUALITY, compressQuality);
        }

        public void withAspectRatio(float x, float y) {
            bundle.putFloat(ASPECT_RATIO_X, x);
            bundle.putFloat(ASPECT_RATIO_Y, y);
        }

        /**
         * Lets the user reshape the crop frame in uCrop's screen. UCropActivity has no screen: it
         * always takes the centred frame of the asked aspect ratio.
         */
        public void setFreeStyleCropEnabled(boolean enable) {
            bundle.putBoolean(FREE_STYLE_CROP, enable);
        }

        /** When true the cropped image is also shrunk (longest side and file size limited). */
        public void setImageNeddZip(boolean needZip) {
            bundle.putBoolean(IMAGE_NEED_ZIP, needZip);
        }
    }
}
