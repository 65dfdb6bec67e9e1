/*
 * Resets an account password by phone: the user requests an SMS code, enters a new password twice
 * and submits. The code button and submit both check the phone first. Submit then checks the code,
 * that both passwords are present, the length, the characters and the match, and stops at the
 * first failure with a toast. The SmsCodeView callbacks run the code button's countdown, and two
 * toggles switch each password field between plain and masked text. A failed reset request
 * regenerates the session sid before the base error handling runs.
 */
package com.dalritor.calsazo.activity.user;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsazo.toolslibrary.base.BaseActivity;
import com.calsazo.toolslibrary.base.ViewReference;
import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.utils.ToastUtil;
import com.calsazo.toolslibrary.utils.ValidatorUtil;
import com.calsazo.toolslibrary.widget.ClearEditText;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.navigation.UserSession;
import com.dalritor.calsazo.presenter.SmsCodePresenter;
import com.dalritor.calsazo.contract.SmsCodeContract;

import java.util.regex.Pattern;

public class FindPsdActivity extends BaseActivity implements SmsCodeContract.SmsCodeView {

    @BindView(R.id.user_verifica_code_get_phone)
    TextView userVerificaCodeGetPhone;
    @BindView(R.id.user_verifica_code_phone)
    ClearEditText userVerificaCodePhone;
    @BindView(R.id.user_password)
    ClearEditText userPassword;
    @BindView(R.id.user_psd_see_iv)
    ImageView userPsdSeeIv;
    @BindView(R.id.user_username_email_phone)
    ClearEditText userUsernameEmailPhone;
    @BindView(R.id.user_password_sure)
    ClearEditText userPasswordSure;
    @BindView(R.id.user_psd_sure_see_iv)
    ImageView userPsdSureSeeIv;

    /**
     * True means plain text. Both flags start true, so the first tap on an eye icon masks its
     * field.
     */
    private boolean passwordVisible = true;
    private boolean passwordSureVisible = true;

    @Override
    protected ViewReference createPresenter() {
        return createPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_findpsd;
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        setTitleText("重置密码");
    }

    protected SmsCodeContract.SmsCodePresenter createPresenterImpl() {
        return new SmsCodePresenter();
    }

    @OnClick({R.id.user_verifica_code_get_phone, R.id.user_psd_see_iv, R.id.user_login_btn, R.id.user_psd_sure_see_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_verifica_code_get_phone:
                sendVerifyCode();
                break;
            case R.id.user_psd_see_iv:
                togglePasswordVisible();
                break;
            case R.id.user_psd_sure_see_iv:
                togglePasswordSureVisible();
                break;
            case R.id.user_login_btn:
                submitResetPassword();
                break;
        }
    }

    /**
     * Runs the same two phone checks as submitResetPassword before asking the presenter for a
     * code, with message type "A10002".
     */
    private void sendVerifyCode() {
        String mobile = userUsernameEmailPhone.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show("请输入手机号");
            return;
        }
        boolean isPhone = ValidatorUtil.isPhone(mobile);
        if (!isPhone) {
            showToast("手机号格式不正确");
            return;
        }

        ((SmsCodeContract.SmsCodePresenter) presenter).submit(mobile, "A10002", true);
    }

    private void submitResetPassword() {
        String mobile = userUsernameEmailPhone.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show("请输入手机号");
            return;
        }
        boolean isPhone = ValidatorUtil.isPhone(mobile);
        if (!isPhone) {
            showToast("手机号格式不正确");
            return;
        }

        String code = userVerificaCodePhone.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入短信验证码");
            return;
        }

        String pwd = userPassword.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            showToast("密码不能为空");
            return;
        }

        String surepwd = userPasswordSure.getText().toString();
        if (TextUtils.isEmpty(surepwd)) {
            showToast("确认密码不能为空");
            return;
        }

        // Example: "abc12" (5 characters) stops here. "abc 123" passes the length check but fails
        // the pattern below because of the space. "abc123" with confirmation "abc124" gets to the
        // final match check.
        if (pwd.length() < 6 || pwd.length() > 20) {
            showToast("请输入6-20位密码");
            return;
        }

        Pattern pattern = Pattern.compile("^[0-9a-zA-Z_]{1,}$");// only digits, letters and underscores
        if (!pattern.matcher(pwd).matches()) {
            showToast("密码格式不正确(数字、字母或下划线)");
            return;
        }

        // The match is checked last, so a wrong confirmation is reported only after the password
        // itself passes.
        if (!pwd.equals(surepwd)) {
            showToast("两次密码不一致");
            return;
        }

        RequestBean request = new RequestBean();
        request.put("regNumber", mobile);
        request.put("numberType", 1);
        request.put("imageCodeLib", "1");
        request.put("imageCode", "");
        request.put("veriCode", code);
        request.put("pwd", pwd);
        // rePwd carries pwd, which equals surepwd after the check above.
        request.put("rePwd", pwd);

        ApiClient.getApiService().findPwd(request.toString()).compose(ApiClient.applySchedulersAndCheck()).compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseResultBean>(this) {
                    // Shows success and finishes for any result delivered here. The head is not
                    // read in this callback.
                    @Override
                    public void onResult(BaseResultBean result) {
                        showToast("重置成功");
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The sid is regenerated before the base error handling runs.
                        UserSession.regenerateSid();
                        super.onError(e);
                    }
                });

    }

    private void togglePasswordVisible() {
        // Flips the flag first, then applies it: true shows the text through
        // HideReturnsTransformationMethod, false masks it.
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            userPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            userPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end of the text after the switch. This is skipped when the
        // field is empty.
        String password = userPassword.getText().toString();
        if (!TextUtils.isEmpty(password)) {
            userPassword.setSelection(password.length());
        }
        userPsdSeeIv.setImageResource(passwordVisible ? R.drawable.user_psd_see_open : R.drawable.user_psd_see_close);
    }

    /**
     * Same steps as togglePasswordVisible, applied to the confirmation field with its own flag and
     * icon.
     */
    private void togglePasswordSureVisible() {
        passwordSureVisible = !passwordSureVisible;
        if (passwordSureVisible) {
            userPasswordSure.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            userPasswordSure.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        String password = userPasswordSure.getText().toString();
        if (!TextUtils.isEmpty(password)) {
            userPasswordSure.setSelection(password.length());
        }
        userPsdSureSeeIv.setImageResource(passwordSureVisible ? R.drawable.user_psd_see_open : R.drawable.user_psd_see_close);
    }

    /**
     * Locks the code button and shows the countdown starting at 60. showSecondsLeft updates the number
     * and onCountdownFinished unlocks it with a retry label.
     */
    @Override
    public void onSmsCodeSent() {
        userVerificaCodePhone.requestFocus();
        userVerificaCodeGetPhone.setClickable(false);
        userVerificaCodeGetPhone.setSelected(true);
        userVerificaCodeGetPhone.setText("(60)重新获取");
    }

    @Override
    public void onSmsCodeFailed() {

    }

    @Override
    public void showSecondsLeft(Long second) {
        // Example: a second value of 15 shows "(15)重新获取".
        userVerificaCodeGetPhone.setText("(" + second + ")重新获取");
    }

    @Override
    public void onCountdownFinished() {
        userVerificaCodeGetPhone.setSelected(false);
        // Clickable is set back to true only here, so the button stays locked from onSmsCodeSent
        // until the countdown finishes.
        userVerificaCodeGetPhone.setClickable(true);
        userVerificaCodeGetPhone.setText("重新获取");
    }
}
