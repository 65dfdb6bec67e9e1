/*
 * A centered dialog with one button: it shows the message given to the constructor, and a tap on
 * its confirm button runs the overridable onConfirm hook and then dismisses. Views are looked up
 * and wired in onCreate, on first show.
 */
package com.calsazo.toolslibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calsazo.toolslibrary.R;

public class TipDialog extends Dialog implements View.OnClickListener {
    private LayoutInflater inflater;
    private Context context;
    private String message;
    private TextView messageView;
    private TextView confirmButton;
    private String confirmText;

    public TipDialog(Context context, String message) {
        this(context, R.style.mydialogstyle, message);
    }

    /**
     * Only stores the context and message and prepares an inflater; no views exist until onCreate
     * runs.
     */
    public TipDialog(Context context, int theme, String message) {
        super(context, theme);
        this.context = context;
        this.message = message;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(inflater.inflate(R.layout.my_tip_dialog, null));
        this.messageView = (TextView) findViewById(R.id.dialog_message);
        confirmButton = (TextView) findViewById(R.id.yes);
        // Without custom text, the button keeps the label from the layout.
        if(!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        messageView.setText(message);
        confirmButton.setOnClickListener(this);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Taps outside do not close the dialog; back-press cancelling is left at the Dialog
        // default.
        setCanceledOnTouchOutside(false);
        window.setWindowAnimations(R.style.mydialogstyle);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.yes) {
            // onConfirm runs before dismiss, so an override still sees the dialog as showing.
            onConfirm();
            dismiss();
        }
    }

    /**
     * Empty by default; a subclass overrides it to act on confirmation.
     */
    public void onConfirm() {
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
