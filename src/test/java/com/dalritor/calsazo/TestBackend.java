package com.dalritor.calsazo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import backend.Backend;

import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The stand-in backend, started once for the test JVM, and the few steps the job tests share. */
public final class TestBackend {

    private static Backend backend;

    private TestBackend() {
    }

    /** Starts the stand-in on a free port and points the app at it through api.server. */
    public static synchronized Backend get() {
        if (backend == null) {
            backend = new Backend().start(0);
            backend.setSmsInterval(0);
            System.setProperty("api.server", backend.baseUrl());
        }
        return backend;
    }

    /** Runs the main looper until the condition holds (background calls post their results to it). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for a toast with the given text. */
    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
