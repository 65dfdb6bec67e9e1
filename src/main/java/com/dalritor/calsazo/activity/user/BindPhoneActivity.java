/*
 * Takes a new phone number, an image captcha and an SMS code, and posts them to change the bound
 * login phone. initViews binds the views and loads the first captcha, and tapping the captcha
 * image reloads it. The code button asks the presenter for an SMS code only when the image code is
 * valid. Commit checks the image code, phone and SMS code before sending. A result code of 0000
 * clears the stored pid and sid and closes the screen with RESULT_OK.
 */
package com.dalritor.calsazo.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.calsazo.toolslibrary.base.BaseActivity;
import com.calsazo.toolslibrary.base.ViewReference;
import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.utils.ObjectUtil;
import com.calsazo.toolslibrary.utils.ToastUtil;
import com.calsazo.toolslibrary.utils.ValidatorUtil;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.api.ServerUrl;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.navigation.UserSession;
import com.dalritor.calsazo.presenter.SmsCodePresenter;
import com.dalritor.calsazo.contract.SmsCodeContract;

import java.util.Random;

/**
 * Binds a new phone number using an image captcha plus an SMS code. The SmsCodeView callbacks drive
 * the code button's countdown.
 */
public class BindPhoneActivity extends BaseActivity implements SmsCodeContract.SmsCodeView {

    @BindView(R.id.newphone_et)
    EditText newphoneEt;
    @BindView(R.id.verifyCode_et)
    EditText userVerificaCodePhone;
    @BindView(R.id.btn_verify)
    Button userVerificaCodeGetPhone;
    @BindView(R.id.commit_btn)
    Button commitBtn;
    @BindView(R.id.ImageVerifyCode_et)
    EditText ImageVerifyCodeEt;
    @BindView(R.id.imageVerify_iv)
    ImageView imageVerifyIv;

    /**
     * Last image code read from its input. Both the code button and commit overwrite it before
     * they use it.
     */
    private String imageCode = "";

    @Override
    protected ViewReference createPresenter() {
        // Returns a new SmsCodePresenter through createPresenterImpl. onViewClicked casts the
        // presenter field back to SmsCodeContract.SmsCodePresenter.
        return createPresenterImpl();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.bindphone_activity;
    }

    @Override
    protected void initViews() {
        setTitleText("绑定手机");
        // Must run before loadImageCode, which loads into imageVerifyIv.
        ButterKnife.bind(this);
        loadImageCode();
    }


    protected SmsCodeContract.SmsCodePresenter createPresenterImpl() {
        return new SmsCodePresenter();
    }


    /**
     * Locks the code button and shows the countdown starting at 60. showSecondsLeft then updates the
     * number and onCountdownFinished unlocks it with a retry label.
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
        // Example: a second value of 42 shows "(42)重新获取".
        userVerificaCodeGetPhone.setText("(" + second + ")重新获取");
    }

    @Override
    public void onCountdownFinished() {
        userVerificaCodeGetPhone.setSelected(false);
        userVerificaCodeGetPhone.setClickable(true);
        userVerificaCodeGetPhone.setText("重新获取");
    }


    @OnClick({R.id.commit_btn, R.id.imageVerify_iv, R.id.btn_verify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commit_btn:
                commitPhoneBinding();
                break;
            case R.id.imageVerify_iv:
                loadImageCode();
                break;
            case R.id.btn_verify:
                // The mobile number is not checked here but by the presenter's submit; only the
                // image code gates the SMS request.
                String mobile = newphoneEt.getText().toString();
                imageCode = ImageVerifyCodeEt.getText().toString();
                if (UserSession.isValidImageCode(imageCode)) {
                    ((SmsCodeContract.SmsCodePresenter) presenter).submit(mobile, imageCode, "A10005", false);
                } else {
                    // an invalid image code gets a fresh captcha image
                    loadImageCode();
                }
                break;
        }
    }

    private void loadImageCode() {
        // nextInt(1000000) gives a value from 0 to 999999. The random query value makes each
        // captcha URL different, so Glide, which keys its cache on the URL, loads a new image
        // instead of a cached one.
        Random r = new Random();
        int ran = r.nextInt(1000000);
        // the captcha is bound to the session through the sid cookie
        StringBuilder builder = new StringBuilder();
        builder.append("linKingTokenSid");
        builder.append("=");
        builder.append(UserSession.getSid());
        // The image size is fixed at 80 by 35 in the query. The sid cookie goes only on this
        // request, as a LazyHeaders Cookie header.
        GlideUrl glideUrl = new GlideUrl(
                ServerUrl.of("https://wx.finance.example/API//imageCode1") +
                        "?width=" + 80 + "&height=" + 35 + "&random=" + ran,
                new LazyHeaders.Builder().addHeader("Cookie", builder.toString()).build());
        Glide.with(BindPhoneActivity.this).load(glideUrl).into(imageVerifyIv);
    }

    private void commitPhoneBinding() {

        String phone = newphoneEt.getText().toString();
        String code = userVerificaCodePhone.getText().toString();
        imageCode = ImageVerifyCodeEt.getText().toString();

        // An invalid image code ends the commit with no toast and no new captcha. The code button
        // reloads the captcha in that case.
        if (!UserSession.isValidImageCode(imageCode)) {
            return;
        }

        // Checks run in order and the first failure shows its toast and stops.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入手机号");
            return;
        }
        boolean isPhone = ValidatorUtil.isPhone(phone);
        if (!isPhone) {
            showToast("手机号格式不正确");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("请输入验证码");
            return;
        }

        RequestBean requestBean = new RequestBean();
        requestBean.put("veriCode", code);
        requestBean.put("regNumber", phone);
        requestBean.put("imageCode", imageCode);
        // These type flags are fixed strings. messageType matches the type used when the SMS code
        // was requested.
        requestBean.put("imageCodeLib", "1");
        requestBean.put("numberType", "1");
        requestBean.put("messageType", "A10005");

        ApiClient.getApiService().modifyBindLoginPhone(requestBean.toString()).compose(ApiClient.applySchedulersAndCheck())
                .compose(bindToLifecycle()).subscribe(new BaseObserver<BaseResultBean>(this) {
            @Override
            public void onResult(BaseResultBean result) {
                // A missing head gives no toast and leaves the screen open.
                if (!ObjectUtil.isEmpty(result.getHead())) {
                    // The match ignores case. On success the stored pid and sid are cleared before
                    // the screen finishes with RESULT_OK, and the server message is shown after
                    // finish.
                    if (result.getHead().getCode().equalsIgnoreCase("0000")) {
                        UserSession.setPid("");
                        UserSession.setSid("");
                        setResult(RESULT_OK);
                        finish();
                        ToastUtil.show(result.getHead().getMsg());
                    } else {
                        ToastUtil.show(result.getHead().getMsg());
                    }
                }
            }
        });

    }
}
