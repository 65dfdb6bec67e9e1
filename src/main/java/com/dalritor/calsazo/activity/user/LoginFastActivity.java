/*
 * Signs a user in with a phone number, an image captcha and an SMS code. initViews binds the
 * views, loads a captcha image whose request carries the current session id as a cookie, and asks
 * for the phone-state permission. The code button sends the phone and captcha to SmsCodePresenter.
 * The presenter then calls onSmsCodeSent, showSecondsLeft and onCountdownFinished to run the
 * button's countdown, or onSmsCodeFailed to load a new captcha. The login button checks every
 * field, then posts them with device details. On success the returned tokens go into UserSession,
 * a LOGIN event is posted and the screen closes with result 400.
 */
package com.dalritor.calsazo.activity.user;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.calsazo.toolslibrary.base.BaseActivity;
import com.calsazo.toolslibrary.base.ViewReference;
import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.ExceptionHandle;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.utils.DeviceUtil;
import com.calsazo.toolslibrary.utils.EmptyUtil;
import com.calsazo.toolslibrary.utils.LogUtil;
import com.calsazo.toolslibrary.utils.NetworkUtil;
import com.calsazo.toolslibrary.utils.RegexUtil;
import com.calsazo.toolslibrary.utils.ToastUtil;
import com.calsazo.toolslibrary.widget.ClearEditText;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.activity.common.WebViewActivity;
import com.dalritor.calsazo.contract.SmsCodeContract;
import com.dalritor.calsazo.bean.LoginBean;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.bean.WebBean;
import com.dalritor.calsazo.navigation.EventBusHelper;
import com.dalritor.calsazo.navigation.UserSession;
import com.dalritor.calsazo.presenter.SmsCodePresenter;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.api.ServerUrl;

import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号快捷登录
 */

public class LoginFastActivity extends BaseActivity implements SmsCodeContract.SmsCodeView {
    @BindView(R.id.user_username_email_phone)
    ClearEditText userUsernameEmailPhone;   //手机号
    @BindView(R.id.image_sign_et)
    ClearEditText image_sign_et;            //图文验证码
    @BindView(R.id.image_sign_iv)
    ImageView image_sign_iv;                //图文验证码图片

    @BindView(R.id.user_verifica_code_phone)
    ClearEditText userVerificaCodePhone;//验证码
    /**
     * Also serves as the countdown display: the presenter callbacks below change its text and its
     * selected and clickable state.
     */
    @BindView(R.id.user_verifica_code_get_phone)
    TextView userVerificaCodeGetPhone;//获取验证码
    /**
     * login() refuses to send anything until this box is checked, and the toast it shows asks for
     * agreement to the service terms.
     */
    @BindView(R.id.checkbox_remember)
    CheckBox checkboxRemember;
    @BindView(R.id.register_protocol)
    TextView registerProtocol;  //用户服务协议

    /**
     * The base class builds the presenter through createPresenter() below and attaches this
     * activity to it, so the SmsCodePresenter's callbacks reach this screen.
     */
    @Override
    protected ViewReference initPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_loginfast;
    }

    protected SmsCodeContract.SmsCodePresenter createPresenter() {
        return new SmsCodePresenter();
    }

    @Override
    protected void initViews() {
        setTitleText("手机号登录");
        // Binding has to happen before loadCaptcha, because loadCaptcha loads into image_sign_iv,
        // which stays null until it is bound.
        ButterKnife.bind(this);
        // The phone-state permission asked for next is checked again in login(), where the result
        // decides which value is sent under the "imei" key.
        loadCaptcha();
        //读取手机信息、唯一标识码
        requestPermission(2000, new String[]{Manifest.permission.READ_PHONE_STATE});
    }

    /**
     * Once the code is sent the button is put into its locked state, showing 60 seconds, as the
     * countdown starts.
     */
    @Override
    public void onSmsCodeSent() {
        //开始重新获取倒计时
        userVerificaCodePhone.requestFocus();
        // While counting down the button is unclickable and selected, so a second request cannot
        // start until onCountdownFinished reverses both.
        userVerificaCodeGetPhone.setClickable(false);
        userVerificaCodeGetPhone.setSelected(true);
        userVerificaCodeGetPhone.setText("(60)重新获取");
    }

    @Override
    public void onSmsCodeFailed() {
        // A failed send loads a fresh captcha image, so the next attempt is typed from a new
        // picture.
        loadCaptcha();
    }

    @Override
    public void showSecondsLeft(Long seconds) {
        // Called once per tick by the presenter; for example seconds 42 shows "(42)重新获取".
        userVerificaCodeGetPhone.setText("(" + seconds + ")重新获取");
    }

    @Override
    public void onCountdownFinished() {
        userVerificaCodeGetPhone.setSelected(false);
        userVerificaCodeGetPhone.setClickable(true);
        userVerificaCodeGetPhone.setText("重新获取");
    }

    /**
     * Checks the phone first (empty, then format via RegexUtil.isMobile) and the image code
     * second, and shows only the first problem; the presenter is called only when both pass.
     */
    private void sendVerifyCode() {
        /*短信验证码，图文验证码必输*/
        String phone = userUsernameEmailPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入手机号");
            return;
        } else if (!RegexUtil.isMobile(phone)) {
            showToast("手机号格式不正确");
            return;
        }

        String imageCode = image_sign_et.getText().toString();
        if (TextUtils.isEmpty(imageCode)) {
            showToast("请输入图片验证码");
            return;
        }

        ((SmsCodeContract.SmsCodePresenter) presenter).submit(phone, imageCode, "A10004");
    }

    /**
     * Shared handler for three views; the captcha image uses the separate no-argument overload
     * further down.
     */
    @OnClick({R.id.user_verifica_code_get_phone, R.id.user_login_btn, R.id.register_protocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            /*获取短信验证码*/
            case R.id.user_verifica_code_get_phone:
                sendVerifyCode();
                break;
            /*登录*/
            case R.id.user_login_btn:
                login();
                break;
            /*用户服务协议*/
            case R.id.register_protocol:
                RequestBean requestBean = new RequestBean();
                // The agreement is requested with an empty RequestBean, and only the content of
                // the first returned item is opened in WebViewActivity.
                ApiClient.getApiService().getAgreement(requestBean.toString())
                        .compose(ApiClient.applySchedulersAndCheck())
                        .compose(bindToLifecycle())
                        .subscribe(new BaseObserver() {
                            @Override
                            public void onResult(Object baseResultBean) {
                                // The observer hands over an untyped result, which is cast to the
                                // list shape the agreement call returns.
                                handleAgreementResult((BaseResultBean<List<WebBean>>) baseResultBean);
                            }

                            public void handleAgreementResult(BaseResultBean<List<WebBean>> baseResultBean) {
                                // An empty data list opens nothing and shows no message.
                                if (EmptyUtil.isNotEmpty(baseResultBean.getBody().getData())) {
                                    WebViewActivity.start(LoginFastActivity.this, "用户服务协议", baseResultBean.getBody().getData().get(0).getContent(), 1);
                                }
                            }


                        });
                break;
        }
    }

    /**
     * 登录，传入参数为手机号，验证码，设备号、型号、网络、系统版本号、制造商
     */
    private void login() {
        // Checks run in this order: image code, phone, SMS code, agreement box. Each failure shows
        // one toast and returns before any request is built.
        String imageCode = image_sign_et.getText().toString();
        if (TextUtils.isEmpty(imageCode)) {
            showToast("请输入图片验证码");
            return;
        }
        String phone = userUsernameEmailPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入手机号");
            return;
        } else if (!RegexUtil.isMobile(phone)) {
            showToast("手机号格式不正确");
            return;
        }

        String smsCode = userVerificaCodePhone.getText().toString();


        if (TextUtils.isEmpty(smsCode)) {
            showToast("请输入短信验证码");
            return;
        }
        if (!checkboxRemember.isChecked()) {
            showToast("请阅读并同意服务协议");
            return;
        }
        // A JSONException here is only logged, so the request still goes out with whatever keys
        // were put before the failure.
        JSONObject deviceInfo = new JSONObject();
        try {
            // When getDeniedPermissions returns null for READ_PHONE_STATE the device id is sent;
            // otherwise the phone number is put under the same "imei" key.
            if (getDeniedPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}) == null) {
                deviceInfo.put("imei", DeviceUtil.getDeviceId());
            } else {
                deviceInfo.put("imei", phone);
            }
            deviceInfo.put("manufacturer", Build.MANUFACTURER);
            deviceInfo.put("phoneType", Build.MODEL);
            deviceInfo.put("network", NetworkUtil.getNetworkType());
            deviceInfo.put("os", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            LogUtil.log(e);
        }

        RequestBean requestBean = new RequestBean();
        // imageCodeLib is fixed at "1", and the SMS code is sent under both "pwd" and "smsCode".
        requestBean.put("loginId", phone);
        requestBean.put("imageCodeLib", "1");
        requestBean.put("imageCode", imageCode);
        requestBean.put("pwd", smsCode);
        requestBean.put("smsCode", smsCode);
        requestBean.putBodyJson("deviceInfo", deviceInfo);

        // bindToLifecycle ties the subscription to this activity's lifecycle, so results are not
        // delivered to a screen that has gone away.
        ApiClient.getApiService().loginVerCode(requestBean.toString())
                .compose(ApiClient.applySchedulersAndCheck())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onResult(Object baseResultBean) {
                        handleLoginResult((BaseResultBean<List<LoginBean>>) baseResultBean);
                    }

                    public void handleLoginResult(BaseResultBean<List<LoginBean>> baseResultBean) {
                        // Only the first LoginBean is used. An empty data list ends with no toast,
                        // and the screen stays open.
                        if (!EmptyUtil.isEmpty(baseResultBean.getBody().getData())) {
                            onLoginSuccess(baseResultBean.getBody().getData().get(0));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every login error, including 4010, gets a fresh session id, and a captcha
                        // of that session, before the message is shown.
                        UserSession.regenerateSid();
                        loadCaptcha();
                        // The error is turned into a code and message. Code 4010 opens
                        // RegisterActivity, and any other code shows the message as a toast.
                        ExceptionHandle.ResponseThrowable responseThrowable = ExceptionHandle.handleException(e);
                        if (responseThrowable.code == 4010) {
                            //如果用户未注册，直接调转到注册界面
                            ToastUtil.show("请进行账号注册");
                            Intent intent = new Intent(LoginFastActivity.this, RegisterActivity.class);
                            startActivity(intent);
                        } else {
                            ToastUtil.show(responseThrowable.message);
                        }
                    }

                });
    }

    /**
     * Stores the returned sid and pid tokens, the trimmed phone as user name and an empty
     * password. It then posts the LOGIN event and closes with result code 400 for the caller to
     * check.
     */
    public void onLoginSuccess(LoginBean loginBean) {
        UserSession.setSid(loginBean.getLinKingTokenSid());
        UserSession.setPid(loginBean.getLinKingTokenPid());
        UserSession.setUserName(userUsernameEmailPhone.getText().toString().trim());
        UserSession.setPassword("");
        showToast("登录成功");
        //发送登录事件
        EventBusHelper.post(EventBusHelper.EventType.LOGIN);
        setResult(400);
        finish();
    }

    @OnClick(R.id.image_sign_iv)
    public void onViewClicked() {
        loadCaptcha();
    }

    //刷新图文验证码
    private void loadCaptcha() {
        // A random number from 0 to 999999 in the query makes each URL different, so Glide does
        // not reuse an earlier image; for example 4821 ends the URL with "&random=4821".
        int random = new Random().nextInt(1000000);
        StringBuilder cookie = new StringBuilder();
        // The cookie ties the image to the current session id; this is why onError calls
        // regenerateSid before loadCaptcha, so the new image belongs to the new id.
        cookie.append("linKingTokenSid=" + UserSession.getSid());
        GlideUrl glideUrl = new GlideUrl(ServerUrl.of("https://portal.example/API//imageCode1?width=80&height=35&random=" + random),
                new LazyHeaders.Builder().addHeader("Cookie", cookie.toString()).build());
        Glide.with(this).load(glideUrl).into(image_sign_iv);
    }
}
