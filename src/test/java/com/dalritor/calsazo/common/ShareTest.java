/*
 * Drives the invite share sheet under Robolectric against the test backend. It covers copying the
 * invite link, sharing to WeChat and receiving WeChat's reply, and the failure paths. sheet()
 * opens the sheet for one invite code. weChatAnswer() produces the reply intent the way the WeChat
 * SDK itself does, so WXEntryActivity is reached through the manifest rather than built by hand.
 * The success path expects the reply to finish a sheet opened earlier, so the sheet must stay open
 * until the reply arrives.
 */
package com.dalritor.calsazo.common;

import static com.dalritor.calsazo.TestBackend.await;
import static com.dalritor.calsazo.TestBackend.awaitToast;
import static com.dalritor.calsazo.TestBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.dalritor.calsazo.R;
import com.dalritor.calsazo.TestBackend;
import com.dalritor.calsazo.activity.common.ShareActivity;
import com.dalritor.calsazo.activity.common.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J32: the invite sheet copies the link and shares through WeChat, whose answer reaches WXEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static ActivityController<ShareActivity> sheet() {
        // The code extra becomes the recommendCode query value of the copied and shared link,
        // which is why the expected links below end in the same code.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("code", "13940000001");
        return Robolectric.buildActivity(ShareActivity.class, intent).setup();
    }

    /** What WeChat sends back to the app after a share, as its SDK builds it. */
    private static Intent weChatAnswer(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // Serialising with the SDK's own toBundle keeps the extras in the layout the SDK parses on
        // the receiving side; the token key is added alongside them.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        // The wrapper reports WeChat's package name, so the SDK builds the intent as a message
        // coming from WeChat; Robolectric only records the intent rather than delivering it.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        Intent answer = shadowOf(app).getNextStartedActivity();
        // Resolving the intent against the package manager checks that the manifest declares an
        // activity for it, which is how a real reply would arrive.
        assertNotNull("WeChat's answer reaches no activity", app.getPackageManager().resolveActivity(answer, 0));
        return answer;
    }

    @Test
    public void copiesTheInviteLinkAndSharesThroughWeChat() {
        String server = TestBackend.get().baseUrl();
        ShareActivity copy = sheet().get();
        // Copying puts the full register link on the clipboard, shows the copied toast and
        // finishes the sheet, as the three assertions check in turn.
        click(copy, R.id.invite_copy);
        ClipboardManager clipboard = (ClipboardManager) copy.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server + "/login/register?recommendCode=13940000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        assertTrue(copy.isFinishing());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a bare package with WeChat's name is what lets the share path treat the
        // client as present and start it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        ShareActivity share = sheet().get();
        click(share, R.id.invite_weixin);
        Intent[] sent = new Intent[1];
        // The started intent is awaited rather than read at once because it goes out
        // asynchronously, after the served logo has been fetched for the thumbnail that the last
        // assertion checks.
        await(() -> (sent[0] = shadowOf(share).getNextStartedActivity()) != null);
        assertEquals("com.tencent.mm", sent[0].getComponent().getPackageName());
        // The Req is rebuilt from the intent extras to read back the scene, the link and the
        // thumbnail the app put there.
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent[0].getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(server + "/login/register?recommendCode=13940000001", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue("no thumbnail from the served logo", req.message.thumbData.length > 0);

        // An ERR_OK reply finishes the entry activity, shows the success toast and also finishes
        // the sheet opened above, so the reply has to reach that still-open sheet.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(BaseResp.ErrCode.ERR_OK)).setup().get();
        assertTrue(entry.isFinishing());
        awaitToast("分享成功");
        assertTrue(share.isFinishing());
    }

    @Test
    public void anImageThatCannotBeFetchedEndsInAFailedShare() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("image", TestBackend.get().baseUrl() + "/assets/images/app/none.png");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        click(share, R.id.invite_sina);
        awaitToast("分享失败");
    }

    @Test
    public void failedShareShowsItsMessageAndKeepsTheSheet() {
        ShareActivity share = sheet().get();
        // ERR_SENT_FAILED is shown as the errcode_unknown string, and unlike a success it leaves
        // the sheet open.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(BaseResp.ErrCode.ERR_SENT_FAILED)).setup().get();
        assertTrue(entry.isFinishing());
        assertEquals(entry.getString(R.string.errcode_unknown), ShadowToast.getTextOfLatestToast());
        click(share, R.id.invite_qq);
        // With no QQ client present, the sheet shows a toast instead of finishing.
        assertEquals("未安装QQ客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isFinishing());
    }
}
