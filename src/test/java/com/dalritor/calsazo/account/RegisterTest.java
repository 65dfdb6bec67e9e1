/*
 * Robolectric tests drive the real registration screens against the in-process test backend: each
 * builds an activity, types into its fields, clicks, then waits for a toast or for backend state.
 * The one-page form needs the session's image code, which openForm waits for, and every server
 * refusal makes the screen load a new code, which reloaded polls for before the next attempt. The
 * two-step flow checks the phone in step 1, and step 2 is built from the very intent step 1
 * started and sends the SMS code on opening. Step 1 finishes only once step 2's result is handed
 * back to it.
 */
package com.dalritor.calsazo.account;

import static com.dalritor.calsazo.TestBackend.await;
import static com.dalritor.calsazo.TestBackend.awaitToast;
import static com.dalritor.calsazo.TestBackend.click;
import static com.dalritor.calsazo.TestBackend.clickShows;
import static com.dalritor.calsazo.TestBackend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dalritor.calsazo.R;
import com.dalritor.calsazo.TestBackend;
import com.dalritor.calsazo.activity.common.WebViewActivity;
import com.dalritor.calsazo.activity.user.RegisterActivity;
import com.dalritor.calsazo.activity.user.RegisterStep1Activity;
import com.dalritor.calsazo.activity.user.RegisterStep2Activity;
import com.dalritor.calsazo.navigation.UserSession;

import backend.Account;
import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J3: register on the one-page form and through the two steps; the form's checks and the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Builds the form, then polls until the backend holds an image code for the current session
     * id, because the form fetches that code after opening and the tests must read it back to type
     * it.
     */
    private static RegisterActivity openForm(Backend backend) {
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        await(() -> backend.imageCodeFor(UserSession.getSid()) != null);
        return form;
    }

    /**
     * Sets all six fields in screen order on every call, so an empty string leaves that field
     * empty; the check-order table relies on this to blank exactly one field per row.
     */
    private static void fill(RegisterActivity form, String phone, String imageCode, String sms, String pwd, String again,
            String referrer) {
        type(form, R.id.user_register_phone, phone);
        type(form, R.id.image_sign_et, imageCode);
        type(form, R.id.user_register_verifica_code_phone, sms);
        type(form, R.id.user_register_password_phone, pwd);
        type(form, R.id.user_register_password_confirm_phone, again);
        type(form, R.id.user_register_recommend, referrer);
    }

    @Test
    public void formSendsSmsCodeAndRegistersWithReferrer() {
        Backend backend = TestBackend.get();
        backend.addUser("13800010000", "referrer1");
        RegisterActivity form = openForm(backend);
        String imageCode = backend.imageCodeFor(UserSession.getSid());

        // the agreement opens as a web page
        click(form, R.id.register_protocol);
        // Peeking waits for the click to start an activity without consuming it; the get call then
        // consumes it, so later peeks only see newer starts.
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent agreement = shadowOf(form).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("url").contains("用户服务协议"));

        type(form, R.id.user_register_phone, "13800010001");
        type(form, R.id.image_sign_et, imageCode);
        // The agreement box must be ticked before the SMS code is requested;
        // formChecksItsFieldsInOrder shows the refusal when it is not.
        click(form, R.id.checkbox_remember);
        click(form, R.id.user_register_verifica_code_get_phone);
        awaitToast("验证码发送成功");
        // A successful send leaves the get-code button unclickable, so a second tap cannot request
        // another code straight away.
        assertFalse(form.findViewById(R.id.user_register_verifica_code_get_phone).isClickable());

        // Reads the code the backend recorded for this phone, so the test types exactly what a
        // user would have received.
        String sms = backend.lastSmsCode("13800010001", "A10001");
        fill(form, "13800010001", imageCode, sms, "new_pass1", "new_pass1", "13800010000");
        click(form, R.id.register_next);
        await(form::isFinishing);
        awaitToast("注册成功");
        // The form closes with result code 400; step 1 in twoStepsCheckThePhoneThenRegister
        // receives the same code from step 2.
        assertEquals(400, shadowOf(form).getResultCode());
        Account account = backend.account("13800010001");
        // The backend stores the referrer by its phone number, which had to belong to an existing
        // account (see the refusal for an unknown referrer below).
        assertEquals("new_pass1", account.password);
        assertEquals("13800010000", account.referrer);
    }

    @Test
    public void formChecksItsFieldsInOrder() {
        Backend backend = TestBackend.get();
        RegisterActivity form = openForm(backend);
        // Each row holds phone, image code, SMS code, password, confirmation, referrer and the
        // expected toast. In each row every field before the faulty one is valid, so the toast
        // shows which check runs first. For example "pass1" passes the empty checks but is five
        // characters, so it fails the 6–20 length rule; "pass-12" has a valid length but fails on
        // the hyphen.
        String[][] cases = {
                {"", "abcd", "123456", "pass_1", "pass_1", "", "请输入手机号"},
                {"1380001", "abcd", "123456", "pass_1", "pass_1", "", "手机号格式不正确"},
                {"13800010002", "", "123456", "pass_1", "pass_1", "", "请输入图片验证码"},
                {"13800010002", "abcd", "", "pass_1", "pass_1", "", "请输入短信验证码"},
                {"13800010002", "abcd", "123456", "", "pass_1", "", "密码不能为空"},
                {"13800010002", "abcd", "123456", "pass_1", "", "", "确认密码不能为空"},
                {"13800010002", "abcd", "123456", "pass1", "pass1", "", "请输入6-20位密码"},
                {"13800010002", "abcd", "123456", "pass-12", "pass-12", "", "密码格式不正确(数字、字母或下划线)"},
                {"13800010002", "abcd", "123456", "pass_12", "pass_13", "", "两次密码不一致"},
                {"13800010002", "abcd", "123456", "pass_12", "pass_12", "12345", "推荐人手机格式不正确"},
        };
        for (String[] c : cases) {
            fill(form, c[0], c[1], c[2], c[3], c[4], c[5]);
            // The form stays open after each refusal, so the same instance is refilled for the
            // next row.
            clickShows(form, R.id.register_next, c[6]);
        }

        // the SMS code is asked for only with the agreement ticked
        type(form, R.id.user_register_phone, "13800010002");
        type(form, R.id.image_sign_et, "abcd");
        // Clears the toasts the loop produced, so awaitToast can only match the one raised by the
        // next click.
        ShadowToast.reset();
        click(form, R.id.user_register_verifica_code_get_phone);
        awaitToast("请阅读同意注册协议");
        // The one-argument lookup returns null here, which shows the backend sent no code at all.
        assertNull(backend.lastSmsCode("13800010002"));
        assertFalse(form.isFinishing());
    }

    /** The image code the screen reloaded after a refusal (the old one is replaced for the session). */
    private static String reloaded(Backend backend, String old) {
        // Polls until the session has an image code that differs from old; an equal code means the
        // screen has not reloaded yet. Returns the new code, which every later attempt must use.
        await(() -> backend.imageCodeFor(UserSession.getSid()) != null
                && !backend.imageCodeFor(UserSession.getSid()).equals(old));
        return backend.imageCodeFor(UserSession.getSid());
    }

    @Test
    public void serverRefusalsKeepTheFormOpenWithANewImageCode() {
        Backend backend = TestBackend.get();
        // This phone is already registered, so the SMS request below is refused.
        backend.addUser("13800010003", "taken_1");
        RegisterActivity form = openForm(backend);
        String imageCode = backend.imageCodeFor(UserSession.getSid());

        // a registered phone gets no SMS code
        type(form, R.id.user_register_phone, "13800010003");
        type(form, R.id.image_sign_et, imageCode);
        click(form, R.id.checkbox_remember);
        ShadowToast.reset();
        click(form, R.id.user_register_verifica_code_get_phone);
        awaitToast("手机号已注册");
        assertNull(backend.lastSmsCode("13800010003"));
        // The refusal replaced the image code, so the next request uses the new one.
        imageCode = reloaded(backend, imageCode);

        type(form, R.id.user_register_phone, "13800010004");
        type(form, R.id.image_sign_et, imageCode);
        click(form, R.id.user_register_verifica_code_get_phone);
        awaitToast("验证码发送成功");
        String sms = backend.lastSmsCode("13800010004", "A10001");
        // Picks a six-digit code that cannot equal the one sent: "111111" when the real code is
        // "000000", otherwise "000000".
        String wrongSms = sms.equals("000000") ? "111111" : "000000";

        fill(form, "13800010004", imageCode, wrongSms, "pass_12", "pass_12", "");
        clickShows(form, R.id.register_next, "短信验证码错误");
        imageCode = reloaded(backend, imageCode);
        // The referrer phone belongs to no account, so this attempt is refused even though the SMS
        // code is correct.
        fill(form, "13800010004", imageCode, sms, "pass_12", "pass_12", "13800019999");
        clickShows(form, R.id.register_next, "推荐人不存在");
        imageCode = reloaded(backend, imageCode);
        // The comparison ignores case, so the wrong code cannot match the real one even if the
        // server compares without regard to case.
        fill(form, "13800010004", "zzzz".equalsIgnoreCase(imageCode) ? "yyyy" : "zzzz", sms, "pass_12", "pass_12", "");
        clickShows(form, R.id.register_next, "图片验证码错误");
        // Even the last refusal reloads the image code.
        reloaded(backend, imageCode);
        assertFalse(form.isFinishing());
        // None of the refused attempts created an account.
        assertNull(backend.account("13800010004"));
    }

    @Test
    public void twoStepsCheckThePhoneThenRegister() {
        Backend backend = TestBackend.get();
        backend.addUser("13800010005", "taken_1");
        RegisterStep1Activity step1 = Robolectric.buildActivity(RegisterStep1Activity.class).setup().get();

        // The agreement is not yet ticked, so step 1 refuses before it checks the phone.
        type(step1, R.id.user_register_phone, "13800010006");
        ShadowToast.reset();
        click(step1, R.id.register_next);
        awaitToast("请阅读同意注册协议");
        click(step1, R.id.checkbox_remember);
        type(step1, R.id.user_register_phone, "13800010005");
        click(step1, R.id.register_next);
        awaitToast("手机号已注册");
        // Neither refusal started step 2.
        assertNull(shadowOf(step1).getNextStartedActivity());

        type(step1, R.id.user_register_phone, "13800010006");
        click(step1, R.id.register_next);
        // Step 1 starts step 2 for a result. That intent builds step 2 here and is later used to
        // route step 2's result back to step 1.
        await(() -> shadowOf(step1).peekNextStartedActivityForResult() != null);
        Intent toStep2 = shadowOf(step1).getNextStartedActivityForResult().intent;
        assertEquals(RegisterStep2Activity.class.getName(), toStep2.getComponent().getClassName());

        RegisterStep2Activity step2 = Robolectric.buildActivity(RegisterStep2Activity.class, toStep2).setup().get();
        // The phone is masked to its first three and last four digits.
        assertEquals("138****0006", ((TextView) step2.findViewById(R.id.phone_tv)).getText().toString());
        // the code is sent as the screen opens
        await(() -> backend.lastSmsCode("13800010006", "A10001") != null);
        type(step2, R.id.user_register_verifica_code_phone, backend.lastSmsCode("13800010006", "A10001"));
        type(step2, R.id.user_register_password_phone, "step_pass1");
        type(step2, R.id.user_register_password_confirm_phone, "step_pass2");
        ShadowToast.reset();
        click(step2, R.id.user_register_confirm_phone);
        // The confirmation differs, so the form refuses before it registers anything.
        awaitToast("两次密码不一致");
        type(step2, R.id.user_register_password_confirm_phone, "step_pass1");
        click(step2, R.id.user_register_confirm_phone);
        await(step2::isFinishing);
        awaitToast("注册成功");
        assertEquals(400, shadowOf(step2).getResultCode());
        assertNotNull(backend.account("13800010006"));
        assertEquals("step_pass1", backend.account("13800010006").password);

        // Hands step 2's result code to step 1, as Android would; step 1 finishes on receiving
        // 400.
        shadowOf(step1).receiveResult(toStep2, 400, null);
        assertTrue(step1.isFinishing());
    }
}
