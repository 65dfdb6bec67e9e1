/*
 * Connects LoginFastActivity's annotated fields to the views in its layout and wires their click
 * listeners. The constructor looks up each required view by id, casts it and stores it on the
 * target. Four views also get debouncing listeners that call the matching onViewClicked overload;
 * the captcha image calls the no-argument one and the rest pass the clicked view. unbind clears
 * the fields and the listeners, and it may run only once.
 */
package com.dalritor.calsazo.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsazo.toolslibrary.widget.ClearEditText;
import com.dalritor.calsazo.R;

public class LoginFastActivity_ViewBinding implements Unbinder {
  private LoginFastActivity target;

  /**
   * These views are kept so unbind can detach their listeners; the login button has no field on
   * the target, so this is its only reference.
   */
  private View imageSignIvView;
  private View getPhoneCodeView;
  private View registerProtocolView;
  private View loginBtnView;

  @UiThread
  public LoginFastActivity_ViewBinding(LoginFastActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from the layout or has another type, and
    // the quoted text names the field in that error.
    target.userUsernameEmailPhone = Utils.findRequiredViewAsType(source, R.id.user_username_email_phone, "field 'userUsernameEmailPhone'", ClearEditText.class);
    target.image_sign_et = Utils.findRequiredViewAsType(source, R.id.image_sign_et, "field 'image_sign_et'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.image_sign_iv, "field 'image_sign_iv' and method 'onViewClicked'");
    target.image_sign_iv = Utils.castView(view, R.id.image_sign_iv, "field 'image_sign_iv'", ImageView.class);
    imageSignIvView = view;
    // DebouncingOnClickListener ignores clicks that arrive too close together, so a double tap
    // does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.userVerificaCodePhone = Utils.findRequiredViewAsType(source, R.id.user_verifica_code_phone, "field 'userVerificaCodePhone'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.user_verifica_code_get_phone, "field 'userVerificaCodeGetPhone' and method 'onViewClicked'");
    target.userVerificaCodeGetPhone = Utils.castView(view, R.id.user_verifica_code_get_phone, "field 'userVerificaCodeGetPhone'", TextView.class);
    getPhoneCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.checkboxRemember = Utils.findRequiredViewAsType(source, R.id.checkbox_remember, "field 'checkboxRemember'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.register_protocol, "field 'registerProtocol' and method 'onViewClicked'");
    target.registerProtocol = Utils.castView(view, R.id.register_protocol, "field 'registerProtocol'", TextView.class);
    registerProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_login_btn, "method 'onViewClicked'");
    loginBtnView = view;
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
    LoginFastActivity target = this.target;
    // A second unbind throws instead of quietly repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userUsernameEmailPhone = null;
    target.image_sign_et = null;
    target.image_sign_iv = null;
    target.userVerificaCodePhone = null;
    target.userVerificaCodeGetPhone = null;
    target.checkboxRemember = null;
    target.registerProtocol = null;

    // Each listener is removed before its view reference is dropped, so the views stop holding the
    // activity through them.
    imageSignIvView.setOnClickListener(null);
    imageSignIvView = null;
    getPhoneCodeView.setOnClickListener(null);
    getPhoneCodeView = null;
    registerProtocolView.setOnClickListener(null);
    registerProtocolView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
  }
}
