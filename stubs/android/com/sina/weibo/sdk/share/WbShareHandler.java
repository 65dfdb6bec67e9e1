// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk.share.WbShareHandler): sends a share to Weibo
// and reads the answer. The answer comes back as a new intent to the sharing activity (its
// onNewIntent passes it to doResultIntent). This stand-in holds no Weibo client protocol and uses no
// network, so shareMessage answers at once with a failure ("Weibo is not installed" when no Weibo
// client is on the device, otherwise "Weibo sharing is not available in this build").
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    static final String EXTRA_ERRCODE = "_weibo_resp_errcode";
    static final String EXTRA_ERRSTR = "_weibo_resp_errstr";
    static final int ERR_OK = 0;
    static final int ERR_CANCEL = 1;
    static final int ERR_FAIL = 2;
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    private final Activity activity;
    private boolean registered;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /** Registers with the AuthInfo given to WbSdk.install; false when install has not run. */
    public boolean registerApp() {
        registered = WbSdk.getAuthInfo() != null;
        return registered;
    }

    /** onlyClient: share only through the Weibo client, not its web page. */
    public void shareMessage(WeiboMultiMessage message, boolean onlyClient) {
        // message and onlyClient are ignored, so nothing is sent; the SDK passes the message to
        // the Weibo client, or to its web page when onlyClient is false.
        String error;
        if (!registered) {
            error = "please call WbSdk.install and registerApp first";
        } else if (!isWeiboInstalled()) {
            error = "未安装微博客户端";
        } else {
            error = "当前版本不支持微博分享";
        }
        Intent result = new Intent(activity, activity.getClass());
        result.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        result.putExtra(EXTRA_ERRCODE, ERR_FAIL);
        result.putExtra(EXTRA_ERRSTR, error);
        activity.startActivity(result);
    }

    /** Reports a Weibo share answer to callback; other intents are ignored. */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null || !intent.hasExtra(EXTRA_ERRCODE)) {
            return;
        }
        switch (intent.getIntExtra(EXTRA_ERRCODE, ERR_FAIL)) {
            case ERR_OK:
                callback.onWbShareSuccess();
                break;
            case ERR_CANCEL:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
                break;
        }
    }

    private boolean isWeiboInstalled() {
        try {
            activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
