/*
 * Connects the recyclerView field of a DebtDetailPeriodFragment to its view when constructed, and
 * sets it back to null on unbind.
 */
package com.dalritor.calsazo.activity.debt.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalritor.calsazo.R;

public class DebtDetailPeriodFragment_ViewBinding implements Unbinder {
  private DebtDetailPeriodFragment target;

  @UiThread
  public DebtDetailPeriodFragment_ViewBinding(DebtDetailPeriodFragment target, View source) {
    this.target = target;

    // Throws if source contains no RecyclerView with the id R.id.recyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebtDetailPeriodFragment target = this.target;
    // Because target is cleared first, a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
