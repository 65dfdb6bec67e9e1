/*
 * Drives the home screen's version check against the test backend and follows the UpdateActivity
 * it starts. Each test edits, in place, the JSON object the backend serves for one version id.
 * servedVersion takes a deep copy first, and restore writes the copied keys back after every test
 * so later tests get the stock answer. The first test reads the update screen, presses update and
 * compares the installer's file with the backend's download byte for byte. The second test forces
 * the update, then serves the app's own version code and expects no update screen.
 */
package com.dalritor.calsazo.home;

import static com.dalritor.calsazo.TestBackend.await;
import static com.dalritor.calsazo.TestBackend.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.dalritor.calsazo.R;
import com.dalritor.calsazo.TestBackend;
import com.dalritor.calsazo.activity.UpdateActivity;
import com.dalritor.calsazo.activity.home.HomeActivity;

import backend.Backend;
import backend.MineServices;

import com.google.gson.JsonObject;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** J2: the home tab's version check opens UpdateActivity for a newer version, which downloads and installs it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private static final String VID = "201804091600001768906004";

    /**
     * The live object held by MineServices, so writes to it change what the next version check
     * receives; it stays null until servedVersion runs.
     */
    private JsonObject served;
    private JsonObject original;

    /**
     * Must run before a test edits served, because the copy it takes is what restore puts back.
     */
    private JsonObject servedVersion() {
        served = TestBackend.get().module(MineServices.class).versions.get(VID);
        original = served.deepCopy();
        return served;
    }

    @After
    public void restore() {
        // Undoes the io scheduler handler the forced-update test installs, which would otherwise
        // keep io work on the calling thread in later tests.
        RxJavaPlugins.reset();
        if (served != null) {
            // Only keys present in the copy are written back.
            for (String key : original.keySet()) {
                served.add(key, original.get(key));
            }
        }
    }

    private static Intent updateOpenedBy(HomeActivity home) {
        // getNextStartedActivity hands each intent out once, so the one-slot array keeps the
        // intent from the same call that ended the wait.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(UpdateActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void newerVersionIsShownDownloadedAndHandedToTheInstaller() throws Exception {
        Backend backend = TestBackend.get();
        servedVersion();
        Intent intent = updateOpenedBy(Robolectric.buildActivity(HomeActivity.class).setup().get());
        // Robolectric does not launch a started activity, so the caught intent is built into
        // UpdateActivity here.
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
        assertEquals("发现新版本 1.1", ((TextView) update.findViewById(R.id.update_version_tv)).getText().toString());
        assertTrue(((TextView) update.findViewById(R.id.update_remark_tv)).getText().toString().contains("邀请好友"));
        assertEquals(View.VISIBLE, update.findViewById(R.id.update_later_tv).getVisibility());

        click(update, R.id.update_btn);
        Intent[] install = new Intent[1];
        await(() -> (install[0] = shadowOf(update).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // Only the suffix of the intent's data is checked; the saved file's bytes are compared
        // with a fresh fetch of the backend's apk.
        File apk = new File(update.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        assertTrue(install[0].getData().toString().endsWith("/update.apk"));
        try (InputStream served = new URL(backend.baseUrl() + "/download/calsazo-1.1.apk").openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
        assertTrue(update.isFinishing());
    }

    @Test
    public void forcedUpdateCannotBeLeftAndNoUpdateOpensForTheSameVersion() {
        servedVersion().addProperty("forciblyUpdate", "1");
        Intent intent = updateOpenedBy(Robolectric.buildActivity(HomeActivity.class).setup().get());
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
        assertEquals(View.GONE, update.findViewById(R.id.update_later_tv).getVisibility());
        update.onBackPressed();
        assertFalse(update.isFinishing());

        // the app's own version code (1): the check, run at once, opens nothing
        served.addProperty("versionCode", 1);
        // With io work on the trampoline, the version check runs during setup, so the null check
        // below does not race a pending request.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestBackend.await(() -> true);
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
