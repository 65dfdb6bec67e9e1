/*
 * Checks WebViewActivity end to end under Robolectric's WebView shadow. It covers what the
 * activity loads for HTML and for a URL, the messages it exchanges with the page over the JS
 * bridge, and how it handles tel: and mailto: links. It also checks the location and mixed-content
 * settings. The shadow runs no page engine, so the test calls the WebViewClient's page callbacks
 * itself. Bridge traffic is read from the last JavaScript the activity evaluated.
 */
package com.dalritor.calsazo.common;

import static com.dalritor.calsazo.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalritor.calsazo.R;
import com.dalritor.calsazo.activity.common.WebViewActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** J31: WebViewActivity shows a page or HTML, talks to the page through the JS bridge, dials tel: and copies mailto:. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    private static WebViewActivity open(String title, String urlOrHtml, int type) {
        Application app = RuntimeEnvironment.getApplication();
        // Going through start() means the test uses the extras start() writes; the intent it
        // starts is captured and then used to build the activity.
        WebViewActivity.start(app, title, urlOrHtml, type);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void showsHtmlTalksThroughTheBridgeDialsAndCopiesLinks() {
        String html = "<html><body><a href=\"tel:4008001234\">客服</a> <a href=\"mailto:service@example.com\">邮件</a></body></html>";
        // Type 1 treats the string as HTML and loads it with a base URL, while type 0, used
        // further down, loads it as a URL.
        WebViewActivity web = open("用户服务协议", html, 1);
        assertEquals("用户服务协议", ((TextView) web.findViewById(R.id.user_top_view_title)).getText().toString());
        BridgeWebView view = web.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(view);
        assertEquals(html, page.getLastLoadDataWithBaseURL().data);

        // once the page has loaded (the engine's callbacks), the app calls the page's callNative handler through the bridge
        WebViewClient client = page.getWebViewClient();
        client.onPageStarted(view, "about:blank", null);
        client.onPageFinished(view, "about:blank");
        // Each check reads only the last evaluated script, so the awaits must come in this order;
        // a later bridge call would replace the text an earlier assertion looks for.
        await(() -> page.getLastEvaluatedJavascript().contains("callNative"));
        assertTrue(page.getLastEvaluatedJavascript().contains("i am a user"));
        // a message the page sends gets the default handler's answer
        ((BridgeWebView.NativeBridge) page.getJavascriptInterface("WebViewJavascriptBridgeNative")).send("", "hello", "js_cb_1");
        // The callback id passed with the message comes back in the script that delivers the
        // default handler's reply, which ties that answer to this message.
        await(() -> page.getLastEvaluatedJavascript().contains("js_cb_1"));
        assertTrue(page.getLastEvaluatedJavascript().contains("DefaultHandler response data"));

        // Returning true means the activity handled the link itself instead of letting the view
        // navigate; for tel: it starts a dial intent, which only opens the dialler.
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:4008001234"));
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
        // For mailto:, only the address after the scheme is copied, and a toast confirms the copy.
        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:service@example.com"));
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("service@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到粘贴板", ShadowToast.getTextOfLatestToast());

        // no page gets the location unasked, and a secure page loads no plain-HTTP content
        boolean[] allowed = {true};
        // Starting at true makes the check fail if the callback is never invoked, not only if it
        // grants the location.
        page.getWebChromeClient().onGeolocationPermissionsShowPrompt("http://h5.example", (origin, allow, retain) -> allowed[0] = allow);
        assertFalse(allowed[0]);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());

        WebViewActivity url = open("邀请注册", "http://h5.example/login/register", 0);
        // A URL opened with type 0 reaches loadUrl unchanged.
        assertEquals("http://h5.example/login/register", shadowOf((BridgeWebView) url.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
