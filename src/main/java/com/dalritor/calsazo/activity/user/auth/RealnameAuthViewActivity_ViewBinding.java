/*
 * Looks up RealnameAuthViewActivity's three text views by id, stores them in its fields, and
 * clears them again in unbind. No click listeners are attached, so unbind only has fields to
 * reset.
 */
package com.dalritor.calsazo.activity.user.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalritor.calsazo.R;

public class RealnameAuthViewActivity_ViewBinding implements Unbinder {
    private RealnameAuthViewActivity target;

    @UiThread
    public RealnameAuthViewActivity_ViewBinding(RealnameAuthViewActivity target, View source) {
        this.target = target;

        target.realnameTv = Utils.findRequiredViewAsType(source, R.id.realname_tv, "field 'realnameTv'", TextView.class);
        target.idTypeTv = Utils.findRequiredViewAsType(source, R.id.id_type_tv, "field 'idTypeTv'", TextView.class);
        target.idNumberTv = Utils.findRequiredViewAsType(source, R.id.id_number_tv, "field 'idNumberTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RealnameAuthViewActivity target = this.target;
        // Clearing target first means a repeated unbind throws instead of setting the fields to
        // null a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.realnameTv = null;
        target.idTypeTv = null;
        target.idNumberTv = null;
    }
}
