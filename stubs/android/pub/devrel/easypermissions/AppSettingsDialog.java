// Stand-in for the EasyPermissions library (pub.devrel.easypermissions): a dialog that sends the user
// to this app's system settings screen to grant permissions denied for good. Either way the host
// activity hears back through onActivityResult(DEFAULT_SETTINGS_REQ_CODE, ...): RESULT_CANCELED from
// the negative button, otherwise whatever the settings screen returns.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;

import java.lang.reflect.Method;

public class AppSettingsDialog {

    /**
     * Every result reaches the host under this fixed code, since this Builder has no
     * setRequestCode, which the library's Builder has for choosing another code.
     */
    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Activity activity;
    private final int themeResId;
    private final String title;
    private final String rationale;
    private final String positiveButtonText;
    private final String negativeButtonText;

    private AppSettingsDialog(Builder builder) {
        this.activity = builder.activity;
        this.themeResId = builder.themeResId;
        this.title = builder.title;
        this.rationale = builder.rationale;
        this.positiveButtonText = builder.positiveButtonText;
        this.negativeButtonText = builder.negativeButtonText;
    }

    public void show() {
        AlertDialog.Builder builder = themeResId > 0
                ? new AlertDialog.Builder(activity, themeResId)
                : new AlertDialog.Builder(activity);
        builder.setCancelable(false)
                .setTitle(title)
                .setMessage(rationale)
                .setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                .setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, DEFAULT_SETTINGS_REQ_CODE);
                    }
                })
                .setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deliverResult(Activity.RESULT_CANCELED);
                    }
                })
                .show();
    }

    /**
     * The library returns the dialog's outcome through a holder activity started for result; here
     * the host's protected onActivityResult is called directly instead.
     */
    private void deliverResult(int resultCode) {
        try {
            Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            method.setAccessible(true);
            method.invoke(activity, DEFAULT_SETTINGS_REQ_CODE, resultCode, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static class Builder {
        private final Activity activity;
        private int themeResId = -1;
        private String title;
        private String rationale;
        private String positiveButtonText;
        private String negativeButtonText;

        public Builder(@NonNull Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.positiveButtonText = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            this.negativeButtonText = text;
            return this;
        }

        public Builder setThemeResId(@StyleRes int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        /**
         * Unset title, rationale and button texts stay null here, whereas the library's build()
         * puts in its default strings; with a null button text the AlertDialog leaves that button
         * out.
         */
        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
