/*
 * Attaches LoginActivity to its layout through Butter Knife. The constructor finds every required
 * view under source, fills the activity's fields and routes clicks to its handlers. unbind()
 * clears the fields and listeners exactly once. Six views go to onViewClicked(View), which
 * branches on the view id, while the captcha image goes to the no-argument onViewClicked() that
 * reloads it.
 */
package com.dalritor.calsazo.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsazo.toolslibrary.widget.ClearEditText;
import com.dalritor.calsazo.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;
    /**
     * Only views that carry a listener are kept, because unbind must detach each one.
     */
    private View psdSeeView;
    private View imageSignView;
    private View rememberPasswordView;
    private View forgetPasswordView;
    private View loginBtnView;
    private View loginByMsgView;
    private View registerView;

    /**
     * Runs on the UI thread. A missing id or a view of the wrong type throws with the quoted field
     * or method in its message, so the ids here, in the layout and in the activity's annotations
     * must agree.
     */
    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;
        target.circleImageView = Utils.findRequiredViewAsType(source, R.id.circleImageView, "field 'circleImageView'", ImageView.class);
        target.userLoginUsernameEmailPhone = Utils.findRequiredViewAsType(source, R.id.user_login_username_email_phone, "field 'userLoginUsernameEmailPhone'", ClearEditText.class);
        target.userLoginPassword = Utils.findRequiredViewAsType(source, R.id.user_login_password, "field 'userLoginPassword'", ClearEditText.class);
        psdSeeView = Utils.findRequiredView(source, R.id.user_psd_see_iv, "field 'userPsdSeeIv' and method 'onViewClicked'");
        target.userPsdSeeIv = Utils.castView(psdSeeView, R.id.user_psd_see_iv, "field 'userPsdSeeIv'", ImageView.class);
        psdSeeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.checkboxRemember = Utils.findRequiredViewAsType(source, R.id.checkbox_remember, "field 'checkboxRemember'", CheckBox.class);
        target.txtRemember = Utils.findRequiredViewAsType(source, R.id.txt_remember, "field 'txtRemember'", TextView.class);
        target.imageSignEt = Utils.findRequiredViewAsType(source, R.id.image_sign_et, "field 'imageSignEt'", EditText.class);
        // This view is both a field and a click source: it is found once, cast to ImageView for
        // imageSignIv, and that same instance receives the listener.
        imageSignView = Utils.findRequiredView(source, R.id.image_sign_iv, "field 'imageSignIv' and method 'onViewClicked'");
        target.imageSignIv = Utils.castView(imageSignView, R.id.image_sign_iv, "field 'imageSignIv'", ImageView.class);
        imageSignView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Calls the no-argument overload, so this tap reloads the captcha instead of going
                // through the id switch.
                target.onViewClicked();
            }
        });
        target.signLl = Utils.findRequiredViewAsType(source, R.id.sign_ll, "field 'signLl'", LinearLayout.class);
        // The rememberPassword row has no field of its own; checkbox_remember above is bound as a
        // field but given no listener here.
        rememberPasswordView = Utils.findRequiredView(source, R.id.rememberPassword, "method 'onViewClicked'");
        rememberPasswordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        forgetPasswordView = Utils.findRequiredView(source, R.id.forgetPassword, "method 'onViewClicked'");
        forgetPasswordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The login button is bound for its click only; the activity holds no field for it.
        loginBtnView = Utils.findRequiredView(source, R.id.user_login_btn, "method 'onViewClicked'");
        loginBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        loginByMsgView = Utils.findRequiredView(source, R.id.login_by_msg, "method 'onViewClicked'");
        loginByMsgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        registerView = Utils.findRequiredView(source, R.id.user_register_tv, "method 'onViewClicked'");
        registerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A null target marks the binding as spent, so a second unbind throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.circleImageView = null;
        target.userLoginUsernameEmailPhone = null;
        target.userLoginPassword = null;
        target.userPsdSeeIv = null;
        target.checkboxRemember = null;
        target.txtRemember = null;
        target.imageSignEt = null;
        target.imageSignIv = null;
        target.signLl = null;

        // Each anonymous listener holds target, so detaching them means the views no longer reach
        // the activity through these bindings.
        psdSeeView.setOnClickListener(null);
        psdSeeView = null;
        imageSignView.setOnClickListener(null);
        imageSignView = null;
        rememberPasswordView.setOnClickListener(null);
        rememberPasswordView = null;
        forgetPasswordView.setOnClickListener(null);
        forgetPasswordView = null;
        loginBtnView.setOnClickListener(null);
        loginBtnView = null;
        loginByMsgView.setOnClickListener(null);
        loginByMsgView = null;
        registerView.setOnClickListener(null);
        registerView = null;
    }
}
