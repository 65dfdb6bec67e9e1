// Stand-in for JsBridge (com.github.lzyzsd.jsbridge.CallBackFunction): receives the reply of the
// other side of the bridge (WebViewActivity).
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
