/*
 * Connects BankcardWithDrawListActivity's recyclerView field to the view with id recyclerView
 * under a given root, and clears that field again on unbind.
 */
package com.dalritor.calsazo.activity.user.withdraw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalritor.calsazo.R;

public class BankcardWithDrawListActivity_ViewBinding implements Unbinder {
    private BankcardWithDrawListActivity target;
    @UiThread
    public BankcardWithDrawListActivity_ViewBinding(BankcardWithDrawListActivity target, View source) {
        this.target = target;

        // A required lookup: a missing view, or one of another type, raises an error naming the
        // field.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BankcardWithDrawListActivity target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

    }
}
