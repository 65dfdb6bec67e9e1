/*
 * Connects RealnamePayActivity's fields to views in its layout and wires their clicks. The
 * constructor looks up each view by id, failing if a required view is absent or of the wrong type,
 * and assigns it to the activity's field. For the three clickable views it installs a debouncing
 * listener that forwards to onViewClicked. Those views are also kept here so unbind can detach
 * their listeners, and unbind may run only once.
 */
package com.dalritor.calsazo.activity.user.bankcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.calsazo.R;

public class RealnamePayActivity_ViewBinding implements Unbinder {
  private RealnamePayActivity target;

  /**
   * The clickable views are held separately because unbind must remove each listener from the view
   * itself, after the activity's fields have been nulled.
   */
  private View verifyBtnView;

  private View commitBtnView;

  private View imageVerifyView;

  @UiThread
  public RealnamePayActivity_ViewBinding(final RealnamePayActivity target, View source) {
    this.target = target;

    View view;
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneTv'", TextView.class);
    target.userVerificaCodePhone = Utils.findRequiredViewAsType(source, R.id.verifyCode_et, "field 'userVerificaCodePhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_verify, "field 'userVerificaCodeGetPhone' and method 'onViewClicked'");
    target.userVerificaCodeGetPhone = Utils.castView(view, R.id.btn_verify, "field 'userVerificaCodeGetPhone'", Button.class);
    // The same view object is both the bound field and the click source.
    verifyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same onViewClicked, which switches on the view id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit_btn, "field 'commitBtn' and method 'onViewClicked'");
    target.commitBtn = Utils.castView(view, R.id.commit_btn, "field 'commitBtn'", Button.class);
    commitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ImageVerifyCodeEt = Utils.findRequiredViewAsType(source, R.id.ImageVerifyCode_et, "field 'ImageVerifyCodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imageVerify_iv, "field 'imageVerifyIv' and method 'onViewClicked'");
    target.imageVerifyIv = Utils.castView(view, R.id.imageVerify_iv, "field 'imageVerifyIv'", ImageView.class);
    imageVerifyView = view;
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
    RealnamePayActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneTv = null;
    target.userVerificaCodePhone = null;
    target.userVerificaCodeGetPhone = null;
    target.commitBtn = null;
    target.ImageVerifyCodeEt = null;
    target.imageVerifyIv = null;

    // Clearing the listeners drops the anonymous listeners' reference to the activity.
    verifyBtnView.setOnClickListener(null);
    verifyBtnView = null;
    commitBtnView.setOnClickListener(null);
    commitBtnView = null;
    imageVerifyView.setOnClickListener(null);
    imageVerifyView = null;
  }
}
