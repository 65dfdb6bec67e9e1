/*
 * Binds the withdraw screen's layout views into fields of a WithDrawActivity and sends clicks on
 * the bank chooser row to the activity's onViewClicked through a debouncing listener. The
 * constructor fills the fields from the given source view, and unbind later clears them and
 * removes the listener.
 */
package com.dalritor.calsazo.activity.user.withdraw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsazo.toolslibrary.widget.ClearEditText;
import com.dalritor.calsazo.R;

public class WithDrawActivity_ViewBinding implements Unbinder {
  private WithDrawActivity target;

  /**
   * Kept only so unbind can remove the click listener set in the constructor.
   */
  private View choseBankLlView;

  @UiThread
  public WithDrawActivity_ViewBinding(final WithDrawActivity target, View source) {
    this.target = target;

    View view;
    target.bankTv = Utils.findRequiredViewAsType(source, R.id.bank_tv, "field 'bankTv'",
        TextView.class);
    // The description string names both the field and the click method, so an error about a
    // missing id shows what needs it.
    view = Utils.findRequiredView(source, R.id.chose_bank_ll, "field 'choseBankLl' and method 'onViewClicked'");
    target.choseBankLl = Utils.castView(view, R.id.chose_bank_ll, "field 'choseBankLl'", LinearLayout.class);
    choseBankLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.moneyEt = Utils.findRequiredViewAsType(source, R.id.money_et, "field 'moneyEt'",
        ClearEditText.class);
    target.passwordEv = Utils.findRequiredViewAsType(source, R.id.password_ev, "field 'passwordEv'",
        ClearEditText.class);
    target.availableAmountTv = Utils.findRequiredViewAsType(source, R.id.availableAmount_tv,
        "field 'availableAmountTv'", TextView.class);
    target.withdrawTv = Utils.findRequiredViewAsType(source, R.id.withdraw_tv, "field 'withdrawTv'",
        TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithDrawActivity target = this.target;
    // A second unbind call fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bankTv = null;
    target.choseBankLl = null;
    target.moneyEt = null;
    target.passwordEv = null;
    target.availableAmountTv = null;
    target.withdrawTv = null;

    // Clearing the listener drops the anonymous class's reference to the activity.
    choseBankLlView.setOnClickListener(null);
    choseBankLlView = null;
  }
}
