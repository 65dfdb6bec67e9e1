/*
 * Assigns BidRepayListFragment's recyclerView from the root view and nulls it in unbind. The
 * lookup throws if the id is missing or is not a RecyclerView. Clearing target first makes a
 * second unbind throw.
 */
package com.dalritor.calsazo.activity.bid.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalritor.calsazo.R;

public class BidRepayListFragment_ViewBinding implements Unbinder {
  private BidRepayListFragment target;

  @UiThread
  public BidRepayListFragment_ViewBinding(BidRepayListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BidRepayListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
