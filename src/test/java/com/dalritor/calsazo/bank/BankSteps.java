package com.dalritor.calsazo.bank;

import static com.dalritor.calsazo.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalritor.calsazo.R;
import com.dalritor.calsazo.TestBackend;
import com.dalritor.calsazo.navigation.UserSession;

import backend.Account;
import backend.BankServices;
import backend.Session;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** Steps the bank and money job tests share. Their phones start with 1660618. */
final class BankSteps {

    private BankSteps() {
    }

    /** A registered user with a verified personal identity, logged in in the app. */
    static Account loggedIn(String phone) {
        Account a = TestBackend.get().addUser(phone, "abc123");
        a.realName = "张三";
        a.identityNo = "110101199003071234";
        a.identityType = "1";
        a.memberType = 2;
        Session s = TestBackend.get().login(phone);
        UserSession.setSid(s.sid);
        UserSession.setPid(s.pid);
        UserSession.setUserName(phone);
        return a;
    }

    static BankServices bank() {
        return TestBackend.get().module(BankServices.class);
    }

    /** Starts the activity the given one started last (checking its class), as Android would. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished child's result to the activity that started it. */
    static void deliver(Activity to, Activity child) {
        ShadowActivity c = shadowOf(child);
        shadowOf(to).receiveResult(child.getIntent(), c.getResultCode(), c.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row view at position of the screen's list, once the list has laid it out. */
    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits (letting the clock run, for delayed starts such as the paged lists') until the list has n data rows. */
    static void awaitRows(Activity activity, int n, boolean footer) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.getAdapter().getItemCount() - (footer ? 1 : 0) == n;
        });
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Lets the click throttles (one tap a second) take the next tap. */
    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }
}
