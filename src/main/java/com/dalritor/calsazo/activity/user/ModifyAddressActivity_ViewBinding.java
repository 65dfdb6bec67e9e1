/*
 * Binds ModifyAddressActivity's four annotated fields to views in its layout. Clicks on the city
 * row and the commit button are routed to onViewClicked through debouncing listeners. unbind
 * clears the fields and detaches both listeners, and it throws if the bindings were already
 * cleared.
 */
package com.dalritor.calsazo.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.calsazo.R;

public class ModifyAddressActivity_ViewBinding implements Unbinder {
  private ModifyAddressActivity target;

  /**
   * Kept so that unbind can remove the listeners set in the constructor.
   */
  private View chooseCityView;
  private View commitBtnView;

  @UiThread
  public ModifyAddressActivity_ViewBinding(ModifyAddressActivity target, View source) {
    this.target = target;

    View view;
    // The city row is both a bound field and a click source, so it is looked up once and then cast
    // to RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rLayout_choose_city, "field 'rLayoutChooseCity' and method 'onViewClicked'");
    target.rLayoutChooseCity = Utils.castView(view, R.id.rLayout_choose_city, "field 'rLayoutChooseCity'", RelativeLayout.class);
    chooseCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editWholeAddr = Utils.findRequiredViewAsType(source, R.id.edit_whole_addr, "field 'editWholeAddr'", EditText.class);
    target.editCity = Utils.findRequiredViewAsType(source, R.id.edit_city, "field 'editCity'", EditText.class);
    view = Utils.findRequiredView(source, R.id.commit_btn, "field 'commitBtn' and method 'onViewClicked'");
    target.commitBtn = Utils.castView(view, R.id.commit_btn, "field 'commitBtn'", Button.class);
    commitBtnView = view;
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
    ModifyAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rLayoutChooseCity = null;
    target.editWholeAddr = null;
    target.editCity = null;
    target.commitBtn = null;

    // Listeners are detached before the references are dropped, so neither view keeps the activity
    // reachable.
    chooseCityView.setOnClickListener(null);
    chooseCityView = null;
    commitBtnView.setOnClickListener(null);
    commitBtnView = null;
  }
}
