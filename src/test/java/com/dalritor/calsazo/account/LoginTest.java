/*
 * Drives LoginActivity against the shared Backend. A wrong password makes the screen show sign_ll
 * and obtain an image code for the current sid; the right password with that code logs in and
 * posts LOGIN on the EventBus. It also leaves a pid whose backend session belongs to the phone and
 * stores the password encoded. A second test shows that unticking rememberPassword leaves the
 * stored password empty.
 */
package com.dalritor.calsazo.account;

import static com.dalritor.calsazo.TestBackend.await;
import static com.dalritor.calsazo.TestBackend.awaitToast;
import static com.dalritor.calsazo.TestBackend.click;
import static com.dalritor.calsazo.TestBackend.eventsDuring;
import static com.dalritor.calsazo.TestBackend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalritor.calsazo.R;
import com.dalritor.calsazo.TestBackend;
import com.dalritor.calsazo.activity.user.LoginActivity;
import com.dalritor.calsazo.navigation.EventBusHelper;
import com.dalritor.calsazo.navigation.UserSession;
import com.dalritor.calsazo.navigation.codec.PasswordCodec;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J4: log in with a password; a failure asks for the image code; the session and the remembered password are kept. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void wrongPasswordThenImageCodeAndRightPasswordLogsIn() {
        Backend backend = TestBackend.get();
        backend.addUser("13900000001", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        type(login, R.id.user_login_username_email_phone, "13900000001");
        type(login, R.id.user_login_password, "wrong12");
        click(login, R.id.user_login_btn);
        // Both waits are needed: the image code row has to appear, and the backend must have
        // issued a code for the current sid before it can be typed.
        await(() -> login.findViewById(R.id.sign_ll).getVisibility() == View.VISIBLE);
        await(() -> backend.imageCodeFor(UserSession.getSid()) != null);

        type(login, R.id.user_login_password, "secret1");
        type(login, R.id.image_sign_et, backend.imageCodeFor(UserSession.getSid()));
        List<EventBusHelper.EventType> events = eventsDuring(() -> {
            click(login, R.id.user_login_btn);
            await(login::isFinishing);
        });
        awaitToast("登录成功");
        assertTrue(events.contains(EventBusHelper.EventType.LOGIN));

        assertNotNull(backend.session(UserSession.getPid()));
        assertEquals("13900000001", backend.session(UserSession.getPid()).account.phone);
        // The stored password is encoded; PasswordCodec.decode must give back what was typed.
        assertEquals("secret1", PasswordCodec.decode(UserSession.getPassword()));
    }

    @Test
    public void passwordIsNotKeptWhenRememberIsUnticked() {
        TestBackend.get().addUser("13900000002", "secret2");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The box starts ticked, so one click unticks it.
        click(login, R.id.rememberPassword);
        type(login, R.id.user_login_username_email_phone, "13900000002");
        type(login, R.id.user_login_password, "secret2");
        click(login, R.id.user_login_btn);
        await(login::isFinishing);
        assertEquals("", UserSession.getPassword());
    }
}
