/*
 * Binds ComUserAuthActivity's two text fields and next button, and routes the button's clicks to
 * onViewClicked through a debouncing listener. unbind clears them and can run only once.
 */
package com.dalritor.calsazo.activity.user.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.calsazo.R;

public class ComUserAuthActivity_ViewBinding implements Unbinder {
  private ComUserAuthActivity target;

  private View nextBtnView;

  @UiThread
  public ComUserAuthActivity_ViewBinding(final ComUserAuthActivity target, View source) {
    this.target = target;

    View view;
    target.realnameEt = Utils.findRequiredViewAsType(source, R.id.realname_et, "field 'realnameEt'", EditText.class);
    target.idNumberEt = Utils.findRequiredViewAsType(source, R.id.id_number_et, "field 'idNumberEt'", EditText.class);
    // One lookup serves both the nextBtn field and the click handler.
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onViewClicked'");
    target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", Button.class);
    nextBtnView = view;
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
    ComUserAuthActivity target = this.target;
    // Unbinding twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.realnameEt = null;
    target.idNumberEt = null;
    target.nextBtn = null;

    // Removing the listener releases the anonymous class's hold on the activity.
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
  }
}
