package com.dalritor.calsazo.profile;

import static com.dalritor.calsazo.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalritor.calsazo.R;
import com.dalritor.calsazo.TestBackend;
import com.dalritor.calsazo.navigation.UserSession;

import backend.Account;
import backend.Session;

import org.robolectric.shadows.ShadowDialog;

/** Steps the profile job tests share: a logged-in user, the app's confirm and list dialogs, started screens. */
final class Profile {

    private Profile() {
    }

    /** Registers phone (password abc123) and logs the app in as it. */
    static Account loggedIn(String phone) {
        Account account = TestBackend.get().addUser(phone, "abc123");
        Session session = TestBackend.get().login(phone);
        UserSession.setSid(session.sid);
        UserSession.setPid(session.pid);
        UserSession.setUserName(phone);
        return account;
    }

    /** Gives account a personal identity, as the real-name check would. */
    static Account identified(Account account) {
        account.realName = "张三";
        account.identityNo = "ID" + account.phone;
        account.identityType = "1";
        account.memberType = 2;
        return account;
    }

    /** Waits for a showing ConfirmDialog with message. */
    static Dialog awaitConfirm(String message) {
        await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView text = d == null || !d.isShowing() ? null : d.findViewById(R.id.dialog_message);
            return text != null && message.contentEquals(text.getText());
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the confirm dialog's positive button. */
    static void confirm(String message) {
        awaitConfirm(message).findViewById(R.id.yes).performClick();
    }

    /** Taps row index of the showing ListDialog. */
    static void pickFromList(int index) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        list.getAdapter().getView(index, null, list).performClick();
    }

    /** The next screen activity started, which must be of type. */
    static Intent started(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started from " + activity.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Clicks a button the app throttles to one tap a second (ClickUtil). */
    static void clickThrottled(Activity activity, int id) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        com.dalritor.calsazo.TestBackend.click(activity, id);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
