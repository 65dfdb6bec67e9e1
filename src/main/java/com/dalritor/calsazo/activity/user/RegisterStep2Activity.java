/*
 * Second registration screen: it shows the phone number from the intent with its middle digits
 * masked and requests an SMS code as soon as it opens. It then checks the code, password,
 * confirmation and optional referrer phone before passing them to the register presenter. Two
 * presenters work side by side. The register presenter comes from createPresenter and is used
 * through mPresenter. The SMS presenter is attached in initView and detached in onDestroy, and its
 * callbacks drive the resend button through sending, countdown and reset.
 */
package com.dalritor.calsazo.activity.user;

import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsazo.toolslibrary.base.BaseActivity;
import com.calsazo.toolslibrary.base.ViewReference;
import com.calsazo.toolslibrary.utils.PhoneUtil;
import com.calsazo.toolslibrary.widget.ClearEditText;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.contract.RegisterContract;
import com.dalritor.calsazo.contract.SmsCodeContract;
import com.dalritor.calsazo.presenter.RegisterPresenter;
import com.dalritor.calsazo.presenter.SmsCodePresenter;

import java.util.regex.Pattern;

/**
 * 注册：填写短信验证码、密码与推荐人手机号
 */

public class RegisterStep2Activity extends BaseActivity implements RegisterContract.RegisterView,SmsCodeContract.SmsCodeView {
    @BindView(R.id.phone_tv)
    TextView phoneTv;
    @BindView(R.id.user_register_verifica_code_phone)
    ClearEditText userRegisterVerificaCodePhone;
    @BindView(R.id.user_register_verifica_code_get_phone)
    TextView userRegisterVerificaCodeGetPhone;
    @BindView(R.id.user_register_password_phone)
    ClearEditText userRegisterPasswordPhone;
    @BindView(R.id.user_register_password_confirm_phone)
    ClearEditText userRegisterPasswordConfirmPhone;
    @BindView(R.id.user_register_recommend)
    ClearEditText userRegisterRecommend;
    private SmsCodePresenter smsCodePresenter;
    private String tel;

    @Override
    protected ViewReference createPresenter() {
        return createRegisterPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_register_step2;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setTitleText("注册");
        tel = getIntent().getStringExtra("phone");
        // Keeps the first three and everything from index 7 on, so "13812345678" becomes
        // "138****5678"; the extra must be non-null and at least seven characters long.
        phoneTv.setText(tel.substring(0,3)+"****"+tel.substring(7,tel.length()));
        smsCodePresenter = new SmsCodePresenter();
        smsCodePresenter.attach(this);
        // The code is requested on open with the same type code as the resend button, so the user
        // does not have to tap first.
        smsCodePresenter.sendSmsCode(tel, "A10001");
    }


    /**
     * Separate hook that createPresenter delegates to; submitRegister casts mPresenter back to
     * this contract type.
     */
    protected RegisterContract.RegisterPresenter createRegisterPresenter() {
        return new RegisterPresenter();
    }


    @OnClick(R.id.user_register_confirm_phone)
    public void onViewClicked() {
        submitRegister();
    }


    /**
     * Checks run in a fixed order, and the first one that fails shows its toast and returns
     * without submitting.
     */
    public void submitRegister() {
        //手机验证
        String phoneCode = userRegisterVerificaCodePhone.getText().toString();
        if (TextUtils.isEmpty(phoneCode)) {
            showToast("请输入短信验证码");
            return;
        }
        String pass = userRegisterPasswordPhone.getText().toString();
        if (TextUtils.isEmpty(pass)) {
            showToast("密码不能为空");
            return;
        }
        String confPass = userRegisterPasswordConfirmPhone.getText().toString();
        if (TextUtils.isEmpty(confPass)) {
            showToast("确认密码不能为空");
            return;
        }
        // Length is checked before the character pattern, so a 3-character password gets the
        // length message rather than the format one.
        if (pass.length() < 6 || pass.length() > 20) {
            showToast("请输入6-20位密码");
            return;
        }
        // Only digits, letters and underscore pass, so "abc_12" is accepted and "abc-12" is
        // rejected; length was already checked above.
        if (!Pattern.compile("^[0-9a-zA-Z_]{1,}$").matcher(pass).matches()) {
            showToast("密码格式不正确(数字、字母或下划线)");
            return;
        }
        if (!pass.equals(confPass)) {
            showToast("两次密码不一致");
            return;
        }

        String recommend_phone = userRegisterRecommend.getText().toString();
        // The referrer is optional: an empty field skips the mobile check and is sent on as an
        // empty string.
        if (!TextUtils.isEmpty(recommend_phone)) {
            if (!PhoneUtil.isMobile(recommend_phone)) {
                showToast("推荐人手机格式不正确");
                return;
            }
        }
        //提交注册
        ((RegisterContract.RegisterPresenter) mPresenter).register(tel, phoneCode, "", pass, recommend_phone);
    }

    @OnClick(R.id.user_register_verifica_code_get_phone)
    public void onSendSmsCodeClicked() {
        //发送短信
        smsCodePresenter.sendSmsCode(tel, "A10001");
    }


    @Override
    public void onPhoneAvailable(String phone) {

    }

    @Override
    public void onRegistered() {
        showToast("注册成功");
        // The caller sees result code 400 when registration succeeds.
        setResult(400);
        finish();
    }

    @Override
    public void showAgreement(String content) {

    }

    @Override
    public void onRegisterFailed() {

    }

    @Override
    public void onSmsCodeSent() {
        // Puts the resend button into its waiting state. It stops taking clicks and shows a
        // countdown starting at 60 until onCountdownFinished restores it.
        this.userRegisterVerificaCodePhone.requestFocus();
        this.userRegisterVerificaCodeGetPhone.setClickable(false);
        this.userRegisterVerificaCodeGetPhone.setSelected(true);
        this.userRegisterVerificaCodeGetPhone.setText("(60)" + "重新获取");
    }

    @Override
    public void onSmsCodeFailed() {
    }

    @Override
    public void showSecondsLeft(Long time) {
        // For a time of 42 the button reads "(42)重新获取".
        userRegisterVerificaCodeGetPhone.setText("(" + time + ")" + "重新获取");
    }

    @Override
    public void onCountdownFinished() {
        // Undoes each change made in onSmsCodeSent so the user can request another code.
        userRegisterVerificaCodeGetPhone.setSelected(false);
        userRegisterVerificaCodeGetPhone.setClickable(true);
        userRegisterVerificaCodeGetPhone.setText("重新获取");
    }

    @Override
    public void onDestroy() {
        // smsCodePresenter is set only in initView, so it may still be null here.
        if(smsCodePresenter!=null){
            smsCodePresenter.detach();
        }
        super.onDestroy();
    }
}
