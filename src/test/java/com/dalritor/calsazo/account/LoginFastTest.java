/*
 * Drives LoginFastActivity against the shared Backend. Every SMS request needs the image code the
 * backend issued for the current UserSession sid, so open waits for that code and sendCode types
 * it before asking; the SMS code is then read back from the backend. The tests cover a login
 * reached from LoginActivity and the result that closes it, an unknown phone passed on to
 * RegisterActivity, a wrong code that brings a new session and image code, and the field checks
 * for sending and for logging in.
 */
package com.dalritor.calsazo.account;

import static com.dalritor.calsazo.TestBackend.await;
import static com.dalritor.calsazo.TestBackend.awaitToast;
import static com.dalritor.calsazo.TestBackend.click;
import static com.dalritor.calsazo.TestBackend.eventsDuring;
import static com.dalritor.calsazo.TestBackend.started;
import static com.dalritor.calsazo.TestBackend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalritor.calsazo.R;
import com.dalritor.calsazo.TestBackend;
import com.dalritor.calsazo.activity.user.LoginActivity;
import com.dalritor.calsazo.activity.user.LoginFastActivity;
import com.dalritor.calsazo.activity.user.RegisterActivity;
import com.dalritor.calsazo.navigation.EventBusHelper;
import com.dalritor.calsazo.navigation.UserSession;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J5: log in with an SMS code; an unknown phone leads to registration; the screen's checks; a wrong code. */
@RunWith(RobolectricTestRunner.class)
public class LoginFastTest {

    private static LoginFastActivity open(Backend backend) {
        LoginFastActivity fast = Robolectric.buildActivity(LoginFastActivity.class).setup().get();
        // Waits until the backend has issued an image code for the screen's session, so sendCode
        // has one to type.
        await(() -> backend.imageCodeFor(UserSession.getSid()) != null);
        return fast;
    }

    /** Asks for an SMS code with the image code shown and returns the code the backend sent. */
    private static String sendCode(Backend backend, LoginFastActivity fast, String phone) {
        type(fast, R.id.user_username_email_phone, phone);
        // Read at call time to match the sid now in force; after a refused login the sid changes
        // and the code must be read again.
        type(fast, R.id.image_sign_et, backend.imageCodeFor(UserSession.getSid()));
        ShadowToast.reset();
        click(fast, R.id.user_verifica_code_get_phone);
        awaitToast("验证码发送成功");
        return backend.lastSmsCode(phone, "A10004");
    }

    @Test
    public void smsCodeLogsInAndClosesTheLoginScreen() {
        Backend backend = TestBackend.get();
        backend.addUser("13700020001", "pass_1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Opened for a result, so the intent comes from the for-result queue, and the result is
        // later delivered back with that same intent.
        click(login, R.id.login_by_msg);
        Intent toFast = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(LoginFastActivity.class.getName(), toFast.getComponent().getClassName());
        LoginFastActivity fast = Robolectric.buildActivity(LoginFastActivity.class, toFast).setup().get();
        await(() -> backend.imageCodeFor(UserSession.getSid()) != null);

        // Events are counted only while these steps run; the login toast is checked after the bus
        // registration ends.
        List<EventBusHelper.EventType> events = eventsDuring(() -> {
            type(fast, R.id.user_verifica_code_phone, sendCode(backend, fast, "13700020001"));
            // Every login here clicks checkbox_remember first; the checks test never clicks it and
            // ends on the agreement toast.
            click(fast, R.id.checkbox_remember);
            click(fast, R.id.user_login_btn);
            await(fast::isFinishing);
        });
        awaitToast("登录成功");
        assertTrue(events.contains(EventBusHelper.EventType.LOGIN));
        // The result code checked here is fed to LoginActivity below.
        assertEquals(400, shadowOf(fast).getResultCode());
        assertEquals("13700020001", backend.session(UserSession.getPid()).account.phone);
        assertEquals("13700020001", UserSession.getUserName());
        // A login by SMS code leaves the saved password empty.
        assertEquals("", UserSession.getPassword());

        // Delivering the same result to LoginActivity must make it finish as well.
        shadowOf(login).receiveResult(toFast, 400, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void unknownPhoneOpensRegistration() {
        Backend backend = TestBackend.get();
        LoginFastActivity fast = open(backend);
        type(fast, R.id.user_verifica_code_phone, sendCode(backend, fast, "13700020002"));
        click(fast, R.id.checkbox_remember);
        click(fast, R.id.user_login_btn);
        awaitToast("请进行账号注册");
        // The register screen opens while this one stays open; no pid is stored, since no login
        // happened.
        started(fast, RegisterActivity.class);
        assertFalse(fast.isFinishing());
        assertTrue(UserSession.getPid().isEmpty());
    }

    @Test
    public void wrongCodeIsRefusedAndTheRightOneThenLogsIn() {
        Backend backend = TestBackend.get();
        backend.addUser("13700020003", "pass_1");
        LoginFastActivity fast = open(backend);
        String sms = sendCode(backend, fast, "13700020003");
        // Kept to check that a refused code replaces the session.
        String oldSid = UserSession.getSid();

        // Same choice as in FindPsdTest: a code that is sure to differ from the real one.
        type(fast, R.id.user_verifica_code_phone, sms.equals("000000") ? "111111" : "000000");
        click(fast, R.id.checkbox_remember);
        click(fast, R.id.user_login_btn);
        awaitToast("短信验证码错误");
        assertFalse(fast.isFinishing());
        // a new session, and a new image code for it
        assertFalse(oldSid.equals(UserSession.getSid()));
        await(() -> backend.imageCodeFor(UserSession.getSid()) != null);

        // Types the image code issued for the new session, then reuses the SMS code sent earlier.
        type(fast, R.id.image_sign_et, backend.imageCodeFor(UserSession.getSid()));
        type(fast, R.id.user_verifica_code_phone, sms);
        click(fast, R.id.user_login_btn);
        await(fast::isFinishing);
        awaitToast("登录成功");
    }

    @Test
    public void checksBeforeSendingAndBeforeLoggingIn() {
        Backend backend = TestBackend.get();
        LoginFastActivity fast = open(backend);
        // Rows are phone, image code and expected toast; the SMS request must stop at each.
        String[][] send = {
                {"", "abcd", "请输入手机号"},
                {"1370002", "abcd", "手机号格式不正确"},
                {"13700020004", "", "请输入图片验证码"},
        };
        for (String[] c : send) {
            type(fast, R.id.user_username_email_phone, c[0]);
            type(fast, R.id.image_sign_et, c[1]);
            ShadowToast.reset();
            click(fast, R.id.user_verifica_code_get_phone);
            awaitToast(c[2]);
        }
        // None of the refused requests made the backend send a code.
        assertNull(backend.lastSmsCode("13700020004"));

        // Rows are image code, phone, SMS code and expected toast; on login the image code is
        // checked before the phone, the reverse of the send order, and the last row passes every
        // field check and fails only on the unticked box.
        String[][] login = {
                {"", "", "123456", "请输入图片验证码"},
                {"abcd", "", "123456", "请输入手机号"},
                {"abcd", "1370002", "123456", "手机号格式不正确"},
                {"abcd", "13700020004", "", "请输入短信验证码"},
                {"abcd", "13700020004", "123456", "请阅读并同意服务协议"},
        };
        for (String[] c : login) {
            type(fast, R.id.image_sign_et, c[0]);
            type(fast, R.id.user_username_email_phone, c[1]);
            type(fast, R.id.user_verifica_code_phone, c[2]);
            ShadowToast.reset();
            click(fast, R.id.user_login_btn);
            awaitToast(c[3]);
        }
        assertFalse(fast.isFinishing());
    }
}
