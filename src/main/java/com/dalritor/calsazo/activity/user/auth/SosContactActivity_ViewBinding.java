/*
 * Fills SosContactActivity's six view fields by id and sends clicks on the relation field and the
 * commit button to its single onViewClicked handler. Each required lookup throws at once if the id
 * is absent or the widget has another type, so a mismatch between layout and fields shows up at
 * bind time, not at first use. unbind sets every field to null and detaches both listeners.
 * Calling it twice throws.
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

public class SosContactActivity_ViewBinding implements Unbinder {
    private SosContactActivity target;

    /**
     * Only the two clickable views are kept, because only they carry listeners that must be
     * removed later.
     */
    private View viewRelationTv;
    private View viewCommitBtn;

    @UiThread
    public SosContactActivity_ViewBinding(final SosContactActivity target, View source) {
        this.target = target;

        View view;
        target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.relation_tv, "field 'relationTv' and method 'onViewClicked'");
        target.relationTv = Utils.castView(view, R.id.relation_tv, "field 'relationTv'", TextView.class);
        viewRelationTv = view;
        // Debounced, so a quick double tap opens one relation dialog instead of two stacked ones.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
        target.emailEt = Utils.findRequiredViewAsType(source, R.id.email_et, "field 'emailEt'", EditText.class);
        target.qqEt = Utils.findRequiredViewAsType(source, R.id.qq_et, "field 'qqEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.commit_btn, "field 'commitBtn' and method 'onViewClicked'");
        target.commitBtn = Utils.castView(view, R.id.commit_btn, "field 'commitBtn'", Button.class);
        viewCommitBtn = view;
        // Shares the debouncing flag, so a double tap does not run submit twice before the first
        // click has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SosContactActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameEt = null;
        target.relationTv = null;
        target.phoneEt = null;
        target.emailEt = null;
        target.qqEt = null;
        target.commitBtn = null;

        // Removing the listeners drops the callbacks that captured target, so the views no longer
        // point at the activity.
        viewRelationTv.setOnClickListener(null);
        viewRelationTv = null;
        viewCommitBtn.setOnClickListener(null);
        viewCommitBtn = null;
    }
}
