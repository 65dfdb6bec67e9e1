/*
 * Connects MyBankCardListActivity's recyclerView field to the view with that id in the given
 * layout. unbind clears the field and sets target to null, so calling unbind a second time throws
 * IllegalStateException.
 */
package com.dalritor.calsazo.activity.user.bankcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalritor.calsazo.R;

public class MyBankCardListActivity_ViewBinding implements Unbinder {
  private MyBankCardListActivity target;

  @UiThread
  public MyBankCardListActivity_ViewBinding(MyBankCardListActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBankCardListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
