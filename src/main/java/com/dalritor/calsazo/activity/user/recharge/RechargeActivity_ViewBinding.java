/*
 * Connects RechargeActivity's four fields to their layout views by id, failing if a view is
 * missing or of the wrong type. Clicks on the chose_bank_ll row go through a debouncing listener
 * to onViewClicked. That row has no field on the activity, so its view is kept here, and unbind
 * removes its listener after clearing the fields; unbind may run only once.
 */
package com.dalritor.calsazo.activity.user.recharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsazo.toolslibrary.widget.ClearEditText;
import com.dalritor.calsazo.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  private View choseBankView;

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    target.priceEt = Utils.findRequiredViewAsType(source, R.id.price_et, "field 'priceEt'", ClearEditText.class);
    target.passwordEv = Utils.findRequiredViewAsType(source, R.id.password_ev, "field 'passwordEv'", ClearEditText.class);
    target.bankTv = Utils.findRequiredViewAsType(source, R.id.bank_tv, "field 'bankTv'", TextView.class);
    target.buyNow = Utils.findRequiredViewAsType(source, R.id.buy_now, "field 'buyNow'", TextView.class);
    // The row has a click handler but no field, so it is looked up without a cast.
    view = Utils.findRequiredView(source, R.id.chose_bank_ll, "method 'onViewClicked'");
    choseBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceEt = null;
    target.passwordEv = null;
    target.bankTv = null;
    target.buyNow = null;

    choseBankView.setOnClickListener(null);
    choseBankView = null;
  }
}
