/*
 * Wires BindPhoneActivity's six view fields and three click handlers to views under a root view,
 * and undoes all of it in unbind. The code button, commit button and captcha image each get a
 * DebouncingOnClickListener. Each listener forwards the clicked view to onViewClicked, which tells
 * them apart by id. The three listener views are kept in fields so that unbind can remove their
 * listeners.
 */
package com.dalritor.calsazo.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalritor.calsazo.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {

    private BindPhoneActivity target;

    private View viewVerify;
    private View viewCommit;
    private View viewImageVerify;

    @UiThread
    public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
        this.target = target;

        target.newphoneEt = Utils.findRequiredViewAsType(source, R.id.newphone_et, "field 'newphoneEt'", EditText.class);
        target.userVerificaCodePhone = Utils.findRequiredViewAsType(source, R.id.verifyCode_et, "field 'userVerificaCodePhone'", EditText.class);
        // findRequiredView followed by castView is used for views that also get a listener, so one
        // lookup serves both the field and the click handler. The description names both uses for
        // the error raised if the view is missing.
        View verifyView = Utils.findRequiredView(source, R.id.btn_verify, "field 'userVerificaCodeGetPhone' and method 'onViewClicked'");
        target.userVerificaCodeGetPhone = Utils.castView(verifyView, R.id.btn_verify, "field 'userVerificaCodeGetPhone'", Button.class);
        viewVerify = verifyView;
        // The debouncing listener ignores fast repeat clicks, so a double tap calls onViewClicked
        // once.
        viewVerify.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        View commitView = Utils.findRequiredView(source, R.id.commit_btn, "field 'commitBtn' and method 'onViewClicked'");
        target.commitBtn = Utils.castView(commitView, R.id.commit_btn, "field 'commitBtn'", Button.class);
        viewCommit = commitView;
        viewCommit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.ImageVerifyCodeEt = Utils.findRequiredViewAsType(source, R.id.ImageVerifyCode_et, "field 'ImageVerifyCodeEt'", EditText.class);
        View imageVerifyView = Utils.findRequiredView(source, R.id.imageVerify_iv, "field 'imageVerifyIv' and method 'onViewClicked'");
        target.imageVerifyIv = Utils.castView(imageVerifyView, R.id.imageVerify_iv, "field 'imageVerifyIv'", ImageView.class);
        viewImageVerify = imageVerifyView;
        viewImageVerify.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BindPhoneActivity target = this.target;
        // A second unbind throws because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.newphoneEt = null;
        target.userVerificaCodePhone = null;
        target.userVerificaCodeGetPhone = null;
        target.commitBtn = null;
        target.ImageVerifyCodeEt = null;
        target.imageVerifyIv = null;

        // The anonymous listeners hold target. Removing them means these views no longer reference
        // the activity after unbind.
        viewVerify.setOnClickListener(null);
        viewVerify = null;
        viewCommit.setOnClickListener(null);
        viewCommit = null;
        viewImageVerify.setOnClickListener(null);
        viewImageVerify = null;
    }
}
