/*
 * A centered yes/no dialog that shows a message and runs one of two overridable hooks before
 * closing. The constructors only store the context and message and prepare an inflater. The views
 * are looked up and wired in onCreate, so setPositiveText has to be called before the dialog is
 * first shown for its label to reach the button. Tapping either button calls onPositiveClick or
 * onNegativeClick, then dismisses the dialog.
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

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private LayoutInflater inflater;
    private Context context;
    private String message;
    private TextView messageView;
    private TextView negativeButton;
    private TextView positiveButton;
    private String negativeText;
    private String positiveText;

    public ConfirmDialog(Context context, String message) {
        // Delegates with R.style.mydialogstyle as the theme; onCreate reuses the same style as the
        // window animation.
        this(context, R.style.mydialogstyle, message);
    }

    public ConfirmDialog(Context context, int theme, String message) {
        super(context, theme);
        this.context = context;
        this.message = message;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With a null parent, the layout_ attributes on the XML root are not applied.
        setContentView(inflater.inflate(R.layout.my_dialog, null));
        this.messageView = (TextView) findViewById(R.id.dialog_message);
        positiveButton = (TextView) findViewById(R.id.yes);
        negativeButton = (TextView) findViewById(R.id.no);
        // A null or empty custom label leaves the layout's own button text in place.
        if(!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        }
        if(!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        }
        messageView.setText(message);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Taps outside the dialog do not close it, so the buttons are the intended way out.
        setCanceledOnTouchOutside(false);
        window.setWindowAnimations(R.style.mydialogstyle);
    }

    @Override
    public void onClick(View view) {
        // Each hook runs before dismiss, so an override still sees the dialog as showing. Only the
        // two buttons are given this listener.
        if (view.getId() == R.id.yes) {
            onPositiveClick();
            dismiss();
        } else if (view.getId() == R.id.no) {
            onNegativeClick();
            dismiss();
        }
    }

    /**
     * Both hooks are empty by default; a subclass overrides them to react to the buttons.
     */
    public void onNegativeClick() {
    }

    public void onPositiveClick() {
    }

    public void setPositiveText(String text) {
        this.positiveText = text;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
