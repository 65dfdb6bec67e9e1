/*
 * Shows a centred dialog 85% of the screen wide that collects a sell price and a trade password.
 * onCreate builds and wires the views, onClick routes the two buttons, and onConfirm is the hook a
 * subclass overrides to act on the input. maxAmount is only displayed; nothing in this class
 * compares the entered price with it.
 */
package com.dalritor.calsazo.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalritor.calsazo.R;

import java.text.DecimalFormat;

/**
 * Asks for the sell price of a debt (at most maxAmount) and the trade password. Confirm hands
 * both texts to onConfirm and leaves the dialog open: the caller checks them and dismisses it when
 * the sale succeeds. Cancel closes it.
 */
public class DebtSellDialog extends Dialog implements View.OnClickListener {

    /**
     * Used only for the hint line, formatted with two decimals and no grouping: 1234.5 shows as
     * 1234.50.
     */
    private final double maxAmount;
    /**
     * Set in onCreate, so both fields stay null until the dialog is first shown.
     */
    private EditText priceEt;
    private EditText passwordEt;

    public DebtSellDialog(Context context, double maxAmount) {
        super(context, R.style.mydialogstyle);
        this.maxAmount = maxAmount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debt_sell_dialog);
        priceEt = (EditText) findViewById(R.id.debt_sell_price_et);
        passwordEt = (EditText) findViewById(R.id.debt_sell_password_et);
        TextView maxTv = (TextView) findViewById(R.id.debt_sell_max_tv);
        // "0.00" always prints two decimals, so 50 appears as 50.00.
        maxTv.setText("最多可卖 " + new DecimalFormat("0.00").format(maxAmount) + " 元");
        findViewById(R.id.debt_sell_cancel_tv).setOnClickListener(this);
        findViewById(R.id.debt_sell_confirm_tv).setOnClickListener(this);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Example: a 1080-pixel-wide display gives a 918-pixel dialog.
        params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f);
        window.setAttributes(params);
        // A tap outside does not close the dialog, so typed input is not lost by accident.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.debt_sell_confirm_tv) {
            // Both texts are trimmed, so surrounding spaces are dropped and input made only of
            // spaces arrives as an empty string.
            onConfirm(priceEt.getText().toString().trim(), passwordEt.getText().toString().trim());
        } else if (v.getId() == R.id.debt_sell_cancel_tv) {
            dismiss();
        }
    }

    /**
     * Called with the entered price and trade password (either may be empty). This base version
     * hides the soft keyboard; overrides check the input and make the sale.
     */
    public void onConfirm(String sellPrice, String tradePassword) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to use and no keyboard to hide.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
