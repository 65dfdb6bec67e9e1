/*
 * Connects ModifyPasswordActivity's four annotated fields to views found under the given source
 * view. Clicks on commit_btn go through a DebouncingOnClickListener to onViewClicked. unbind
 * reverses this once: it nulls the fields, detaches the listener, and throws if called again.
 */
package com.dalritor.calsazo.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.calsazo.R;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  private ModifyPasswordActivity target;

  private View commitBtnView;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has the wrong type, and the
    // quoted text names the field in that failure message.
    target.oldPswEt = Utils.findRequiredViewAsType(source, R.id.old_psw_et, "field 'oldPswEt'", EditText.class);
    target.newPswEt = Utils.findRequiredViewAsType(source, R.id.new_psw_et, "field 'newPswEt'", EditText.class);
    target.confimPswEt = Utils.findRequiredViewAsType(source, R.id.confim_psw_et, "field 'confimPswEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.commit_btn, "field 'commitBtn' and method 'onViewClicked'");
    target.commitBtn = Utils.castView(view, R.id.commit_btn, "field 'commitBtn'", Button.class);
    // Kept so unbind can still remove the click listener after target.commitBtn has been nulled.
    commitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a second unbind call hits the IllegalStateException above.
    this.target = null;

    target.oldPswEt = null;
    target.newPswEt = null;
    target.confimPswEt = null;
    target.commitBtn = null;

    commitBtnView.setOnClickListener(null);
    commitBtnView = null;
  }
}
