// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk.api.WeiboMultiMessage): the message a share
// sends; only its media object is used by the app.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    /**
     * Only mediaObject exists here; the SDK's message also carries textObject and imageObject.
     */
    public WebpageObject mediaObject;
}
