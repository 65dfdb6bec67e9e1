/*
 * Shared helpers for the job tests: one Backend per JVM, accounts set up on it and mirrored into
 * UserSession, and steps that drive screens while running the main looper. get() starts the server
 * and sets api.server, so it has to run before screens make calls. The account helpers build on
 * one another, loggedIn then identified then investor. await is the wait under the toast, row and
 * started helpers, and click always idles the looper after performClick.
 */
package com.dalritor.calsazo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalritor.calsazo.bean.EventFilterBean;
import com.dalritor.calsazo.navigation.EventBusHelper;
import com.dalritor.calsazo.navigation.UserSession;

import backend.Account;
import backend.Backend;
import backend.Session;

import io.reactivex.plugins.RxJavaPlugins;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The stand-in backend, started once for the test JVM, and the few steps the job tests share. */
public final class TestBackend {

    /**
     * Created lazily by get() under the class lock and never replaced or stopped, so accounts and
     * sessions added by one test remain for the later ones.
     */
    private static Backend backend;

    private TestBackend() {
    }

    /** Starts the stand-in on a free port and points the app at it through api.server. */
    public static synchronized Backend get() {
        if (backend == null) {
            // Port 0 lets the system choose a free port; baseUrl() then carries the chosen one.
            backend = new Backend().start(0);
            backend.setSmsInterval(0);
            System.setProperty("api.server", backend.baseUrl());
        }
        return backend;
    }

    /** Registers phone (password abc123) and logs the app in as it. */
    public static Account loggedIn(String phone) {
        // Logs in on the backend directly, not through the login screen, and copies the session's
        // sid and pid into UserSession so the app's calls carry them.
        Account account = get().addUser(phone, "abc123");
        Session session = get().login(phone);
        UserSession.setSid(session.sid);
        UserSession.setPid(session.pid);
        UserSession.setUserName(phone);
        return account;
    }

    /** Gives account a personal identity, as the real-name check would. */
    public static Account identified(Account account) {
        account.realName = "张三";
        // Uses the phone's characters from index 7 on; for 13500040001 that is 0001, so with
        // 11-digit phones the number differs between accounts.
        account.identityNo = "11010119900101" + account.phone.substring(7);
        account.identityType = "1";
        account.memberType = 2;
        return account;
    }

    /** A logged-in user ready to invest: identity, qualification, trade password 123456 and the balance. */
    public static Account investor(String phone, double balance) {
        // Starts from identified(loggedIn(phone)), so the phone is registered and logged in before
        // the investor fields are set.
        Account account = identified(loggedIn(phone));
        account.qualifiedInvestor = true;
        account.tradePassword = "123456";
        account.balance = balance;
        return account;
    }

    /**
     * Runs the main looper until the condition holds (background calls post their results to it), letting its clock
     * run so that delayed posts and animations of the screens go on.
     */
    public static void await(BooleanSupplier condition) {
        // Allows 15 s of wall time; each pass advances the looper clock 50 ms, checks, then sleeps
        // 20 ms so background threads can post.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that becomes true at the deadline still
            // passes; the latest toast in the message shows where the screen stopped.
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

    /** Runs steps and fails on any error RxJava had nowhere to deliver, which on a device ends the app. */
    public static void withoutCrash(Runnable steps) {
        // A thread-safe list, since the handler can be called from Rx worker threads while the
        // test thread runs.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            steps.run();
        } finally {
            // Resetting to null in finally restores RxJava's default handling even when steps
            // throw, so later tests don't quietly collect errors.
            RxJavaPlugins.setErrorHandler(null);
        }
        // Comparing with an empty list makes a failure print the collected errors.
        assertEquals(Collections.emptyList(), crashes);
    }

    /** Waits for a toast with the given text. */
    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks and waits for the toast, which must be a new one. */
    public static void clickShows(Activity activity, int id, String toast) {
        // Without the reset, a toast with the same text from an earlier step would satisfy
        // awaitToast at once.
        ShadowToast.reset();
        click(activity, id);
        awaitToast(toast);
    }

    /** The app's EventBus events posted while steps run. */
    public static List<EventBusHelper.EventType> eventsDuring(Runnable steps) {
        // Only events posted between register and unregister are counted.
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            steps.run();
        } finally {
            EventBus.getDefault().unregister(events);
        }
        return events.types;
    }

    public static final class Events {
        final List<EventBusHelper.EventType> types = new ArrayList<>();

        @Subscribe
        public void onEvent(EventFilterBean event) {
            // Keeps only the type of each EventFilterBean; other event classes are not received.
            types.add(event.type);
        }
    }

    /**
     * Sets the text directly with no key events; an id that is absent or not a TextView fails with
     * NullPointerException or ClassCastException.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Clicks and runs the looper, which re-enables ButterKnife's clicks (a static flag, kept across tests). */
    public static void click(View view) {
        view.performClick();
        // idle() runs only tasks already due at the current clock time, not delayed ones.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a button the app throttles to one tap a second (ClickUtil), once the second has passed. */
    public static void clickThrottled(Activity activity, int id) {
        // 1100 ms rather than 1000 puts the clock clearly past the one-second window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        click(activity, id);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row view at position of the list, scrolled to and laid out. */
    public static View row(RecyclerView list, int position) {
        // Scrolls, then waits until pending adapter updates are applied and the holder is bound;
        // the holder is looked up again after the wait, since await returns nothing.
        list.scrollToPosition(position);
        await(() -> !list.hasPendingAdapterUpdates() && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for the next screen the activity starts (past the system's permission dialog), which must be of type. */
    public static Intent started(Activity activity, Class<?> type) {
        await(() -> {
            // Peeks inside the condition, so only intents without a component, such as the
            // permission dialog's, are consumed; the real one is taken after the wait.
            Intent next = shadowOf(activity).peekNextStartedActivity();
            while (next != null && next.getComponent() == null) {
                shadowOf(activity).getNextStartedActivity();
                next = shadowOf(activity).peekNextStartedActivity();
            }
            return next != null;
        });
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
