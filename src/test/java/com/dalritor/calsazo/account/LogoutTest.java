/*
 * Covers logging out. The first test opens PersonalActivity for an account logged in through
 * TestBackend, cancels the confirm dialog, then confirms it. The second ends the session on the
 * backend, so the next call from PersonalActivity gets code 1037. The app then logs out and starts
 * MainActivity with intentType 0, and the running MainActivity, handed that intent, starts
 * LoginActivity.
 */
package com.dalritor.calsazo.account;

import static com.dalritor.calsazo.TestBackend.await;
import static com.dalritor.calsazo.TestBackend.click;
import static com.dalritor.calsazo.TestBackend.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.dalritor.calsazo.R;
import com.dalritor.calsazo.TestBackend;
import com.dalritor.calsazo.activity.MainActivity;
import com.dalritor.calsazo.activity.mine.PersonalActivity;
import com.dalritor.calsazo.activity.user.LoginActivity;
import com.dalritor.calsazo.navigation.UserSession;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J7: the personal centre's logout button; code 1037 on a call logs out and the main frame opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutButtonAsksThenEndsTheSession() {
        loggedIn("13500040001");
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();

        click(personal, R.id.logout_btn);
        // The click shows a new dialog each time, so the latest dialog is looked up again for the
        // second click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.no).performClick();
        assertTrue(UserSession.isLoggedIn());
        assertFalse(personal.isFinishing());

        click(personal, R.id.logout_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertFalse(UserSession.isLoggedIn());
        assertEquals("", UserSession.getPid());
        assertTrue(personal.isFinishing());
    }

    @Test
    public void code1037LogsOutAndOpensLogin() {
        Backend backend = TestBackend.get();
        // Built before logging in and kept alive, so it can be handed the intent the logout sends.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        loggedIn("13500040002");
        // Ends the session only on the backend; the app keeps its pid until a call is answered
        // with 1037.
        backend.endSession(UserSession.getPid());

        ActivityController<PersonalActivity> personal = Robolectric.buildActivity(PersonalActivity.class).setup();
        await(() -> !UserSession.isLoggedIn());
        // The start is read from the application's shadow, not from an activity's.
        Intent toMain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(toMain);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // The default of -1 tells an absent extra from 0.
        assertEquals(0, toMain.getIntExtra("intentType", -1));

        // MainActivity is singleTask: the running one gets the intent through onNewIntent
        main.newIntent(toMain);
        Intent toLogin = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // Closing the screen stops it from logging out the next test.
        personal.pause().stop().destroy(); // its other calls, still answering 1037, would log the next test out
    }
}
