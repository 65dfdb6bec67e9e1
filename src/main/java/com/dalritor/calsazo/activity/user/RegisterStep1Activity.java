/*
 * First step of the two-step registration: checks the phone number and the agreement box, then
 * asks RegisterPresenter whether the number can be used. When the presenter answers through
 * onPhoneAvailable, RegisterStep2Activity is started for a result with the phone number. This step
 * closes only when step 2 reports success.
 */
package com.dalritor.calsazo.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calsazo.toolslibrary.base.BaseActivity;
import com.calsazo.toolslibrary.base.ViewReference;
import com.calsazo.toolslibrary.utils.RegexUtils;
import com.calsazo.toolslibrary.utils.ToastUtil;
import com.calsazo.toolslibrary.widget.ClearEditText;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.activity.common.WebViewActivity;
import com.dalritor.calsazo.presenter.RegisterPresenter;
import com.dalritor.calsazo.contract.RegisterContract;

public class RegisterStep1Activity extends BaseActivity implements RegisterContract.RegisterView{

    @BindView(R.id.circleImageView)
    ImageView circleImageView;
    @BindView(R.id.user_register_phone)
    ClearEditText userRegisterPhone;
    @BindView(R.id.checkbox_remember)
    CheckBox checkboxRemember;

    @Override
    protected ViewReference initPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_register_step1;
    }


    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setTitleText("注册");
    }

    @OnClick({R.id.register_protocol, R.id.register_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.register_protocol://注册协议
                ((RegisterPresenter)this.presenter).loadAgreement();
                break;
            case R.id.register_next://下一步
                submitPhone();
                break;
        }
    }

    private void submitPhone() {
        // The number is trimmed before the checks, so surrounding spaces neither fail the format
        // test nor reach the presenter.
        String userRegisterPhoneStr = userRegisterPhone.getText().toString().trim();
        if (TextUtils.isEmpty(userRegisterPhoneStr)) {
            ToastUtil.showToast("请输入手机号");
        } else if (!RegexUtils.isMobile(userRegisterPhoneStr)) {
            showToast("手机号格式不正确");
        } else {
            // The agreement box is checked last, only after the number itself has passed both
            // checks.
            if (!checkboxRemember.isChecked()) {
                showToast("请阅读同意注册协议");
            } else {
                ((RegisterPresenter)this.presenter).checkPhoneRegistered(userRegisterPhoneStr);

            }
        }
    }


    @Override
    public void onPhoneAvailable(String phone) {
        // The checked number travels to step 2 as the phone extra; onActivityResult matches
        // request code 200.
        Intent intent = new Intent(this, RegisterStep2Activity.class);
        intent.putExtra("phone",phone);
        startActivityForResult(intent,200);
    }

    /**
     * Registration itself happens in step 2, so this callback and onRegisterFailed have nothing to
     * do on this screen.
     */
    @Override
    public void onRegistered() {

    }

    @Override
    public void showAgreement(String content) {
        WebViewActivity.start(this, "用户服务协议", content, 1);
    }

    @Override
    public void onRegisterFailed() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 400 is the result RegisterStep2Activity sets on success, and only that closes this step.
        // Backing out of step 2 leaves it open.
        if(requestCode == 200 && resultCode == 400){
            finish();
        }
        // The base handler still runs for every result, including the one that finished this step.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
