/*
 * Drives FindPsdActivity against the shared Backend. The first test asks for an SMS code, submits
 * a wrong code and then the one the backend recorded, and checks that the stored password changes
 * only on the second. The second test checks that an unregistered phone gets no code, then runs
 * the form's checks and checks that the screen stays open. fill sets all four fields every time,
 * so each case doesn't depend on the last.
 */
package com.dalritor.calsazo.account;

import static com.dalritor.calsazo.TestBackend.await;
import static com.dalritor.calsazo.TestBackend.awaitToast;
import static com.dalritor.calsazo.TestBackend.click;
import static com.dalritor.calsazo.TestBackend.clickShows;
import static com.dalritor.calsazo.TestBackend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.dalritor.calsazo.R;
import com.dalritor.calsazo.TestBackend;
import com.dalritor.calsazo.activity.user.FindPsdActivity;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J6: reset the login password with an SMS code; the screen's checks; an unknown phone and a wrong code. */
@RunWith(RobolectricTestRunner.class)
public class FindPsdTest {

    private static void fill(FindPsdActivity screen, String phone, String sms, String pwd, String again) {
        type(screen, R.id.user_username_email_phone, phone);
        type(screen, R.id.user_verifica_code_phone, sms);
        type(screen, R.id.user_password, pwd);
        type(screen, R.id.user_password_sure, again);
    }

    @Test
    public void smsCodeResetsThePassword() {
        Backend backend = TestBackend.get();
        backend.addUser("13600030001", "old_pass");
        FindPsdActivity screen = Robolectric.buildActivity(FindPsdActivity.class).setup().get();

        type(screen, R.id.user_username_email_phone, "13600030001");
        click(screen, R.id.user_verifica_code_get_phone);
        awaitToast("验证码发送成功");
        // Reads the code the backend recorded for this phone and the second argument as it stands,
        // so the test never guesses it.
        String sms = backend.lastSmsCode("13600030001", "A10002");

        // Picks a code sure to differ from the real one: if the real code is 000000 it sends
        // 111111, otherwise 000000.
        fill(screen, "13600030001", sms.equals("000000") ? "111111" : "000000", "new_pass", "new_pass");
        clickShows(screen, R.id.user_login_btn, "短信验证码错误");
        // The refused code must leave the old password in place.
        assertEquals("old_pass", backend.account("13600030001").password);

        fill(screen, "13600030001", sms, "new_pass", "new_pass");
        clickShows(screen, R.id.user_login_btn, "重置成功");
        // The screen finishes after a successful reset; the stored password is read only then.
        await(screen::isFinishing);
        assertEquals("new_pass", backend.account("13600030001").password);
    }

    @Test
    public void checksAndAnUnknownPhone() {
        Backend backend = TestBackend.get();
        FindPsdActivity screen = Robolectric.buildActivity(FindPsdActivity.class).setup().get();

        type(screen, R.id.user_username_email_phone, "13600030002");
        // Reset by hand because click is used here rather than clickShows, so an older toast can't
        // match.
        ShadowToast.reset();
        click(screen, R.id.user_verifica_code_get_phone);
        awaitToast("手机号未注册");
        // No code was recorded for the unregistered phone.
        assertNull(backend.lastSmsCode("13600030002"));

        // Each row is phone, SMS code, password, confirmation and expected toast; each breaks one
        // rule, for example pass1 has five characters, below six, and pass-12 has a hyphen.
        String[][] cases = {
                {"", "123456", "pass_1", "pass_1", "请输入手机号"},
                {"1360003", "123456", "pass_1", "pass_1", "手机号格式不正确"},
                {"13600030002", "", "pass_1", "pass_1", "请输入短信验证码"},
                {"13600030002", "123456", "", "pass_1", "密码不能为空"},
                {"13600030002", "123456", "pass_1", "", "确认密码不能为空"},
                {"13600030002", "123456", "pass1", "pass1", "请输入6-20位密码"},
                {"13600030002", "123456", "pass-12", "pass-12", "密码格式不正确(数字、字母或下划线)"},
                {"13600030002", "123456", "pass_12", "pass_13", "两次密码不一致"},
        };
        for (String[] c : cases) {
            fill(screen, c[0], c[1], c[2], c[3]);
            clickShows(screen, R.id.user_login_btn, c[4]);
        }
        // None of the refused submissions closes the screen.
        assertFalse(screen.isFinishing());
    }
}
