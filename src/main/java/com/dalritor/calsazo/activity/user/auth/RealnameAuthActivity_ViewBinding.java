/*
 * Fills RealnameAuthActivity's four view fields from the given root view and sends clicks on the
 * ID type field to onViewClicked; unbind undoes both. Each lookup fails at once if its id is
 * missing or the view has another type, so the layout and the field types must match.
 */
package com.dalritor.calsazo.activity.user.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.calsazo.R;

public class RealnameAuthActivity_ViewBinding implements Unbinder {
    private RealnameAuthActivity target;

    /**
     * Kept so that unbind can still detach the click listener after the target's field has been
     * set to null.
     */
    private View viewIdTypeEt;

    @UiThread
    public RealnameAuthActivity_ViewBinding(final RealnameAuthActivity target, View source) {
        this.target = target;

        View view;
        target.realnameEt = Utils.findRequiredViewAsType(source, R.id.realname_et, "field 'realnameEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.id_type_et, "field 'idTypeEt' and method 'onViewClicked'");
        target.idTypeEt = Utils.castView(view, R.id.id_type_et, "field 'idTypeEt'", TextView.class);
        viewIdTypeEt = view;
        // The debouncing listener ignores further clicks until the pending re-enable has run on
        // the main thread, so a quick double tap opens only one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.idNumberEt = Utils.findRequiredViewAsType(source, R.id.id_number_et, "field 'idNumberEt'", EditText.class);
        target.nextBtn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'nextBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RealnameAuthActivity target = this.target;
        // A second unbind is an error rather than a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.realnameEt = null;
        target.idTypeEt = null;
        target.idNumberEt = null;
        target.nextBtn = null;

        viewIdTypeEt.setOnClickListener(null);
        viewIdTypeEt = null;
    }
}
