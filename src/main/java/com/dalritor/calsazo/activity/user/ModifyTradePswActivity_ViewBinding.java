/*
 * Connects ModifyTradePswActivity's seven annotated fields to views under the given source view.
 * Clicks on the send-code button, the commit button and the captcha image each go through their
 * own DebouncingOnClickListener to onViewClicked(View). The clicked view is passed on, so
 * onViewClicked tells the three apart by id. unbind works only once: it clears target first, nulls
 * every field, detaches all three listeners, and throws IllegalStateException on a repeat call.
 */
package com.dalritor.calsazo.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.calsazo.R;

public class ModifyTradePswActivity_ViewBinding implements Unbinder {
  private ModifyTradePswActivity target;

  /**
   * This field and the two below keep the clickable views separate from the target's fields,
   * because unbind nulls those fields before it removes the listeners.
   */
  private View verifyBtnView;

  private View commitBtnView;

  private View imageVerifyView;

  @UiThread
  public ModifyTradePswActivity_ViewBinding(final ModifyTradePswActivity target, View source) {
    this.target = target;

    View view;
    target.userVerificaCodePhone = Utils.findRequiredViewAsType(source, R.id.verifyCode_et, "field 'userVerificaCodePhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_verify, "field 'userVerificaCodeGetPhone' and method 'onViewClicked'");
    target.userVerificaCodeGetPhone = Utils.castView(view, R.id.btn_verify, "field 'userVerificaCodeGetPhone'", Button.class);
    verifyBtnView = view;
    // The debouncing listener holds back quick repeated taps, so a fast double tap on send-code
    // reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.newTradepswEt = Utils.findRequiredViewAsType(source, R.id.new_tradepsw_et, "field 'newTradepswEt'", EditText.class);
    target.confimTradepswEt = Utils.findRequiredViewAsType(source, R.id.confim_tradepsw_et, "field 'confimTradepswEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.commit_btn, "field 'commitBtn' and method 'onViewClicked'");
    target.commitBtn = Utils.castView(view, R.id.commit_btn, "field 'commitBtn'", Button.class);
    commitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ImageVerifyCodeEt = Utils.findRequiredViewAsType(source, R.id.ImageVerifyCode_et, "field 'ImageVerifyCodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.imageVerify_iv, "field 'imageVerifyIv' and method 'onViewClicked'");
    target.imageVerifyIv = Utils.castView(view, R.id.imageVerify_iv, "field 'imageVerifyIv'", ImageView.class);
    imageVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyTradePswActivity target = this.target;
    // this.target is nulled right after this guard, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userVerificaCodePhone = null;
    target.userVerificaCodeGetPhone = null;
    target.newTradepswEt = null;
    target.confimTradepswEt = null;
    target.commitBtn = null;
    target.ImageVerifyCodeEt = null;
    target.imageVerifyIv = null;

    verifyBtnView.setOnClickListener(null);
    verifyBtnView = null;
    commitBtnView.setOnClickListener(null);
    commitBtnView = null;
    // Each listener captures target, so removing all three releases the activity from these views.
    imageVerifyView.setOnClickListener(null);
    imageVerifyView = null;
  }
}
