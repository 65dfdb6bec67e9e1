/*
 * Drives the single-screen phone registration form: it loads an image code from the server,
 * requests an SMS code through SmsCodePresenter and submits the whole form through
 * RegisterPresenter. Both presenters report back through the view methods here. SmsCodePresenter
 * is attached in createPresenter and detached in onDestroy, so those two must stay paired. Each
 * click handler checks its fields in a fixed order and stops with a toast at the first failure, so
 * only a fully valid form reaches a presenter. A failed SMS request or a failed registration
 * reloads the image code.
 */
package com.dalritor.calsazo.activity.user;

import com.dalritor.calsazo.api.ServerUrl;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.calsazo.toolslibrary.base.BaseActivity;
import com.calsazo.toolslibrary.base.ViewReference;
import com.calsazo.toolslibrary.utils.RegexUtils;
import com.calsazo.toolslibrary.utils.ToastUtil;
import com.calsazo.toolslibrary.widget.ClearEditText;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.activity.common.WebViewActivity;
import com.dalritor.calsazo.navigation.UserSession;
import com.dalritor.calsazo.presenter.RegisterPresenter;
import com.dalritor.calsazo.presenter.SmsCodePresenter;
import com.dalritor.calsazo.contract.RegisterContract;
import com.dalritor.calsazo.contract.SmsCodeContract;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity implements RegisterContract.RegisterView, SmsCodeContract.SmsCodeView {

    @BindView(R.id.circleImageView)
    ImageView circleImageView;

    @BindView(R.id.user_register_phone)
    ClearEditText userRegisterPhone;
    @BindView(R.id.image_sign_et)
    ClearEditText imageSignEt;
    @BindView(R.id.image_sign_iv)
    ImageView imageSignIv;
    @BindView(R.id.sign_ll)
    LinearLayout signLl;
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
    @BindView(R.id.checkbox_remember)
    CheckBox checkboxRemember;
    @BindView(R.id.txt_remember)
    TextView txtRemember;
    @BindView(R.id.register_protocol)
    TextView registerProtocol;
    @BindView(R.id.register_next)
    TextView registerNext;

    /**
     * initPresenter returns only the RegisterPresenter, so this second presenter is attached and
     * detached by this activity itself.
     */
    private SmsCodePresenter smsCodePresenter;

    @Override
    protected ViewReference initPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_register;
    }


    protected RegisterPresenter createPresenter() {
        // Attached before the RegisterPresenter is returned, so SMS callbacks can reach this view;
        // the matching detach is in onDestroy.
        smsCodePresenter = new SmsCodePresenter();
        smsCodePresenter.attach(this);
        return new RegisterPresenter();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setTitleText("注册");

        // Shows an image code as soon as the views are bound, because sendSmsCode and
        // submitRegister both refuse to go on while its field is empty.
        loadCaptcha();
    }

    @Override
    public void onPhoneAvailable(String phone) {
    }

    @Override
    public void onRegistered() {
        showToast("注册成功");
        // The same code RegisterStep2Activity returns on success; this screen's starters
        // (LoginActivity, LoginFastActivity) use a plain startActivity and don't read it.
        setResult(400);
        finish();
    }

    @Override
    public void showAgreement(String content) {
        WebViewActivity.start(this, "用户服务协议", content, 1);
    }

    @Override
    public void onRegisterFailed() {
        // A rejected registration shows a new image code, so the next attempt is made against a
        // fresh one.
        loadCaptcha();
    }

    @Override
    public void onSmsCodeSent() {
        // Focus moves to the SMS field and the button is locked in its selected, unclickable
        // state. The label starts at 60, showSecondsLeft rewrites it on each tick, and
        // onCountdownFinished unlocks it.
        userRegisterVerificaCodePhone.requestFocus();
        userRegisterVerificaCodeGetPhone.setClickable(false);
        userRegisterVerificaCodeGetPhone.setSelected(true);
        userRegisterVerificaCodeGetPhone.setText("(60)重新获取");
    }

    @Override
    public void onSmsCodeFailed() {
        loadCaptcha();
    }

    @Override
    public void showSecondsLeft(Long seconds) {
        // Shows the remaining seconds; for example, 42 gives the label (42)重新获取.
        userRegisterVerificaCodeGetPhone.setText("(" + seconds + ")重新获取");
    }

    @Override
    public void onCountdownFinished() {
        // Reverses onSmsCodeSent, so a new code can be requested.
        userRegisterVerificaCodeGetPhone.setSelected(false);
        userRegisterVerificaCodeGetPhone.setClickable(true);
        userRegisterVerificaCodeGetPhone.setText("重新获取");
    }

    @OnClick({R.id.image_sign_iv, R.id.register_protocol, R.id.user_register_verifica_code_get_phone, R.id.register_next, R.id.checkbox_remember})
    public void onViewClicked(View view) {
        // checkbox_remember is bound to this handler but has no case, so a click only toggles the
        // box; sendSmsCode reads its state.
        switch (view.getId()) {
            case R.id.register_protocol://注册协议
                ((RegisterPresenter) presenter).loadAgreement();
                break;
            case R.id.user_register_verifica_code_get_phone://重新获取
                sendSmsCode();
                break;
            case R.id.register_next://下一步
                submitRegister();
                break;
            case R.id.image_sign_iv://加载验证码
                loadCaptcha();
                break;

        }
    }

    /**
     * Checks, in this order, that the phone is present, that it is a mobile number, that the image
     * code is present and that the agreement box is ticked. It then hands the phone and the image
     * code to SmsCodePresenter, and the outcome arrives in onSmsCodeSent or onSmsCodeFailed.
     */
    private void sendSmsCode() {
        String userRegisterPhoneStr = userRegisterPhone.getText().toString();
        if (TextUtils.isEmpty(userRegisterPhoneStr)) {
            ToastUtil.showToast("请输入手机号");
        } else if (!RegexUtils.isMobile(userRegisterPhoneStr)) {
            showToast("手机号格式不正确");
        } else {
            String signStr = imageSignEt.getText().toString();
            if (TextUtils.isEmpty(signStr)) {
                showToast("请输入图片验证码");
            } else {
                if (!checkboxRemember.isChecked()) {
                    showToast("请阅读同意注册协议");
                } else {
                    //获取短信验证码
                    smsCodePresenter.submit(userRegisterPhoneStr, signStr, "A10001", false);
                }
            }
        }
    }

    /**
     * 提交注册
     */
    public void submitRegister() {
        // Checks run as a chain that stops at the first toast: phone, image code, SMS code, both
        // passwords present, length, characters, equality, then the optional referrer. Only a form
        // that passes all of them reaches RegisterPresenter.register, whose outcome arrives in
        // onRegistered or onRegisterFailed.
        String userRegisterPhoneStr = userRegisterPhone.getText().toString();
        if (TextUtils.isEmpty(userRegisterPhoneStr)) {
            ToastUtil.showToast("请输入手机号");
        } else if (!RegexUtils.isMobile(userRegisterPhoneStr)) {
            showToast("手机号格式不正确");
        } else {
            String signStr = imageSignEt.getText().toString();
            if (TextUtils.isEmpty(signStr)) {
                showToast("请输入图片验证码");
            } else {
                String userRegisterVerificaCodePhoneStr = userRegisterVerificaCodePhone.getText().toString();
                if (TextUtils.isEmpty(userRegisterVerificaCodePhoneStr)) {
                    showToast("请输入短信验证码");
                } else {
                    String userRegisterPasswordPhoneStr = userRegisterPasswordPhone.getText().toString();
                    if (TextUtils.isEmpty(userRegisterPasswordPhoneStr)) {
                        showToast("密码不能为空");
                    } else {
                        String userRegisterPasswordConfirmPhoneStr = userRegisterPasswordConfirmPhone.getText().toString();
                        if (TextUtils.isEmpty(userRegisterPasswordConfirmPhoneStr)) {
                            showToast("确认密码不能为空");
                        } else {
                            // Length is tested before the character pattern, so a 5-character
                            // value such as abc12 gets the length message even though its
                            // characters are valid.
                            if (userRegisterPasswordPhoneStr.length() < 6 || userRegisterPasswordPhoneStr.length() > 20) {
                                showToast("请输入6-20位密码");
                            } else {
                                //数字字母下划线
                                Pattern pattern = Pattern.compile("^[0-9a-zA-Z_]{1,}$");
                                // The pattern accepts only ASCII letters, digits and underscore:
                                // abc_123 passes, while abc-123 has a valid length but fails here.
                                Matcher matcher = pattern.matcher(userRegisterPasswordPhoneStr);
                                if (!matcher.matches()) {
                                    showToast("密码格式不正确(数字、字母或下划线)");
                                } else {
                                    // The confirmation is compared only after the first password
                                    // has passed its checks, so the confirmation's own length and
                                    // characters are never tested separately.
                                    if (!(userRegisterPasswordPhoneStr.equals(userRegisterPasswordConfirmPhoneStr))) {
                                        showToast("两次密码不一致");
                                    } else {
                                        String userRegisterRecommendStr = userRegisterRecommend.getText().toString();

                                        // The referrer is optional: an empty field is passed on as
                                        // an empty string, and any other value must be a mobile
                                        // number.
                                        if (TextUtils.isEmpty(userRegisterRecommendStr) || RegexUtils.isMobile(userRegisterRecommendStr)) {
                                            ((RegisterPresenter) presenter).register(userRegisterPhoneStr, userRegisterVerificaCodePhoneStr, signStr, userRegisterPasswordPhoneStr, userRegisterRecommendStr);
                                        } else {
                                            showToast("推荐人手机格式不正确");
                                        }
                                    }

                                }
                            }

                        }
                    }
                }
            }
        }
    }


    /**
     * Loads a new image code into imageSignIv. The value from UserSession.getSid() is sent in a
     * Cookie header named linKingTokenSid and is read again on each call.
     */
    private void loadCaptcha() {
        Random random = new Random();
        // A random number from 0 to 999999 makes the URL differ between loads. Glide keys its
        // cache on the URL, so each call fetches a new image instead of reusing the last one.
        int randomNext = random.nextInt(1000000);
        StringBuilder sb = new StringBuilder();
        sb.append("linKingTokenSid").append("=").append(UserSession.getSid());

        GlideUrl glideUrl = new GlideUrl(ServerUrl.of("https://api.example/API//imageCode1?width=80&height=35&random=" + randomNext), new LazyHeaders.Builder().addHeader(
                "Cookie", sb.toString()).build());
        Glide.with(this).load(glideUrl).into(imageSignIv);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SMS presenter attached in createPresenter, after the base teardown has run.
        smsCodePresenter.detach();
    }
}
