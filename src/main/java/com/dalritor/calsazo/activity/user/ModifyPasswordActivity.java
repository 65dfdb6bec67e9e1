/*
 * Lets a logged-in user change the login password. submitPasswordChange reads the three fields,
 * stops at the first failed check with a toast, and only then sends the old, new and confirmation
 * values to modifyUserPwd. The submit button is disabled while the request runs and is re-enabled
 * only on error. On success the session's pid and sid are emptied, RESULT_OK is set and the screen
 * closes. A server error with code 1036 instead asks the user to complete identity verification.
 */
package com.dalritor.calsazo.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsazo.toolslibrary.base.BaseActivity;
import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.ExceptionHandle;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.utils.ToastUtil;
import com.calsazo.toolslibrary.widget.ConfirmDialog;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.activity.user.auth.SelectUserAuthTypeActivity;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.navigation.UserSession;

public class ModifyPasswordActivity extends BaseActivity {


    @BindView(R.id.old_psw_et)
    EditText oldPswEt;
    @BindView(R.id.new_psw_et)
    EditText newPswEt;
    @BindView(R.id.confim_psw_et)
    EditText confimPswEt;
    @BindView(R.id.commit_btn)
    Button commitBtn;


    @Override
    protected int getLayoutId() {
        return R.layout.modify_password_activity;
    }

    @Override
    protected void initViews() {
        setTitleText("修改登录密码");
        // ButterKnife.bind fills the four @BindView fields and attaches the commit_btn click to
        // onViewClicked, so every field read in submitPasswordChange depends on this call.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.commit_btn)
    public void onViewClicked() {
        submitPasswordChange();
    }

    private void submitPasswordChange() {
        String oldPassword = oldPswEt.getText().toString();
        String newPassword = newPswEt.getText().toString();
        String confirmPassword = confimPswEt.getText().toString();

        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtil.show("请输入原密码");
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.show("请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtil.show("请再次输入新密码");
            return;
        }
        // Lengths are checked only after all three fields are known to be non-empty, and each must
        // be 6 to 20 characters inclusive. For example, a 5-character old password stops here even
        // if both new values are fine.
        if (oldPassword.length() < 6 || oldPassword.length() > 20) {
            showToast("请输入6-20位原密码");
            return;
        }
        if (newPassword.length() < 6 || newPassword.length() > 20) {
            showToast("请输入6-20位新密码");
            return;
        }
        if (confirmPassword.length() < 6 || confirmPassword.length() > 20) {
            showToast("请输入6-20位确认密码");
            return;
        }
        // Because this runs after the length checks, the mismatch toast appears only when both
        // values are already 6 to 20 characters long.
        if (!newPassword.equals(confirmPassword)) {
            showToast("两次输入密码不一致");
            return;
        }
        // Disabled before the request so repeated taps cannot send a second change. onError turns
        // it back on, and success finishes the activity instead.
        commitBtn.setEnabled(false);
        RequestBean requestBean = new RequestBean();
        requestBean.put("oldPwd", oldPassword);
        requestBean.put("newPwd", newPassword);
        // The confirmation is sent as well as the new password, even though the two were already
        // checked equal above.
        requestBean.put("newPwd2", confirmPassword);
        ApiClient.getApiService().modifyUserPwd(requestBean.toString())
                .compose(ApiClient.applySchedulersAndCheck())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseResultBean>(this) {
                    @Override
                    public void onResult(BaseResultBean baseResultBean) {
                        handleResult(baseResultBean);
                    }

                    public void handleResult(BaseResultBean baseResultBean) {
                        // The session's pid and sid are emptied before RESULT_OK is set and the
                        // screen closes.
                        UserSession.setPid("");
                        UserSession.setSid("");
                        // A caller that started this screen for a result gets RESULT_OK. The toast
                        // that follows finish shows the message from the response head.
                        setResult(Activity.RESULT_OK);
                        finish();
                        ToastUtil.show(baseResultBean.getHead().getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        commitBtn.setEnabled(true);
                        if (e instanceof ExceptionHandle.ServerException) {
                            ExceptionHandle.ServerException realException = (ExceptionHandle.ServerException) e;
                            // Code 1036 bypasses the base handler and shows a confirm dialog. Its
                            // positive button opens SelectUserAuthTypeActivity and then runs the
                            // dialog's own positive handling. Every other error, including other
                            // ServerException codes, falls through to super.onError.
                            if (realException.code == 1036) {
                                // Skipping the base handling skips its hiding of the loading dialog too.
                                hideLoadingDialog();
                                new ConfirmDialog(ModifyPasswordActivity.this, "请先进行实名认证") {
                                    @Override
                                    public void onPositiveClick() {
                                        Intent intent = new Intent(ModifyPasswordActivity.this, SelectUserAuthTypeActivity.class);
                                        startActivity(intent);
                                        super.onPositiveClick();
                                    }
                                }.show();
                                return;
                            }
                        }
                        super.onError(e);
                    }
                });
    }
}
