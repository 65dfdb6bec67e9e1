/*
 * Shows a web page in a bridge-enabled WebView, loading either a URL or an HTML string from the
 * launch intent, with a title bar, back, close and reload buttons, a progress bar and an error
 * panel. The WebViewClient subclass sends some URL schemes to system intents and tracks load
 * errors through a counter kept as the error panel's tag. onPageStarted takes a snapshot of that
 * counter and onPageFinished compares against it. The WebChromeClient drives the progress bar,
 * passes file-chooser callbacks on to onActivityResult, and moves HTML5 video into a full-screen
 * overlay on the decor view until hideCustomView takes it down. The back key and the back button
 * step through WebView history before they finish the activity.
 */
package com.dalritor.calsazo.activity.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.calsazo.toolslibrary.base.BaseActivity;
import com.calsazo.toolslibrary.base.ViewReference;
import com.calsazo.toolslibrary.utils.ClipboardUtil;
import com.calsazo.toolslibrary.utils.LogUtil;
import com.calsazo.toolslibrary.utils.ToastUtil;
import com.calsazo.toolslibrary.widget.MyLinearLayout;
import com.dalritor.calsazo.R;

import java.net.URISyntaxException;

import pub.devrel.easypermissions.AfterPermissionGranted;

public class WebViewActivity extends BaseActivity {

    /**
     * Shared match-parent params, used both for the video view inside its container and for the
     * container inside the decor view.
     */
    protected static final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Not bound by ButterKnife: initWebView looks it up, and unbind never clears it.
     */
    BridgeWebView webView;

    @BindView(R.id.user_top_view_right)
    ImageView userTopViewRight;
    @BindView(R.id.user_top_view_title)
    TextView userTopViewTitle;
    @BindView(R.id.to_top)
    LinearLayout to_top;

    @BindView(R.id.user_close_ll)
    ImageView user_close_ll;

    @BindView(R.id.myProgressBar)
    ProgressBar myProgressBar;

    @BindView(R.id.top_ll)
    LinearLayout top_ll;

    @BindView(R.id.error_ll)
    MyLinearLayout errorLl;

    @BindView(R.id.mFrameLayout)
    FrameLayout mFrameLayout;


    /**
     * Single-Uri chooser callback, read only by the non-Lollipop branch of onActivityResult when
     * the request code equals fileChooserRequestCode.
     */
    ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback from onShowFileChooser. Each one gets exactly one onReceiveValue: the
     * chooser result, or null when a newer chooser replaces it.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;


    String phoneNumber;
    private String url;
    private String title;
    private int type;
    private View customView;
    private FrameLayout fullScreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private Context context=this;
    int fileChooserRequestCode = 0;
    /**
     * Copy of the error panel's tag taken at page start. An error writes errorCount+1 into the
     * tag, so a tag that differs from this value means the current load failed.
     */
    private int errorCount = 0;
    /**
     * Cleared on error and on page finish, so later progress callbacks keep the bar hidden until
     * the next onPageStarted.
     */
    private boolean progressEnabled = true;
    /**
     * Adds nothing to Handler. It is used only to post the delayed orientation reset in
     * hideCustomView.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.common_web_view_activity;
    }
    /**
     * type 0 means url is a real address; any other value means url holds HTML markup.
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a non-activity Context.
     */
    public static void start(Context context,String title,String url,int type) {
        Intent i = new Intent(context,WebViewActivity.class);
        i.putExtra("url",url);
        i.putExtra("title",title);
        i.putExtra("type",type);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
    @Override
    protected void initViews() {
        context=this;
        ButterKnife.bind(this);
        userTopViewRight.setVisibility(View.GONE);
        // The clients and settings must be in place before the loadUrl or loadDataWithBaseURL call
        // at the end of this method.
        initWebView();
        // Seeds the error counter at 0. Without it, onPageStarted would call toString on a null
        // tag.
        errorLl.setTag(0);
        type=getIntent().getIntExtra("type",0);
        url=getIntent().getStringExtra("url");
        title=getIntent().getStringExtra("title");
        userTopViewTitle.setText(title);
        to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.scrollTo(0,0);
            }
        });
        if (type == 0){
            webView.loadUrl(url);
        }else {
            // Renders the string itself as an HTML document with no base URL.
            webView.loadDataWithBaseURL(null,url,"text/html","utf-8",null);
        }
    }

    class UrlWebViewClient extends BridgeWebViewClient {
        public UrlWebViewClient(BridgeWebView webView) {
            super(webView);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Parses the URL as an intent URI, adds CATEGORY_BROWSABLE and clears component and
            // selector. The resulting intent can then only resolve through activities that accept
            // browsable intents, not a component named in the URL.
            if(url.startsWith("intent")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (URISyntaxException e) {
                    LogUtil.logError(e);
                }
            } else if (url.startsWith("weixin")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (URISyntaxException e) {
                    LogUtil.logError(e);
                }
            } else if (url.startsWith("tel:")) {
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (url.startsWith("mailto:")) {
                ClipboardUtil.copy(url.substring(7));
                ToastUtil.show("已复制到粘贴板");
            } else {
                // Every other URL is left to BridgeWebViewClient.
                return super.shouldOverrideUrlLoading(view, url);
            }
            // Returning true tells the WebView that this class has consumed the navigation.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressEnabled = true;
            // Snapshot of the counter for this load, e.g. "0" becomes 0 before the first error.
            errorCount = Integer.parseInt(errorLl.getTag().toString());
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            progressEnabled = false;
            // With errorCount 0 the tag becomes 1, marking this load as failed.
            errorLl.setTag(errorCount+1);
            errorLl.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            progressEnabled = false;
            // This overload counts only main-frame failures. Failed subresources just stop the
            // progress bar.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                if(request.isForMainFrame()){
                    errorLl.setTag(errorCount+1);
                    errorLl.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Calls the page's "callNative" handler after every finished load and ignores the
            // reply.
            callNativeHandler();
            updateCloseButton();
            progressEnabled = false;
            // Hide the error view only if no new error was recorded since the page started
            if(errorLl.getVisibility() == View.VISIBLE) {
                // Example: a failed load leaves the tag at 1, and the reload's onPageStarted sets
                // errorCount to 1. If the reload succeeds, tag 1 equals 1 and the panel hides; if
                // it fails again, the tag becomes 2 and the panel stays.
                if(Integer.parseInt(errorLl.getTag().toString())== errorCount) {
                    errorLl.setVisibility(View.GONE);
                }
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load; this parameter hides the activity's handler
            // field.
            handler.cancel();
        }
    }
    private void initWebView() {
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public View getVideoLoadingProgressView() {
                // Empty full-size frame that the WebView shows while a video is loading.
                FrameLayout frameLayout = new FrameLayout(WebViewActivity.this);
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // The app holds no location permission and asks no consent, so pages are refused.
                callback.invoke(origin, false, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Stores the page title in the field; the title bar keeps the text set from the
                // intent.
                WebViewActivity.this.title=title;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                // Completes a still-pending callback with null before replacing it, so the earlier
                // request gets an answer.
                if(uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }

                uploadMessageAboveL = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    // Request code 100 is the one onActivityResult matches for Lollipop+ results.
                    startActivityForResult(intent, 100);
                } catch (ActivityNotFoundException e) {
                    // Returning false reports that no chooser was shown, so the pending callback
                    // is dropped here.
                    uploadMessageAboveL = null;
                    return false;
                }
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Example: progress 40 shows the bar at 40, and 100 hides it. Once an error or
                // page finish clears progressEnabled, the bar stays hidden.
                if(progressEnabled) {
                    if (newProgress == 100) {
                        myProgressBar.setVisibility(View.GONE);
                    } else {
                        if (View.GONE == myProgressBar.getVisibility()) {
                            myProgressBar.setVisibility(View.VISIBLE);
                        }
                        myProgressBar.setProgress(newProgress);
                    }
                }else {
                    myProgressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        };
        webView = (BridgeWebView) findViewById(R.id.webView);
        // Receives bridge messages from the page that name no registered handler.
        webView.setDefaultHandler(new DefaultHandler());
        initBridgeHandler();
        // 获取WebSettings，设置启用Javascript脚本
        WebSettings webSettings = webView.getSettings();
        webView.setWebViewClient(new UrlWebViewClient(webView));
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  // 支持通过JS打开新窗口
        webSettings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // On Lollipop+, http resources inside https pages are blocked.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebChromeClient(chromeClient);
        webSettings.setDomStorageEnabled(true);

        webSettings.setAllowFileAccess(true);
    }

    private void initBridgeHandler() {
    }

    private void callNativeHandler() {
        webView.callHandler("callNative", "i am a user", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }
    @Override
    public void finish() {
        if (webView != null) {
            // The WebView is destroyed as soon as finish runs, before the activity's later
            // lifecycle callbacks.
            webView.destroy();
        }
        super.finish();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if(requestCode == 200 && resultCode == 400) {
            // This result pair reloads the page instead of delivering a file.
            webView.reload();
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(requestCode == 100) {
                if(null == uploadMessageAboveL){
                    return;
                }
                // parseResult turns the result code and intent into a Uri array, or null when the
                // user cancelled. The callback is then cleared so it is never answered twice.
                uploadMessageAboveL.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessageAboveL = null;
            }
        } else {
            if(requestCode == fileChooserRequestCode) {
                if (null == uploadMessage) {
                    return;
                }
                // Null when the chooser was cancelled or returned no intent.
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    /**
     * 视频播放全屏
     */
    private void showCustomView(final View view, WebChromeClient.CustomViewCallback callback) {
        // Only one full-screen view is allowed at a time. A second request is dismissed at once
        // through its own callback.
        if(customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // Locks landscape. The container goes on the decor view so it covers the whole window,
        // title bar included.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();

        // A black layer that swallows touches so they never reach the page underneath.
        fullScreenContainer = new TouchBlockingFrameLayout(this);
        fullScreenContainer.addView(view, fullScreenParams);
        decorView.addView(fullScreenContainer, fullScreenParams);
        customView = view;
        setStatusBarVisible(false);

        customViewCallback = callback;
    }
    /**
     * 隐藏视频全屏
     */
    private void hideCustomView() {
        if(customView == null) {
            return;
        }
        // Snaps to portrait right away, then after 2000 ms goes back to sensor-driven rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            }
        },2000);
        setStatusBarVisible(true);
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        decorView.removeView(fullScreenContainer);
        fullScreenContainer = null;
        customView = null;
        // Tells the WebView the custom view is gone so the video can return inline. The callback
        // must still be the one stored by showCustomView.
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }
    private void setStatusBarVisible(boolean visible) {
        // With FLAG_FULLSCREEN as the mask, only that bit changes: 0 clears it to show the status
        // bar, and the flag sets it to hide the bar.
        int flags = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    static class TouchBlockingFrameLayout extends FrameLayout {
        public TouchBlockingFrameLayout(Context context) {
            super(context);
            int black = context.getResources().getColor(android.R.color.black);
            setBackgroundColor(black);
        }
        @Override
        public boolean onTouchEvent(MotionEvent e) {
            // Consumes every touch event.
            return true;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key order: leave full screen first, then go back in history, otherwise fall through
        // to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && customView != null) {
            hideCustomView();
        }else if ((keyCode == KeyEvent.KEYCODE_BACK)&&webView.canGoBack()){
            webView.goBack();
            updateCloseButton();
        }else {
            return super.onKeyDown(keyCode,event);
        }


        return true;
    }

    private void updateCloseButton() {
        if (webView.canGoBack()){
            user_close_ll.setVisibility(View.VISIBLE);
        }else {
            user_close_ll.setVisibility(View.GONE);

        }
    }

    @OnClick({R.id.user_top_view_back_ll,R.id.re_load,R.id.user_close_ll,R.id.user_top_view_right})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_top_view_back_ll:
                if (webView.canGoBack()){
                    webView.goBack();
                    updateCloseButton();
                }else {
                    // No history left, so the back button closes the activity; the close button
                    // closes it in every case.
                    finish();
                }
                break;
            case R.id.user_close_ll:
                finish();
                break;
            case R.id.re_load:
                webView.reload();
                break;
        }
    }

    @AfterPermissionGranted(10001)
    @SuppressLint("MissingPermission")
    private void callPhone() {
        // phoneNumber must already be a tel: URI. The annotation lets EasyPermissions call this
        // again once request 10001's permissions are granted.
        Intent i = new Intent(Intent.ACTION_CALL, Uri.parse(phoneNumber));
        startActivity(i);
    }

    @Override
    protected ViewReference createPresenter() {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView together with the activity; onResume resumes it the same way.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();

    }
}
