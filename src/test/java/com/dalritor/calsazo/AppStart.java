/*
 * Drives the app from SplashActivity to MainActivity the way a user would and prints the visible
 * texts of each screen it reaches. start() grants any storage permission the splash asks for. It
 * then follows each started intent by building that activity, pressing the welcome button where
 * there is one, until a MainActivity is reached, and builds the activity of each of its four tabs
 * from the tab specs. settle runs the main looper in real time so results of background calls
 * land, and show lays the window out at a fixed size before collect walks it.
 */
package com.dalritor.calsazo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalritor.calsazo.activity.MainActivity;
import com.dalritor.calsazo.activity.common.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The README's start command: runs the app from its launcher against the stand-in backend and prints each screen it
 * reaches with the texts it shows. Not part of the test suite (surefire's default includes leave it out).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        // Calling get() first starts the backend once and sets api.server before any activity is
        // built.
        System.out.println("stand-in backend at " + TestBackend.get().baseUrl());
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(screen);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        if (request != null) {
            // Drops the intent recorded for the system's permission dialog, so the loop below
            // reads only real screens.
            shadowOf(screen).getNextStartedActivity();
            System.out.println("-- storage permission granted: " + Arrays.toString(request.requestedPermissions));
            // Grants the permissions in the shadow application and replays the callback with one
            // PERMISSION_GRANTED per requested permission, as after the user agrees.
            shadowOf(screen.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        // Each pass waits for the current screen to start the next one; if nothing was started
        // after the wait, the run ends without reaching the tabs.
        while (!(screen instanceof MainActivity)) {
            // One second of wall time with the looper running; a screen whose next start comes
            // later is reported as the stop point.
            settle(1000);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                System.out.println("-- stopped at " + screen.getClass().getSimpleName());
                return;
            }
            screen = Robolectric.buildActivity(classOf(next), next).setup().get();
            show(screen);
            // Only a screen with this button gets a click; the click records the intent that the
            // next pass picks up.
            View enter = screen.findViewById(R.id.welcome_enter_btn);
            if (enter != null) {
                System.out.println("-- press " + ((TextView) enter).getText());
                enter.performClick();
            }
        }
        // Each tab's activity is built here from the intent in its spec and given two seconds for
        // its calls before its texts are printed.
        TabHost tabs = ((MainActivity) screen).getTabHost();
        for (String tag : new String[]{"tab_home", "tab_bid", "tab_debt", "tab_mine"}) {
            Intent content = shadowOf(shadowOf(tabs).getSpecByTag(tag)).getContentAsIntent();
            System.out.println("-- tab " + tag);
            Activity tab = Robolectric.buildActivity(classOf(content), content).setup().get();
            settle(2000);
            show(tab);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets background calls land on the main looper for a while. */
    private static void settle(long millis) {
        // Each step advances the looper clock by 50 ms and then sleeps 50 ms of real time so
        // background threads can post; 1000 ms gives about ten steps.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt only ends the wait early.
                return;
            }
        }
    }

    private static void show(Activity activity) {
        // Measures and lays out at exactly 1080 by 1920 so views that only create their children
        // during layout, such as lists, have content to read.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped and newlines become spaces, so each screen prints on one
            // line with texts in depth-first order.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
