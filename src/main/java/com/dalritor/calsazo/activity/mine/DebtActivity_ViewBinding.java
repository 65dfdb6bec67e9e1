/*
 * Sets DebtActivity's tab layout and pager fields from views found by id under a root view, and
 * throws at once if either is missing or has the wrong type. unbind nulls both fields and the
 * target, and a second unbind throws IllegalStateException.
 */
package com.dalritor.calsazo.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalritor.calsazo.R;

public class DebtActivity_ViewBinding implements Unbinder {
  private DebtActivity target;

  @UiThread
  public DebtActivity_ViewBinding(DebtActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebtActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.viewpager = null;
  }
}
