/*
 * The user first types the image captcha, then taps send-code to get an SMS code through the
 * presenter, then submits that code with the new trade password twice to modifyUserTradePwd. The
 * captcha image is fetched with Glide using a Cookie header built from the session sid. It is
 * reloaded when tapped or when the typed text fails UserSession.isValidImageCode. imageCode holds
 * the captcha text most recently read, whether from a send-code tap or a submit. The commit button
 * is disabled during the request and re-enabled on error, and success finishes the screen.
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
import com.calsazo.toolslibrary.utils.ToastUtil;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.api.ServerUrl;
import com.dalritor.calsazo.contract.SmsCodeContract;
import com.dalritor.calsazo.presenter.SmsCodePresenter;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.navigation.UserSession;

import java.util.Random;

/**
 * Changes the trade password using an SMS code plus an image captcha. The SmsCodeView callbacks
 * drive the send-code button's countdown label.
 */
public class ModifyTradePswActivity extends BaseActivity implements SmsCodeContract.SmsCodeView {

    @BindView(R.id.verifyCode_et)
    EditText userVerificaCodePhone;
    @BindView(R.id.btn_verify)
    Button userVerificaCodeGetPhone;
    @BindView(R.id.new_tradepsw_et)
    EditText newTradepswEt;
    @BindView(R.id.confim_tradepsw_et)
    EditText confimTradepswEt;
    @BindView(R.id.commit_btn)
    Button commitBtn;
    @BindView(R.id.ImageVerifyCode_et)
    EditText ImageVerifyCodeEt;
    @BindView(R.id.imageVerify_iv)
    ImageView imageVerifyIv;
    private String imageCode = "";

    @Override
    protected ViewReference createPresenter() {
        // Built through the protected newPresenter, so a subclass can supply a different
        // SmsCodePresenter.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.modify_tradepsw_activity;
    }

    @Override
    protected void initViews() {
        setTitleText("修改交易密码");
        ButterKnife.bind(this);
        // The captcha loads as soon as the views are bound, so it is shown before the user can
        // request an SMS code.
        loadImageCode();
    }

    protected SmsCodeContract.SmsCodePresenter newPresenter() {
        return new SmsCodePresenter();
    }

    /**
     * Locks the send-code button and starts its label at 60. showSecondsLeft updates the count, and
     * onCountdownFinished releases the button.
     */
    @Override
    public void onSmsCodeSent() {
        // Focus moves to the SMS code field so the user can type the code that was just sent.
        userVerificaCodePhone.requestFocus();
        // Taps are blocked and the button is marked selected while the countdown runs;
        // onCountdownFinished reverses both.
        userVerificaCodeGetPhone.setClickable(false);
        userVerificaCodeGetPhone.setSelected(true);
        userVerificaCodeGetPhone.setText("(60)重新获取");
    }

    @Override
    public void onSmsCodeFailed() {

    }

    @Override
    public void showSecondsLeft(Long seconds) {
        // For example, a value of 42 shows "(42)重新获取".
        userVerificaCodeGetPhone.setText("(" + seconds + ")重新获取");
    }

    @Override
    public void onCountdownFinished() {
        userVerificaCodeGetPhone.setSelected(false);
        userVerificaCodeGetPhone.setClickable(true);
        userVerificaCodeGetPhone.setText("重新获取");
    }

    private void loadImageCode() {
        // A random value from 0 to 999999 is appended to the query, so each load uses a different
        // URL. Glide therefore fetches a new image on every refresh instead of reusing a cached
        // one.
        int randomInt = new Random().nextInt(1000000);
        StringBuilder cookie = new StringBuilder();
        cookie.append("linKingTokenSid=").append(UserSession.getSid());
        GlideUrl withHeader = new GlideUrl(ServerUrl.of("https://portal.example/API//imageCode1?width=80&height=35&random=")
                + randomInt, (new LazyHeaders.Builder().addHeader("Cookie", cookie.toString())).build());
        Glide.with(this)
                .load(withHeader)
                .into(imageVerifyIv);
    }

    @OnClick({R.id.btn_verify, R.id.commit_btn, R.id.imageVerify_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imageVerify_iv:
                loadImageCode();
                break;
            case R.id.btn_verify:
                // The typed captcha is stored in imageCode before the check, so the SMS request
                // and a later submit both use the latest input.
                imageCode = ImageVerifyCodeEt.getText().toString();
                // If UserSession.isValidImageCode rejects the captcha, a fresh image is loaded
                // instead of requesting an SMS. A valid captcha goes to the presenter with the
                // user name and the "A10005" type, the same type later sent as messageType.
                if (UserSession.isValidImageCode(imageCode)) {
                    ((SmsCodeContract.SmsCodePresenter) presenter).submit(UserSession.getUserName(), imageCode, "A10005", true);
                } else {
                    loadImageCode();
                }
                break;
            case R.id.commit_btn:
                submitTradePassword();
                break;
        }
    }

    private void submitTradePassword() {
        String smsCode = userVerificaCodePhone.getText().toString();
        String newPassword = newTradepswEt.getText().toString();
        String confirmPassword = confimTradepswEt.getText().toString();
        imageCode = ImageVerifyCodeEt.getText().toString();

        // This check runs first and returns without a toast of its own here, so the other field
        // checks are skipped whenever the captcha text is not valid.
        if (!UserSession.isValidImageCode(imageCode)) {
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.show("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.show("请输入交易密码");
            return;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtil.show("请再次输入交易密码");
            return;
        }
        // There is no length check here, so any matching non-empty pair is sent.
        if (!newPassword.equals(confirmPassword)) {
            ToastUtil.show("两次密码不一致");
            return;
        }

        commitBtn.setEnabled(false);
        RequestBean requestBean = new RequestBean();
        requestBean.put("veriCode", smsCode);
        requestBean.put("regNumber", UserSession.getUserName());
        requestBean.put("imageCode", imageCode);
        // imageCodeLib, numberType and messageType are fixed values, and messageType matches the
        // type used when the SMS code was requested.
        requestBean.put("imageCodeLib", "1");
        requestBean.put("numberType", "1");
        requestBean.put("messageType", "A10005");
        requestBean.put("tradePwd", newPassword);
        requestBean.put("reTradePwd", confirmPassword);
        ApiClient.getApiService().modifyUserTradePwd(requestBean.toString())
                .compose(ApiClient.applySchedulersAndCheck())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseResultBean>(this) {
                    @Override
                    public void onResult(BaseResultBean baseResultBean) {
                        handleResult(baseResultBean);
                    }

                    public void handleResult(BaseResultBean baseResultBean) {
                        finish();
                        ToastUtil.show(baseResultBean.getHead().getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Re-enabled after the base handling so the user can retry. On success the
                        // button stays disabled because the activity finishes.
                        commitBtn.setEnabled(true);
                    }
                });
    }
}
