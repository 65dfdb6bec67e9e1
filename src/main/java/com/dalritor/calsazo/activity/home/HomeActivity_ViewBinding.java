/*
 * Sets HomeActivity's three view fields from views found by id under a given root view, and clears
 * them again on unbind. Construction throws if an id is missing or its view has a different type.
 * unbind works only once: target is nulled first, so a second call throws IllegalStateException.
 */
package com.dalritor.calsazo.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsazo.toolslibrary.library.refresh.PtrClassicFrameLayout;
import com.dalritor.calsazo.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the error message raised when the view is missing or of the
    // wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refrshLayout = Utils.findRequiredViewAsType(source, R.id.refrshLayout, "field 'refrshLayout'", PtrClassicFrameLayout.class);
    target.fabUpSlide = Utils.findRequiredViewAsType(source, R.id.fab_up_slide, "field 'fabUpSlide'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refrshLayout = null;
    target.fabUpSlide = null;
  }
}
