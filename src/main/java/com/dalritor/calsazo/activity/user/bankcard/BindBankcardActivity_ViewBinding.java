/*
 * Binds the add-card screen's views to the activity's fields and routes clicks on the bank type
 * view to onViewClicked. The bank type view is kept in its own field so that unbind can remove its
 * click listener after the activity fields are cleared.
 */
package com.dalritor.calsazo.activity.user.bankcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.calsazo.R;

public class BindBankcardActivity_ViewBinding implements Unbinder {
  private BindBankcardActivity target;

  private View bankcardTypeView;

  @UiThread
  public BindBankcardActivity_ViewBinding(final BindBankcardActivity target, View source) {
    this.target = target;

    View view;
    // Looked up once and used twice: as the bankcardTypeTv field and as the click source. The
    // description names both uses in the error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.bankcard_type_tv, "field 'bankcardTypeTv' and method 'onViewClicked'");
    target.bankcardTypeTv = Utils.castView(view, R.id.bankcard_type_tv, "field 'bankcardTypeTv'", TextView.class);
    bankcardTypeView = view;
    // The debouncing listener drops a click that comes right after another, so a quick double tap
    // opens the bank list once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bankcardNumberEt = Utils.findRequiredViewAsType(source, R.id.bankcard_number_et, "field 'bankcardNumberEt'", EditText.class);
    target.bankcardNameEt = Utils.findRequiredViewAsType(source, R.id.bankcard_name_et, "field 'bankcardNameEt'", EditText.class);
    target.bankcardPhoneEt = Utils.findRequiredViewAsType(source, R.id.bankcard_phone_et, "field 'bankcardPhoneEt'", EditText.class);
    target.commitBtn = Utils.findRequiredViewAsType(source, R.id.commit_btn, "field 'commitBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindBankcardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bankcardTypeTv = null;
    target.bankcardNumberEt = null;
    target.bankcardNameEt = null;
    target.bankcardPhoneEt = null;
    target.commitBtn = null;

    // Removes the listener, which holds the activity through target, so the view no longer refers
    // to the activity.
    bankcardTypeView.setOnClickListener(null);
    bankcardTypeView = null;
  }
}
