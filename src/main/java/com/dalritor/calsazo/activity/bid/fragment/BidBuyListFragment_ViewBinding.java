/*
 * Assigns BidBuyListFragment's list and refresh layout from the fragment's root view, and nulls
 * both in unbind. The target reference is cleared first, so a second unbind throws.
 */
package com.dalritor.calsazo.activity.bid.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsazo.toolslibrary.library.refresh.PtrClassicFrameLayout;
import com.dalritor.calsazo.R;

public class BidBuyListFragment_ViewBinding implements Unbinder {
  private BidBuyListFragment target;

  @UiThread
  public BidBuyListFragment_ViewBinding(BidBuyListFragment target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes these lookups throw rather than leave a
    // field null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ptrlayout = Utils.findRequiredViewAsType(source, R.id.ptrlayout, "field 'ptrlayout'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BidBuyListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ptrlayout = null;
  }
}
