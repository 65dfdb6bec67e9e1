/*
 * Fills BidListActivity's view fields by id from a source view when constructed, and nulls them
 * again in unbind. The stored target is the only state. unbind clears it first, so a second unbind
 * finds null and throws.
 */
package com.dalritor.calsazo.activity.bid;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsazo.toolslibrary.library.refresh.PtrClassicFrameLayout;
import com.dalritor.calsazo.R;

public class BidListActivity_ViewBinding implements Unbinder {
  private BidListActivity target;

  @UiThread
  public BidListActivity_ViewBinding(BidListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the requested
    // class. The quoted field name goes into that message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refrshLayout = Utils.findRequiredViewAsType(source, R.id.refrshLayout, "field 'refrshLayout'", PtrClassicFrameLayout.class);
    target.fabUpSlide = Utils.findRequiredViewAsType(source, R.id.fab_up_slide, "field 'fabUpSlide'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BidListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refrshLayout = null;
    target.fabUpSlide = null;
  }
}
