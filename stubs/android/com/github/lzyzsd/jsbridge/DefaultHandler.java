// Stand-in for JsBridge (com.github.lzyzsd.jsbridge.DefaultHandler): the handler for messages the page
// sends without a handler name (WebViewJavascriptBridge.send); it answers with a fixed reply.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
