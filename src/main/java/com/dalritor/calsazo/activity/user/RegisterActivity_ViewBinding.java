/*
 * Connects RegisterActivity's annotated fields and click handler to the inflated layout. The
 * constructor looks up each view by id, casts it to the field's type and stores it on the
 * activity, and unbind undoes all of this. Five views also get a DebouncingOnClickListener that
 * forwards to onViewClicked, and those views are kept in private fields so unbind can remove their
 * listeners. unbind may run only once after construction; a second call throws.
 */
package com.dalritor.calsazo.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsazo.toolslibrary.widget.ClearEditText;
import com.dalritor.calsazo.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private RegisterActivity target;

  /**
   * Views that carry a click listener, held only so unbind can detach it; the activity's fields
   * for the same views are nulled separately.
   */
  private View imageSignIvView;
  private View verifyCodeGetView;
  private View rememberCheckView;
  private View protocolView;
  private View nextView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, if the id is missing or the view has
    // another type, so the layout and the fields must match.
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.circleImageView, "field 'circleImageView'", ImageView.class);
    target.userRegisterPhone = Utils.findRequiredViewAsType(source, R.id.user_register_phone, "field 'userRegisterPhone'", ClearEditText.class);
    target.imageSignEt = Utils.findRequiredViewAsType(source, R.id.image_sign_et, "field 'imageSignEt'", ClearEditText.class);
    // Views that fill a field and also receive clicks are found once and then cast, so the field
    // and the listener use the same instance.
    view = Utils.findRequiredView(source, R.id.image_sign_iv, "field 'imageSignIv' and method 'onViewClicked'");
    target.imageSignIv = Utils.castView(view, R.id.image_sign_iv, "field 'imageSignIv'", ImageView.class);
    imageSignIvView = view;
    // The debouncing listener ignores further clicks until the main thread has re-enabled it, so a
    // fast double tap on this image reloads it once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.signLl = Utils.findRequiredViewAsType(source, R.id.sign_ll, "field 'signLl'", LinearLayout.class);
    target.userRegisterVerificaCodePhone = Utils.findRequiredViewAsType(source, R.id.user_register_verifica_code_phone, "field 'userRegisterVerificaCodePhone'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.user_register_verifica_code_get_phone, "field 'userRegisterVerificaCodeGetPhone' and method 'onViewClicked'");
    target.userRegisterVerificaCodeGetPhone = Utils.castView(view, R.id.user_register_verifica_code_get_phone, "field 'userRegisterVerificaCodeGetPhone'", TextView.class);
    verifyCodeGetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userRegisterPasswordPhone = Utils.findRequiredViewAsType(source, R.id.user_register_password_phone, "field 'userRegisterPasswordPhone'", ClearEditText.class);
    target.userRegisterPasswordConfirmPhone = Utils.findRequiredViewAsType(source, R.id.user_register_password_confirm_phone, "field 'userRegisterPasswordConfirmPhone'", ClearEditText.class);
    target.userRegisterRecommend = Utils.findRequiredViewAsType(source, R.id.user_register_recommend, "field 'userRegisterRecommend'", ClearEditText.class);
    // The checkbox also routes its clicks to onViewClicked, but the CheckBox still toggles its own
    // checked state.
    view = Utils.findRequiredView(source, R.id.checkbox_remember, "field 'checkboxRemember' and method 'onViewClicked'");
    target.checkboxRemember = Utils.castView(view, R.id.checkbox_remember, "field 'checkboxRemember'", CheckBox.class);
    rememberCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtRemember = Utils.findRequiredViewAsType(source, R.id.txt_remember, "field 'txtRemember'", TextView.class);
    view = Utils.findRequiredView(source, R.id.register_protocol, "field 'registerProtocol' and method 'onViewClicked'");
    target.registerProtocol = Utils.castView(view, R.id.register_protocol, "field 'registerProtocol'", TextView.class);
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_next, "field 'registerNext' and method 'onViewClicked'");
    target.registerNext = Utils.castView(view, R.id.register_next, "field 'registerNext'", TextView.class);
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
    RegisterActivity target = this.target;
    // The target is copied to a local so the fields can still be cleared after this.target is set
    // to null; the null check makes a second unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleImageView = null;
    target.userRegisterPhone = null;
    target.imageSignEt = null;
    target.imageSignIv = null;
    target.signLl = null;
    target.userRegisterVerificaCodePhone = null;
    target.userRegisterVerificaCodeGetPhone = null;
    target.userRegisterPasswordPhone = null;
    target.userRegisterPasswordConfirmPhone = null;
    target.userRegisterRecommend = null;
    target.checkboxRemember = null;
    target.txtRemember = null;
    target.registerProtocol = null;
    target.registerNext = null;

    // Removing the listeners stops a later click from calling into an activity whose view fields
    // are now null.
    imageSignIvView.setOnClickListener(null);
    imageSignIvView = null;
    verifyCodeGetView.setOnClickListener(null);
    verifyCodeGetView = null;
    rememberCheckView.setOnClickListener(null);
    rememberCheckView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
