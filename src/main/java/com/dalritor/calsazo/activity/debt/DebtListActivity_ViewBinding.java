/*
 * Assigns DebtListActivity's three view fields from a root view, failing at construction on a
 * missing id or wrong view type, and nulls them again in unbind. No click listeners are bound, so
 * the activity wires its own.
 */
package com.dalritor.calsazo.activity.debt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsazo.toolslibrary.library.refresh.PtrClassicFrameLayout;
import com.dalritor.calsazo.R;

public class DebtListActivity_ViewBinding implements Unbinder {
    private DebtListActivity target;

    @UiThread
    public DebtListActivity_ViewBinding(DebtListActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refrshLayout = Utils.findRequiredViewAsType(source, R.id.refrshLayout, "field 'refrshLayout'", PtrClassicFrameLayout.class);
        target.fabUpSlide = Utils.findRequiredViewAsType(source, R.id.fab_up_slide, "field 'fabUpSlide'", FloatingActionButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DebtListActivity target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refrshLayout = null;
        target.fabUpSlide = null;
    }
}
