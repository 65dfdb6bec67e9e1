/*
 * Receives WeChat SDK callbacks in a short-lived, untitled activity and turns them into EventBus
 * events or toasts. onCreate and onNewIntent both pass the intent to the SDK, which calls onReq or
 * onResp; an intent the SDK does not handle closes the activity. On success, a login reply posts a
 * THIRD_LOGIN event with the auth code. Any other successful reply posts a SHARE event with the
 * error code, which ShareActivity listens for.
 */
package com.dalritor.calsazo.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.calsazo.toolslibrary.utils.LogUtil;
import com.calsazo.toolslibrary.utils.ToastUtil;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.navigation.EventBusHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 接收微信分享返回回调
 */

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Registers its own API instance, since this activity is started by the WeChat client
        // separately from ShareActivity.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        wxApi.registerApp("YOUR_WX_APP_ID");

        try {
            // The SDK returns false when the intent is not one of its replies, and the activity
            // then closes because it has nothing to show.
            if (!wxApi.handleIntent(this.getIntent(), this)) {
                finish();
            }
        } catch (NullPointerException e) {
            LogUtil.logException(e);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("WXEntryActivity", "onNewIntent");
        // setIntent comes first so the getIntent call below reads the new intent instead of the
        // one that started the activity.
        setIntent(intent);
        try {
            if (!wxApi.handleIntent(this.getIntent(), this)) {
                finish();
            }
        } catch (NullPointerException e) {
            LogUtil.logException(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.i("WXEntryActivity", "onReq");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        int result = 0;

        // Maps the SDK error code to a message resource; a code not listed here gets the
        // unknown-error message.
        switch (baseResp.errCode) {

            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = R.string.errcode_unsupported;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }

        if (result == R.string.errcode_success) {
            try{
                // Only login replies are SendAuth.Resp. A share reply makes this cast throw and
                // reach the catch, which posts the SHARE event. A successful SendAuth reply with a
                // null state lands there too, while one with a different non-null state posts
                // nothing.
                SendAuth.Resp authResponse=(SendAuth.Resp)baseResp;
                if(authResponse.state.equals("login_state")){
                    String authCode=authResponse.code;
                    EventBusHelper.post(EventBusHelper.EventType.THIRD_LOGIN,authCode);
                }
            }catch(Exception e){
                // ShareActivity.onEvent closes the share panel when this value reads as "0".
                EventBusHelper.post(EventBusHelper.EventType.SHARE, baseResp.errCode);
            }
        } else {
            // Failures and cancellations only show a toast and post no event, so ShareActivity
            // stays open.
            ToastUtil.showRes(result);
        }

        // The activity closes after every reply, success or not.
        this.finish();
    }
}
