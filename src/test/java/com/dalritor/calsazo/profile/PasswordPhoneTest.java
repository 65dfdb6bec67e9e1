/*
 * Covers changing the login password, setting the trade password and moving the account to a new
 * phone number, each driven through its screen against the test backend. Passwords are typed by
 * fillPasswords, which fills all three fields and then submits. The trade-password and phone
 * screens first need an image code and an SMS code, which the test reads straight from the
 * backend. Both the password change and the phone change end the session, and the tests check this
 * on UserSession and on the backend's session table.
 */
package com.dalritor.calsazo.profile;

import static com.dalritor.calsazo.TestBackend.await;
import static com.dalritor.calsazo.TestBackend.awaitToast;
import static com.dalritor.calsazo.TestBackend.click;
import static com.dalritor.calsazo.TestBackend.type;
import static com.dalritor.calsazo.profile.Profile.confirm;
import static com.dalritor.calsazo.TestBackend.identified;
import static com.dalritor.calsazo.TestBackend.loggedIn;
import static com.dalritor.calsazo.TestBackend.started;
import static com.dalritor.calsazo.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dalritor.calsazo.R;
import com.dalritor.calsazo.TestBackend;
import com.dalritor.calsazo.activity.mine.PersonalActivity;
import com.dalritor.calsazo.activity.user.BindPhoneActivity;
import com.dalritor.calsazo.activity.user.ModifyPasswordActivity;
import com.dalritor.calsazo.activity.user.ModifyTradePswActivity;
import com.dalritor.calsazo.activity.user.auth.SelectUserAuthTypeActivity;
import com.dalritor.calsazo.navigation.UserSession;

import backend.Account;
import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J10 login password, J11 trade password, J12 new phone. */
@RunWith(RobolectricTestRunner.class)
public class PasswordPhoneTest {

    /**
     * Always fills all three fields before tapping commit, so each call replaces whatever a
     * previous call left.
     */
    private static void fillPasswords(Activity screen, String old, String pwd, String again) {
        type(screen, R.id.old_psw_et, old);
        type(screen, R.id.new_psw_et, pwd);
        type(screen, R.id.confim_psw_et, again);
        click(screen, R.id.commit_btn);
    }

    @Test
    public void changedLoginPasswordLogsOutAndClosesThePersonalCentre() {
        // The account is identified first, since an unidentified one is sent to the identity flow
        // instead (see the next test); its password before the change is abc123.
        Account a = identified(loggedIn("13708200001"));
        String pid = UserSession.getPid();
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        click(personal, R.id.personal_loginpsw_ll);
        android.content.Intent intent = started(personal, ModifyPasswordActivity.class);
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, intent).setup().get();

        fillPasswords(modify, "abc123", "new_pass9", "new_pass9");
        await(modify::isFinishing);
        awaitToast("登录密码修改成功，请重新登录");
        assertEquals("", UserSession.getPid());
        assertNull(TestBackend.get().session(pid));
        assertEquals("new_pass9", a.password);
        // Feeds the modify page's result code back to the personal centre with the intent it
        // started, which makes the personal centre close too.
        shadowOf(personal).receiveResult(intent, shadowOf(modify).getResultCode(), null);
        assertTrue(personal.isFinishing());
    }

    @Test
    public void loginPasswordChecksAndTheIdentityFirstPath() {
        loggedIn("13708200002");
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        // Each call hits one check in order: empty old password, a new one shorter than 6
        // characters, then two new values that differ.
        fillPasswords(modify, "", "new_pass9", "new_pass9");
        awaitToast("请输入原密码");
        fillPasswords(modify, "abc123", "new", "new");
        awaitToast("请输入6-20位新密码");
        fillPasswords(modify, "abc123", "new_pass9", "new_pass8");
        awaitToast("两次输入密码不一致");

        fillPasswords(modify, "abc123", "new_pass9", "new_pass9");
        // Valid input from an unidentified account brings up a confirm dialog leading to the
        // identity selection page, and commit is usable again afterwards.
        confirm("请先进行实名认证");
        started(modify, SelectUserAuthTypeActivity.class);
        assertTrue(modify.findViewById(R.id.commit_btn).isEnabled());

        identified(TestBackend.get().account("13708200002"));
        // Once the account is identified, a wrong old password is refused and commit is enabled
        // again for a retry.
        fillPasswords(modify, "wrong12", "new_pass9", "new_pass9");
        awaitToast("原密码错误");
        assertTrue(modify.findViewById(R.id.commit_btn).isEnabled());
    }

    @Test
    public void tradePasswordIsSetWithImageAndSmsCodes() {
        Backend backend = TestBackend.get();
        Account a = identified(loggedIn("13708200003"));
        ModifyTradePswActivity modify = Robolectric.buildActivity(ModifyTradePswActivity.class).setup().get();
        // The image code is issued for the session id, so the test waits until the backend holds
        // one for it before typing it.
        await(() -> backend.imageCodeFor(UserSession.getSid()) != null);
        type(modify, R.id.ImageVerifyCode_et, backend.imageCodeFor(UserSession.getSid()));
        click(modify, R.id.btn_verify);
        await(() -> backend.lastSmsCode("13708200003", "A10005") != null);
        awaitToast("验证码发送成功");
        type(modify, R.id.verifyCode_et, backend.lastSmsCode("13708200003", "A10005"));

        // 1357 against 13579 gives the mismatch toast although both are too short, so the match is
        // checked before the six-digit rule; matching five digits then fail that rule.
        type(modify, R.id.new_tradepsw_et, "13579");
        type(modify, R.id.confim_tradepsw_et, "1357");
        click(modify, R.id.commit_btn);
        awaitToast("两次密码不一致");
        type(modify, R.id.confim_tradepsw_et, "13579");
        click(modify, R.id.commit_btn);
        awaitToast("交易密码须为6位数字");
        await(() -> modify.findViewById(R.id.commit_btn).isEnabled());

        type(modify, R.id.new_tradepsw_et, "135790");
        type(modify, R.id.confim_tradepsw_et, "135790");
        click(modify, R.id.commit_btn);
        await(modify::isFinishing);
        awaitToast("交易密码设置成功");
        assertEquals("135790", a.tradePassword);
    }

    @Test
    public void newPhoneIsBoundAndTheSessionEnds() {
        Backend backend = TestBackend.get();
        Account a = loggedIn("13708200004");
        // A second account on 13708200005 makes that number already registered, so the first SMS
        // request is refused.
        backend.addUser("13708200005", "abc123");
        String pid = UserSession.getPid();
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        await(() -> backend.imageCodeFor(UserSession.getSid()) != null);
        type(bind, R.id.ImageVerifyCode_et, backend.imageCodeFor(UserSession.getSid()));

        type(bind, R.id.newphone_et, "13708200005");
        click(bind, R.id.btn_verify);
        awaitToast("手机号已注册");
        type(bind, R.id.newphone_et, "13708200006");
        click(bind, R.id.btn_verify);
        await(() -> backend.lastSmsCode("13708200006", "A10005") != null);
        // After the code is sent, the button switches to its resend text.
        await(() -> text(bind, R.id.btn_verify).contains("重新获取"));

        type(bind, R.id.verifyCode_et, backend.lastSmsCode("13708200006", "A10005"));
        click(bind, R.id.commit_btn);
        await(bind::isFinishing);
        awaitToast("手机号绑定成功，请重新登录");
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("", UserSession.getPid());
        assertNull(backend.session(pid));
        // Success keeps the same Account object but moves it from the old number to the new one,
        // and it ends the session like the password change.
        assertSame(a, backend.account("13708200006"));
        assertNull(backend.account("13708200004"));
    }
}
