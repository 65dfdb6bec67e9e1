/*
 * Binds RegisterStep2Activity's views into its fields and wires its two buttons to the activity's
 * click methods. unbind reverses all of it, and the instance can only be unbound once.
 */
package com.dalritor.calsazo.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsazo.toolslibrary.widget.ClearEditText;
import com.dalritor.calsazo.R;

/**
 * Holds the target and the two clicked views only so that unbind can clear them later.
 */
public class RegisterStep2Activity_ViewBinding implements Unbinder {
  private RegisterStep2Activity target;

  private View getCodeView;

  private View confirmView;

  @UiThread
  public RegisterStep2Activity_ViewBinding(final RegisterStep2Activity target, View source) {
    this.target = target;

    View view;
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneTv'", TextView.class);
    target.userRegisterVerificaCodePhone = Utils.findRequiredViewAsType(source, R.id.user_register_verifica_code_phone, "field 'userRegisterVerificaCodePhone'", ClearEditText.class);
    // The same view backs both the field and the onSendSmsCodeClicked handler, so it is looked up
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.user_register_verifica_code_get_phone, "field 'userRegisterVerificaCodeGetPhone' and method 'onSendSmsCodeClicked'");
    target.userRegisterVerificaCodeGetPhone = Utils.castView(view, R.id.user_register_verifica_code_get_phone, "field 'userRegisterVerificaCodeGetPhone'", TextView.class);
    // Kept so unbind can remove this listener.
    getCodeView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so one tap sends at most one
    // SMS request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendSmsCodeClicked();
      }
    });
    target.userRegisterPasswordPhone = Utils.findRequiredViewAsType(source, R.id.user_register_password_phone, "field 'userRegisterPasswordPhone'", ClearEditText.class);
    target.userRegisterPasswordConfirmPhone = Utils.findRequiredViewAsType(source, R.id.user_register_password_confirm_phone, "field 'userRegisterPasswordConfirmPhone'", ClearEditText.class);
    target.userRegisterRecommend = Utils.findRequiredViewAsType(source, R.id.user_register_recommend, "field 'userRegisterRecommend'", ClearEditText.class);
    // The confirm button has no field in the activity; it is looked up only to attach
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.user_register_confirm_phone, "method 'onViewClicked'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterStep2Activity target = this.target;
    // A second call throws because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the activity's view fields are nulled, so any later unbind fails
    // fast.
    this.target = null;

    target.phoneTv = null;
    target.userRegisterVerificaCodePhone = null;
    target.userRegisterVerificaCodeGetPhone = null;
    target.userRegisterPasswordPhone = null;
    target.userRegisterPasswordConfirmPhone = null;
    target.userRegisterRecommend = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
