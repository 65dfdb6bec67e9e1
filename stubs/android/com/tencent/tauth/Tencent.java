// Stand-in for the QQ SDK (com.tencent.tauth.Tencent): QQ and QZone sharing. This stand-in holds no
// QQ client protocol and uses no network, so a share request is answered at once through
// IUiListener.onError: "QQ is not installed" when no QQ client is on the device, otherwise "QQ
// sharing is not available in this build". onActivityResultData reads a QQ result intent
// (cancel, error code and message, or the JSON response) for the share request codes.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    static final int REQUEST_QQ_SHARE = 10103;
    static final int REQUEST_QZONE_SHARE = 10104;
    static final int ERROR_NOT_INSTALLED = -1;
    static final int ERROR_NOT_SUPPORTED = -2;
    static final int ERROR_NO_RESULT = -6;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final Context context;

    private Tencent(Context context) {
        this.context = context.getApplicationContext();
    }

    /** appId would identify the app to QQ; this stand-in never talks to QQ. */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(context);
    }

    /** params: title, summary, targetUrl, imageUrl, appName, req_type, cflag. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        // activity and params are ignored; the SDK starts the QQ client with them, and the result
        // returns through the activity's onActivityResult.
        reportUnavailable(listener);
    }

    /** params: title, summary, targetUrl, imageUrl (a list), req_type. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        reportUnavailable(listener);
    }

    private void reportUnavailable(IUiListener listener) {
        if (listener == null) {
            return;
        }
        if (!isQQInstalled()) {
            listener.onError(new UiError(ERROR_NOT_INSTALLED, "未安装QQ客户端", null));
        } else {
            listener.onError(new UiError(ERROR_NOT_SUPPORTED, "当前版本不支持QQ分享", null));
        }
    }

    private boolean isQQInstalled() {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Routes a share result to listener; false when requestCode is not a QQ share request. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
                                               IUiListener listener) {
        if (listener == null || (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE)) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else if (data == null) {
            listener.onError(new UiError(ERROR_NO_RESULT, "onActivityResult data is null", null));
        } else {
            int errorCode = data.getIntExtra("key_error_code", 0);
            if (errorCode != 0) {
                listener.onError(new UiError(errorCode, data.getStringExtra("key_error_msg"),
                        data.getStringExtra("key_error_detail")));
            } else {
                String response = data.getStringExtra("key_response");
                try {
                    listener.onComplete(response == null ? new JSONObject() : new JSONObject(response));
                } catch (JSONException e) {
                    listener.onError(new UiError(ERROR_NO_RESULT, "bad response", response));
                }
            }
        }
        return true;
    }
}
