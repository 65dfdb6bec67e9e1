/*
 * Checks the launch path: SplashActivity asks for WRITE_EXTERNAL_STORAGE, on a first run starts
 * WelcomeActivity and finishes, the welcome button starts MainActivity, whose four tab specs point
 * at the four list screens, and a second launch goes straight to MainActivity. launchGranting and
 * next are the steps the test repeats, and next fails the test when nothing was started. A second
 * test checks that MainActivity finishes only on the second back press.
 */
package com.dalritor.calsazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.dalritor.calsazo.activity.MainActivity;
import com.dalritor.calsazo.activity.bid.BidListActivity;
import com.dalritor.calsazo.activity.common.SplashActivity;
import com.dalritor.calsazo.activity.common.WelcomeActivity;
import com.dalritor.calsazo.activity.debt.DebtListActivity;
import com.dalritor.calsazo.activity.home.HomeActivity;
import com.dalritor.calsazo.activity.mine.MineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;


/** J1: the launcher asks for storage, shows the welcome page on a version's first run, then the four-tab frame. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Pops the oldest started intent, so each call sees the one after the last it returned.
     */
    private static Intent next(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started from " + activity.getClass().getSimpleName(), intent);
        return intent;
    }

    /**
     * Builds a splash and answers its permission request as granted by replaying
     * onRequestPermissionsResult; if it made no request, the splash is returned as built.
     */
    private static SplashActivity launchGranting() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        if (request != null) {
            shadowOf(splash).getNextStartedActivity(); // the system's permission dialog
            shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        return splash;
    }

    @Test
    public void firstRunShowsWelcomeThenMainAndLaterRunsOpenMainAtOnce() {
        // This first splash only serves to check the request; its started intents are never read.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertNotNull("storage permission not asked", request);
        assertTrue(java.util.Arrays.asList(request.requestedPermissions)
                .contains(android.Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // A new splash after granting; on this first run of the version it must start
        // WelcomeActivity and finish itself.
        splash = launchGranting();
        Intent welcome = next(splash);
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        WelcomeActivity welcomeActivity = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        welcomeActivity.findViewById(R.id.welcome_enter_btn).performClick();
        Intent main = next(welcomeActivity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ShadowTabHost tabs = shadowOf(mainActivity.getTabHost());
        // screens[i] pairs with tags[i], in the order the tabs are declared.
        Class<?>[] screens = {HomeActivity.class, BidListActivity.class, DebtListActivity.class, MineActivity.class};
        String[] tags = {"tab_home", "tab_bid", "tab_debt", "tab_mine"};
        for (int i = 0; i < tags.length; i++) {
            assertEquals(screens[i].getName(),
                    shadowOf(tabs.getSpecByTag(tags[i])).getContentAsIntent().getComponent().getClassName());
        }

        // a later run of the same version skips the welcome page
        SplashActivity again = launchGranting();
        // Runs the looper for one second of clock time before reading the intent, so a start
        // posted with a delay has been recorded.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
    }

    private static void pressBack(android.app.Activity activity) {
        // Sends a full down and up pair, as a hardware key does, so handlers acting on either
        // event see the press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backPressedTwiceExits() {
        // Built directly with a default intent, without the splash and welcome screens.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pressBack(main);
        // The first press leaves the activity running; the second, right after, finishes it.
        assertTrue(!main.isFinishing());
        pressBack(main);
        assertTrue(main.isFinishing());
    }
}
