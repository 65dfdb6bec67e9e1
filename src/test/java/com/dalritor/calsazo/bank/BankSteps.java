/*
 * Shared helpers for the bank tests, which move through screens the way Android would. open builds
 * the child activity from the intent the parent last started. deliver passes the child's result
 * back and runs the main looper, so the parent's handling is done before the next assertion. row
 * and awaitRows read the screen's recyclerView, and bank returns the backend's bank module.
 */
package com.dalritor.calsazo.bank;

import static com.dalritor.calsazo.TestBackend.await;
import static com.dalritor.calsazo.TestBackend.started;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalritor.calsazo.R;
import com.dalritor.calsazo.TestBackend;

import backend.BankServices;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Steps the bank and money job tests share. Their phones start with 1660618. */
final class BankSteps {

    private BankSteps() {
    }

    static BankServices bank() {
        return TestBackend.get().module(BankServices.class);
    }

    /** Starts the activity the given one started last (checking its class), as Android would. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** Hands the finished child's result to the activity that started it. */
    static void deliver(Activity to, Activity child) {
        ShadowActivity c = shadowOf(child);
        shadowOf(to).receiveResult(child.getIntent(), c.getResultCode(), c.getResultIntent());
        // Idling the main looper runs the work the parent posted while handling the result, so the
        // caller's next assertion sees it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row view at position of the screen's list, once the list has laid it out. */
    static View row(Activity activity, int position) {
        return TestBackend.row(activity.findViewById(R.id.recyclerView), position);
    }

    /** Waits until the list has n data rows. */
    static void awaitRows(Activity activity, int n, boolean footer) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Polls the adapter count, minus one when a footer row is present; for example 15 data
        // rows plus a load-more footer give 16 items.
        await(() -> list.getAdapter().getItemCount() - (footer ? 1 : 0) == n);
    }
}
