/*
 * Shared dialog steps for the profile tests, all reading the latest dialog Robolectric has
 * recorded.
 */
package com.dalritor.calsazo.profile;

import static com.dalritor.calsazo.TestBackend.await;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.dalritor.calsazo.R;

import org.robolectric.shadows.ShadowDialog;

/** Steps the profile job tests share: the app's confirm and list dialogs. */
final class Profile {

    private Profile() {
    }

    /** Waits for a showing ConfirmDialog with message. */
    static Dialog awaitConfirm(String message) {
        // Polls until the latest dialog is showing and its message view holds exactly this text;
        // no dialog or no message view keeps waiting.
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
        // Clicks a row view freshly built by the adapter, so the list dialog must already be
        // showing.
        list.getAdapter().getView(index, null, list).performClick();
    }
}
