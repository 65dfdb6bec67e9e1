/*
 * Wires SelectUserAuthTypeActivity's two buttons. Each button is found by id, stored in its field
 * and given a listener that calls onViewClicked, which tells the two apart by view id. unbind
 * clears both fields and both listeners.
 */
package com.dalritor.calsazo.activity.user.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.calsazo.R;

public class SelectUserAuthTypeActivity_ViewBinding implements Unbinder {
    private SelectUserAuthTypeActivity target;

    /**
     * Root views are kept here, apart from the target's fields, so their listeners can still be
     * removed in unbind.
     */
    private View viewPerCommitBtn;
    private View viewComCommitBtn;

    @UiThread
    public SelectUserAuthTypeActivity_ViewBinding(final SelectUserAuthTypeActivity target, View source) {
        this.target = target;

        View view;
        // A missing id, or a view that is not a Button, throws here with the field and method
        // named in the message.
        view = Utils.findRequiredView(source, R.id.per_commit_btn, "field 'perCommitBtn' and method 'onViewClicked'");
        target.perCommitBtn = Utils.castView(view, R.id.per_commit_btn, "field 'perCommitBtn'", Button.class);
        viewPerCommitBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.com_commit_btn, "field 'comCommitBtn' and method 'onViewClicked'");
        target.comCommitBtn = Utils.castView(view, R.id.com_commit_btn, "field 'comCommitBtn'", Button.class);
        viewComCommitBtn = view;
        // Both listeners share one debouncing flag, so a quick tap on one button and then the
        // other triggers only the first.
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
        SelectUserAuthTypeActivity target = this.target;
        // Throws if unbind is called a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.perCommitBtn = null;
        target.comCommitBtn = null;

        // Removing the listeners drops the callbacks that captured target, so the buttons no
        // longer point at the activity.
        viewPerCommitBtn.setOnClickListener(null);
        viewPerCommitBtn = null;
        viewComCommitBtn.setOnClickListener(null);
        viewComCommitBtn = null;
    }
}
