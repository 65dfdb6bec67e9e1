/*
 * Binds RegisterStep1Activity's three fields and its click handler. Each field view is looked up
 * by id and cast, while the protocol and next views are found only to receive a
 * DebouncingOnClickListener that forwards to onViewClicked. Those two views are kept so unbind can
 * remove their listeners after clearing the fields. unbind throws if it is called twice.
 */
package com.dalritor.calsazo.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsazo.toolslibrary.widget.ClearEditText;
import com.dalritor.calsazo.R;

public class RegisterStep1Activity_ViewBinding implements Unbinder {
  private RegisterStep1Activity target;

  /**
   * No activity field holds these two views, so these references are the only way unbind can reach
   * them to clear their listeners.
   */
  private View protocolView;
  private View nextView;

  @UiThread
  public RegisterStep1Activity_ViewBinding(RegisterStep1Activity target, View source) {
    this.target = target;

    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.circleImageView, "field 'circleImageView'", ImageView.class);
    target.userRegisterPhone = Utils.findRequiredViewAsType(source, R.id.user_register_phone, "field 'userRegisterPhone'", ClearEditText.class);
    target.checkboxRemember = Utils.findRequiredViewAsType(source, R.id.checkbox_remember, "field 'checkboxRemember'", CheckBox.class);
    View view;
    // Found with findRequiredView alone because there is no field to fill; a missing id still
    // throws, naming onViewClicked.
    view = Utils.findRequiredView(source, R.id.register_protocol, "method 'onViewClicked'");
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_next, "method 'onViewClicked'");
    nextView = view;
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
    RegisterStep1Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleImageView = null;
    target.userRegisterPhone = null;
    target.checkboxRemember = null;

    protocolView.setOnClickListener(null);
    protocolView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
