// Stand-in for JsBridge (com.github.lzyzsd.jsbridge.BridgeWebView): a WebView with a two-way message
// bridge. Once a page has finished loading (see BridgeWebViewClient) it defines
// window.WebViewJavascriptBridge with init(handler), send(data, callback),
// registerHandler(name, handler) and callHandler(name, data, callback). Messages from the page reach
// native code through a @JavascriptInterface object; messages without a handler name go to the
// default handler. callHandler calls a handler the page registered and gets its reply back through
// the CallBackFunction. Messages sent before the bridge is installed wait until it is.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the library's BridgeWebView, this class has no Java-side registerHandler or send. Its
 * script is built into BRIDGE_JS and talks to native code through addJavascriptInterface, while
 * the library loads its script from an asset and receives messages as intercepted URL loads.
 */
public class BridgeWebView extends WebView {

    static final String NATIVE_OBJECT = "WebViewJavascriptBridgeNative";

    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var nativeBridge=window." + NATIVE_OBJECT + ";"
            + "var handlers={},callbacks={},seq=0,defaultHandler=null;"
            + "function str(d){return d==null?'':(typeof d==='string'?d:JSON.stringify(d));}"
            + "function post(name,data,cb){var id='';if(cb){id='js_cb_'+(++seq);callbacks[id]=cb;}"
            + "nativeBridge.send(name||'',str(data),id);}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(h){defaultHandler=h;},"
            + "send:function(data,cb){post('',data,cb);},"
            + "registerHandler:function(name,h){handlers[name]=h;},"
            + "callHandler:function(name,data,cb){post(name,data,cb);},"
            + "_handleMessageFromNative:function(m){"
            + "if(m.responseId){var cb=callbacks[m.responseId];if(cb){delete callbacks[m.responseId];cb(m.responseData);}return;}"
            + "var h=m.handlerName?handlers[m.handlerName]:defaultHandler;"
            + "var reply=function(d){if(m.callbackId){nativeBridge.response(m.callbackId,str(d));}};"
            + "if(h){h(m.data,reply);}}"
            + "};"
            + "var ev=document.createEvent('Events');ev.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(ev);"
            + "})();";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final List<String> pendingMessages = new ArrayList<>();
    /**
     * This starts as null, so the page's send calls get no answer until setDefaultHandler runs;
     * the library starts it as a DefaultHandler.
     */
    private BridgeHandler defaultHandler;
    private boolean bridgeReady;
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeBridge(), NATIVE_OBJECT);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** Handler for the page's messages that name no handler (WebViewJavascriptBridge.send). */
    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /** Calls the handler the page registered under handlerName; its reply goes to callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data == null ? "" : data);
            if (callBack != null) {
                String callbackId = "java_cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        dispatch(message.toString());
    }

    void onBridgePageStarted() {
        bridgeReady = false;
    }

    void onBridgePageFinished() {
        evaluateJavascript(BRIDGE_JS, null);
        bridgeReady = true;
        List<String> messages = new ArrayList<>(pendingMessages);
        pendingMessages.clear();
        for (String message : messages) {
            dispatch(message);
        }
    }

    private void dispatch(String messageJson) {
        if (!bridgeReady) {
            pendingMessages.add(messageJson);
            return;
        }
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + messageJson + ");", null);
    }

    private void respondToPage(String callbackId, String data) {
        JSONObject message = new JSONObject();
        try {
            message.put("responseId", callbackId);
            message.put("responseData", data == null ? "" : data);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        dispatch(message.toString());
    }

    /**
     * Called by the page's script on a background thread; the work moves to the main thread. Public,
     * as WebView reaches these methods by reflection.
     */
    public class NativeBridge {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction reply = new CallBackFunction() {
                        @Override
                        public void onCallBack(String responseData) {
                            if (!TextUtils.isEmpty(callbackId)) {
                                respondToPage(callbackId, responseData);
                            }
                        }
                    };
                    // Only the default handler exists on this side: named messages have no handler.
                    if (TextUtils.isEmpty(handlerName) && defaultHandler != null) {
                        defaultHandler.handler(data, reply);
                    }
                }
            });
        }

        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callBack = responseCallbacks.remove(callbackId);
                    if (callBack != null) {
                        callBack.onCallBack(data);
                    }
                }
            });
        }
    }
}
