/*
 * Connects FindPsdActivity to its layout through Butter Knife. The constructor finds each required
 * view under source and stores it in the activity's fields. It sends clicks from the code-request
 * text, both password eye icons and the submit button to the activity's single
 * onViewClicked(View), which must tell them apart by view id. unbind() reverses this by nulling
 * the activity fields and detaching the listeners, and it may run only once per binding.
 */
package com.dalritor.calsazo.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsazo.toolslibrary.widget.ClearEditText;
import com.dalritor.calsazo.R;

public class FindPsdActivity_ViewBinding implements Unbinder {
    private FindPsdActivity target;
    /**
     * Only views that carry a click listener are kept here, because unbind must reach them again
     * to detach those listeners; views that are only assigned to fields need no reference.
     */
    private View verificaCodeGetPhoneView;
    private View psdSeeView;
    private View psdSureSeeView;
    private View loginBtnView;

    /**
     * Must run on the UI thread. A listed id that is missing from source, or a view of the wrong
     * type, makes the lookup throw with the quoted field or method in its message, so the ids here
     * and in the layout must match.
     */
    @UiThread
    public FindPsdActivity_ViewBinding(final FindPsdActivity target, View source) {
        this.target = target;
        target.userUsernameEmailPhone = Utils.findRequiredViewAsType(source, R.id.user_username_email_phone, "field 'userUsernameEmailPhone'", ClearEditText.class);
        target.userVerificaCodePhone = Utils.findRequiredViewAsType(source, R.id.user_verifica_code_phone, "field 'userVerificaCodePhone'", ClearEditText.class);
        verificaCodeGetPhoneView = Utils.findRequiredView(source, R.id.user_verifica_code_get_phone, "field 'userVerificaCodeGetPhone' and method 'onViewClicked'");
        target.userVerificaCodeGetPhone = Utils.castView(verificaCodeGetPhoneView, R.id.user_verifica_code_get_phone, "field 'userVerificaCodeGetPhone'", TextView.class);
        // DebouncingOnClickListener ignores repeat clicks that fire in quick succession, so one
        // fast double tap does not reach onViewClicked twice.
        verificaCodeGetPhoneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.userPassword = Utils.findRequiredViewAsType(source, R.id.user_password, "field 'userPassword'", ClearEditText.class);
        psdSeeView = Utils.findRequiredView(source, R.id.user_psd_see_iv, "field 'userPsdSeeIv' and method 'onViewClicked'");
        target.userPsdSeeIv = Utils.castView(psdSeeView, R.id.user_psd_see_iv, "field 'userPsdSeeIv'", ImageView.class);
        psdSeeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.userPasswordSure = Utils.findRequiredViewAsType(source, R.id.user_password_sure, "field 'userPasswordSure'", ClearEditText.class);
        psdSureSeeView = Utils.findRequiredView(source, R.id.user_psd_sure_see_iv, "field 'userPsdSureSeeIv' and method 'onViewClicked'");
        target.userPsdSureSeeIv = Utils.castView(psdSureSeeView, R.id.user_psd_sure_see_iv, "field 'userPsdSureSeeIv'", ImageView.class);
        psdSureSeeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The submit button has no field in the activity; only its click is bound, so this
        // reference exists just so unbind can detach it.
        loginBtnView = Utils.findRequiredView(source, R.id.user_login_btn, "method 'onViewClicked'");
        loginBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FindPsdActivity target = this.target;
        // The target reference doubles as the bound flag: it is nulled here, so a second unbind
        // finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userUsernameEmailPhone = null;
        target.userVerificaCodePhone = null;
        target.userVerificaCodeGetPhone = null;
        target.userPassword = null;
        target.userPsdSeeIv = null;
        target.userPasswordSure = null;
        target.userPsdSureSeeIv = null;

        // Each anonymous listener holds target, so clearing them means the views no longer reach
        // the activity through these bindings.
        verificaCodeGetPhoneView.setOnClickListener(null);
        verificaCodeGetPhoneView = null;
        psdSeeView.setOnClickListener(null);
        psdSeeView = null;
        psdSureSeeView.setOnClickListener(null);
        psdSureSeeView = null;
        loginBtnView.setOnClickListener(null);
        loginBtnView = null;
    }
}
