/*
 * Shows a full-window share panel that takes share content from intent extras, fills in defaults,
 * and sends it through one of several SDKs or copies the link. onCreate runs setup in a fixed
 * order: layout and EventBus registration, view lookup, click binding, then initData, which
 * resolves the content and creates the Tencent, Weibo and WeChat handles that the click handlers
 * use. Results come back by different paths: QQ and Qzone through onActivityResult into their
 * IUiListener, Weibo through onNewIntent into the WbShareCallback methods, and WeChat through an
 * EventBus SHARE event that onEvent handles. A successful QQ, Qzone or WeChat share closes the
 * panel with a toast.
 */
package com.dalritor.calsazo.activity.common;

import com.dalritor.calsazo.api.ServerUrl;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calsazo.toolslibrary.utils.ClipboardUtil;
import com.calsazo.toolslibrary.utils.ToastUtil;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.bean.EventFilterBean;
import com.dalritor.calsazo.navigation.BitmapUtils;
import com.dalritor.calsazo.navigation.EventBusHelper;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.net.URL;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邀请好友
 */

public class ShareActivity extends Activity implements View.OnClickListener, WbShareCallback {

    private View rootView;
    private LinearLayout inviteQqView;
    private LinearLayout inviteQqZoneView;
    private LinearLayout inviteSinaView;
    private LinearLayout inviteWeixinView;
    private LinearLayout inviteWeixinCircleView;
    private LinearLayout inviteCopyView;
    private TextView cancelTextView;
    private Context context;
    /**
     * These three defaults are overwritten in initData: shareSummary and shareTitleText in every
     * case, appName from the app_name string resource.
     */
    private String shareSummary="汇达";
    private String shareTitleText="汇达";
    private String appName="汇达";
    /**
     * Kept only when the intent has no "image" or "url" extra; shareTargetUrl may still get the
     * recommend code appended in initData.
     */
    private String shareImageUrl=ServerUrl.of("http://h5.example/assets/images/app/logo_icon.png");
    private String shareTargetUrl=ServerUrl.of("http://h5.example/login/register");
    /**
     * Created in initData and used by both shareToQq and shareToQzone.
     */
    public Tencent tencent;
    /**
     * Sent as req_type and cflag in the share bundles; this class never changes them.
     */
    private int qqReqType = 1;
    private int qzoneReqType = 0;
    private int qqCflag = 0;

    private IWXAPI wxApi;
    /**
     * Raw "code" extra, possibly null; when non-empty it is added to the target URL as
     * recommendCode.
     */
    private String recommendCode;
    /**
     * Raw "title" extra, possibly null, unlike shareTitleText, which always holds a value;
     * shareToWeixin checks this raw value to decide the timeline title.
     */
    private String shareTitle;
    private WbShareHandler weiboShareHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the four setup calls matters: views must exist before listeners are bound,
        // and the SDK handles made in initData must exist before any click can start a share.
        super.onCreate(savedInstanceState);
        initLayout();
        findViews();
        bindClickListeners();
        initData();
    }

    protected void initLayout() {
        setContentView(R.layout.common_share_activity);
        // Paired with the unregister in onDestroy, so onEvent receives SHARE events only while
        // this activity is alive.
        EventBus.getDefault().register(this);
    }

    protected void findViews() {
        rootView = findViewById(R.id.view);
        inviteQqView = (LinearLayout) findViewById(R.id.invite_qq);
        inviteQqZoneView = (LinearLayout) findViewById(R.id.invite_qq_zone);
        inviteSinaView = (LinearLayout) findViewById(R.id.invite_sina);
        inviteWeixinView = (LinearLayout) findViewById(R.id.invite_weixin);
        inviteWeixinCircleView = (LinearLayout) findViewById(R.id.invite_weixin_circle);
        inviteCopyView = (LinearLayout) findViewById(R.id.invite_copy);
        cancelTextView = (TextView) findViewById(R.id.cancel_tv);
    }

    protected void bindClickListeners() {
        rootView.setOnClickListener(this);
        inviteQqView.setOnClickListener(this);
        inviteQqZoneView.setOnClickListener(this);
        inviteSinaView.setOnClickListener(this);
        inviteWeixinView.setOnClickListener(this);
        inviteWeixinCircleView.setOnClickListener(this);
        inviteCopyView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
    }

    protected void initData() {
        // Stored so code inside anonymous classes, such as the install check toast, can reach the
        // activity as a Context.
        this.context = this;
        Display display = this.getWindowManager().getDefaultDisplay();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Stretching the window to the full display size lets the outer rootView cover the screen,
        // so a tap outside the panel can close it.
        p.width = display.getWidth();//宽度设置为屏幕宽度
        p.height = display.getHeight();
        // With finish-on-touch-outside also set, a tap outside the window closes the activity as
        // well as a tap on rootView.
        this.setFinishOnTouchOutside(true);
        dialogWindow.setAttributes(p);
        this.appName=this.getResources().getString(R.string.app_name);

        // Every extra is optional; each one missing or empty falls back to the defaults chosen
        // below.
        this.recommendCode = getIntent().getStringExtra("code");
        String  shareSummaryText= getIntent().getStringExtra("content");
        this.shareTitle= getIntent().getStringExtra("title");
        String  shareImageUrl= getIntent().getStringExtra("image");
        String  shareTargetUrl= getIntent().getStringExtra("url");

        if(!TextUtils.isEmpty(shareSummaryText)){
            this.shareSummary=shareSummaryText;
        }else {
            // An empty or missing "content" extra replaces the field default with a fixed
            // invitation sentence.
            this.shareSummary="我正在使用汇达APP,快来和我一起使用吧";
        }

        if (!TextUtils.isEmpty(this.shareTitle)) {
            this.shareTitleText = this.shareTitle;
        }else{
            // With no title extra, the title is built from the app name, so an app_name of X gives
            // "来自XAPP的分享".
            this.shareTitleText="来自"+this.appName+"APP的分享";
        }

        if(!TextUtils.isEmpty(shareImageUrl)){
            this.shareImageUrl=shareImageUrl;
        }

        // The "url" extra replaces the default target as given; the recommend code is appended
        // afterwards in either case.
        if(!TextUtils.isEmpty(shareTargetUrl)){
            this.shareTargetUrl=shareTargetUrl;
        }

        if(!TextUtils.isEmpty(this.recommendCode)){
            // This runs after the URL has been chosen, so a target T with code abc becomes
            // T?recommendCode=abc, and that is what every channel and the copy action share.
            this.shareTargetUrl+=("?recommendCode="+this.recommendCode);
        }

        // The same Tencent instance serves QQ and Qzone; their results arrive through the static
        // Tencent.onActivityResultData call in onActivityResult.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // The Weibo SDK is installed before the handler is created and registered; shareToWeibo
        // and onNewIntent both depend on weiboShareHandler.
        WbSdk.install(context,authInfo);
        weiboShareHandler = new WbShareHandler(this);
        weiboShareHandler.registerApp();

        // The WeChat API is registered here, and WXEntryActivity registers its own instance to
        // receive the replies.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    //分享到QZone
    private void shareToQzone() {

        // The Qzone bundle takes the image as a list, here holding the single shareImageUrl; the
        // result goes to qzoneListener.
        Bundle params = new Bundle();
        params.putInt("req_type", qzoneReqType);
        params.putString("title", this.shareTitleText);
        params.putString("summary", this.shareSummary);
        params.putString("targetUrl", this.shareTargetUrl);

        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(this.shareImageUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        tencent.shareToQzone(this, params, qzoneListener);
    }

    private void shareToQq() {
        // The QQ bundle takes a single image URL plus appName and cflag; the result goes to
        // qqListener.
        Bundle params = new Bundle();
        params.putString("title", this.shareTitleText);
        params.putString("appName", this.appName);
        params.putInt("req_type", qqReqType);
        params.putString("imageUrl", this.shareImageUrl);
        params.putInt("cflag", qqCflag);
        params.putString("targetUrl", this.shareTargetUrl);
        params.putString("summary", this.shareSummary);
        tencent.shareToQQ(this, params, qqListener);
    }

    /**
     * Only onComplete closes the panel; on cancel or error the toast appears and the user can pick
     * another channel.
     */
    IUiListener qqListener = new IUiListener() {
        @Override
        public void onCancel() {
            ToastUtil.show("取消分享");
        }
        @Override
        public void onComplete(Object response) {
            ToastUtil.show("分享成功");
            finishWithShareSuccess();
        }
        @Override
        public void onError(UiError e) {
            ToastUtil.show(e.errorMessage);
        }
    };

    /**
     * Same handling as qqListener; onActivityResult picks between the two by request code.
     */
    IUiListener qzoneListener = new IUiListener() {
        @Override
        public void onCancel() {
            ToastUtil.show("取消分享");
        }
        @Override
        public void onError(UiError e) {
            ToastUtil.show(e.errorMessage);
        }
        @Override
        public void onComplete(Object response) {
            ToastUtil.show("分享成功");
            finishWithShareSuccess();
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo SDK delivers its share result by re-launching this activity; doResultIntent
        // turns that intent into a call to onWbShareSuccess, onWbShareCancel or onWbShareFail.
        weiboShareHandler.doResultIntent(intent, this);
    }

    /**
     * A share whose image can't be downloaded or read ends here instead of crashing the app.
     */
    private final Consumer<Throwable> shareFailure = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            // The error consumer of both the Weibo and WeChat chains, so an exception thrown while
            // downloading or building the message shows this toast and leaves the panel open.
            ToastUtil.show("分享失败");
        }
    };

    private void shareToWeibo() {
        // The image download runs on an io thread, and the message is built and sent on the main
        // thread, which handles the result delivered by observeOn.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                // The image bytes are fetched from shareImageUrl on each tap; nothing is cached
                // between shares.
                Bitmap bitmap=BitmapFactory.decodeStream(new URL(ShareActivity.this.shareImageUrl).openStream());
                emitter.onNext(bitmap);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                // Runs on the main thread once the downloaded bitmap arrives.
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息

                WebpageObject mediaObject = new WebpageObject();
                mediaObject.identify = Utility.generateGUID();
                mediaObject.title = ShareActivity.this.shareTitleText;
                mediaObject.description = ShareActivity.this.shareSummary;
                // The full downloaded bitmap is used as the thumbnail with no scaling, unlike the
                // 60×60 thumbnail in the WeChat path.
                mediaObject.setThumbImage(bitmap);
                mediaObject.actionUrl = ShareActivity.this.shareTargetUrl;
                mediaObject.defaultText = "Webpage 默认文案";

                weiboMessage.mediaObject = mediaObject;
                // The outcome comes back later through onNewIntent rather than as a return value.
                weiboShareHandler.shareMessage(weiboMessage, false);
            }
        }, shareFailure);

    }

    private void shareToWeixin(final boolean shareCircle) {
        // The install check runs before any download, so no network work starts when the client is
        // missing.
        if(!wxApi.isWXAppInstalled()){
            Toast.makeText(context,"您还未安装微信客户端",Toast.LENGTH_SHORT).show();
            return;
        }
        // The whole request, download included, is built on an io thread; only sendReq runs on the
        // main thread.
        Observable.create(new ObservableOnSubscribe<SendMessageToWX.Req>() {
            @Override
            public void subscribe(ObservableEmitter<SendMessageToWX.Req> emitter) throws Exception {
                //初始化一个WXWebpageObject对象
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = ShareActivity.this.shareTargetUrl;
                //用WXWebpageObject对象初始化一个WXMediaMessage对象
                WXMediaMessage msg = new WXMediaMessage(webpage);
                // Uses the raw shareTitle rather than shareTitleText: a timeline share with no
                // title extra gets the summary as its title, while a chat share gets the generated
                // default title.
                if (shareCircle&&TextUtils.isEmpty(ShareActivity.this.shareTitle)) {
                    msg.title =  ShareActivity.this.shareSummary;   //分享到朋友圈且没有传入标题时，用摘要作标题
                } else {
                    msg.title = ShareActivity.this.shareTitleText;
                }
                msg.description = ShareActivity.this.shareSummary;
                // The image is scaled to 60×60 and the original is recycled right away, so only
                // the small copy, turned into bytes, goes into thumbData.
                Bitmap bitmap = BitmapFactory.decodeStream(new URL(ShareActivity.this.shareImageUrl).openStream());
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 60, 60, true);
                bitmap.recycle();
                msg.thumbData = BitmapUtils.toPngBytes(thumbBmp,true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the transaction id of the request.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;

                if (shareCircle) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;//分享到朋友圈
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneSession;//分享到会话
                }
                emitter.onNext(req);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SendMessageToWX.Req>() {
            @Override
            public void accept(SendMessageToWX.Req req) throws Exception {
                // The reply arrives in WXEntryActivity, which posts a SHARE event that onEvent
                // handles here.
                wxApi.sendReq(req);
            }
        }, shareFailure);

    }

    @Override
    public void onClick(View v) {
        // A tap on the outer rootView or on cancel closes the panel; each share channel handles
        // its own closing on success.
        switch (v.getId()) {
            case R.id.view:
                this.finish();
                break;
            case R.id.invite_weixin:
                this.shareToWeixin(false);
                break;
            case R.id.invite_weixin_circle:
                this.shareToWeixin(true);
                break;
            case R.id.invite_sina:
                this.shareToWeibo();
                break;
            case R.id.invite_qq:
                this.shareToQq();
                break;
            case R.id.invite_qq_zone:
                this.shareToQzone();
                break;
            case R.id.invite_copy:
                // Copies the final target URL, including any recommendCode, and closes at once,
                // because no SDK reply follows.
                ClipboardUtil.copy(this.shareTargetUrl);
                ToastUtil.show("已复制到剪贴板");
                this.finish();
                break;
            case R.id.cancel_tv:
                this.finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picks the listener by request code, 10103 for QQ and 10104 for Qzone; any other code is
        // ignored.
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode,resultCode,data, qqListener);
        }else if(requestCode == 10104){
            Tencent.onActivityResultData(requestCode,resultCode,data, qzoneListener);
        }
    }

    @Override
    public void finish() {
        // Every close path goes through here, so each one uses the exit animation.
        super.finish();
        overridePendingTransition(R.anim.exit, 0);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFilterBean event) {
        // Only SHARE events whose value reads as "0" close the panel; other values and event types
        // are ignored.
        if (event.type == EventBusHelper.EventType.SHARE) {
            String valString=String.valueOf(event.value);
            if("0".equals(valString)){
                this.finishWithShareSuccess();
            }
        }
    }

    /**
     * Shared by the QQ, Qzone and WeChat success paths, so each shows the success toast and
     * closes.
     */
    private void finishWithShareSuccess(){
        ToastUtil.show("分享成功");
        this.finish();
    }

    @Override
    public void onWbShareSuccess() {
        ToastUtil.show("分享成功");
    }

    @Override
    public void onWbShareCancel() {
        ToastUtil.show("取消分享");
    }

    @Override
    public void onWbShareFail() {
        ToastUtil.show("分享失败");
    }
}
