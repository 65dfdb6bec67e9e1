/*
 * Assigns DebtCanFragment's recycler view and refresh layout from a root view by id, and sets them
 * back to null on unbind. The target is held only between those two calls.
 */
package com.dalritor.calsazo.activity.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsazo.toolslibrary.library.refresh.PtrClassicFrameLayout;
import com.dalritor.calsazo.R;

public class DebtCanFragment_ViewBinding implements Unbinder {
  private DebtCanFragment target;

  @UiThread
  public DebtCanFragment_ViewBinding(DebtCanFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type; the quoted
    // field name is used in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ptrlayout = Utils.findRequiredViewAsType(source, R.id.ptrlayout, "field 'ptrlayout'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebtCanFragment target = this.target;
    // Clearing target before the fields makes a second unbind find null and throw instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ptrlayout = null;
  }
}
