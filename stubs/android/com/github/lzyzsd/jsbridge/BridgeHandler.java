// Stand-in for JsBridge (com.github.lzyzsd.jsbridge.BridgeHandler): native handler of a message the
// page sends through WebViewJavascriptBridge; it answers through function.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
