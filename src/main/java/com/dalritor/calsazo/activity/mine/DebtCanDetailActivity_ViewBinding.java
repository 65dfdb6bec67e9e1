/*
 * Sets DebtCanDetailActivity's list and refresh-layout fields from views found by id under a root
 * view, and throws at once if either is missing or of the wrong type. unbind nulls both fields and
 * drops the target, so a repeated call throws IllegalStateException.
 */
package com.dalritor.calsazo.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsazo.toolslibrary.library.refresh.PtrClassicFrameLayout;
import com.dalritor.calsazo.R;

public class DebtCanDetailActivity_ViewBinding implements Unbinder {
  private DebtCanDetailActivity target;

  @UiThread
  public DebtCanDetailActivity_ViewBinding(DebtCanDetailActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ptrlayout = Utils.findRequiredViewAsType(source, R.id.ptrlayout, "field 'ptrlayout'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebtCanDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ptrlayout = null;
  }
}
