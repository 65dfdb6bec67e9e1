/*
 * Runs the password login screen. On start it fills in the stored phone number and, when the
 * remember flag is set, the decoded stored password. The login button validates phone, password
 * length and characters, and the image code once one is required, then passes them to the
 * presenter. The presenter answers through showImageCodeInput, which reveals and loads a captcha,
 * or showLoginResult. That method saves the tokens, the username and the password (encoded only if
 * remembered), posts a LOGIN event and closes. Other taps open password recovery, registration, or
 * SMS login, whose result code 400 also closes this screen.
 */
package com.dalritor.calsazo.activity.user;

import com.dalritor.calsazo.api.ServerUrl;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.calsazo.toolslibrary.utils.ValidateUtils;
import com.calsazo.toolslibrary.widget.ClearEditText;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.bean.LoginBean;
import com.dalritor.calsazo.navigation.EventBusHelper;
import com.dalritor.calsazo.navigation.UserSession;
import com.dalritor.calsazo.navigation.codec.PasswordCodec;
import com.dalritor.calsazo.presenter.LoginPresenter;
import com.dalritor.calsazo.contract.LoginContract;

import java.util.Random;
import java.util.regex.Pattern;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements LoginContract.LoginView {

    @BindView(R.id.circleImageView)
    ImageView circleImageView;
    @BindView(R.id.user_login_username_email_phone)
    ClearEditText userLoginUsernameEmailPhone;
    @BindView(R.id.user_login_password)
    ClearEditText userLoginPassword;
    @BindView(R.id.user_psd_see_iv)
    ImageView userPsdSeeIv;
    @BindView(R.id.checkbox_remember)
    CheckBox checkboxRemember;
    @BindView(R.id.txt_remember)
    TextView txtRemember;
    @BindView(R.id.image_sign_et)
    EditText imageSignEt;
    @BindView(R.id.image_sign_iv)
    ImageView imageSignIv;
    @BindView(R.id.sign_ll)
    LinearLayout signLl;

    /**
     * Flipped before use in togglePasswordVisibility, so with this initial true the first tap
     * applies the masking transformation and the closed-eye icon.
     */
    private boolean passwordVisible = true;
    // 标志用户是否需要显示输入图片验证码
    private boolean signRequired;

    // Credentials of the last login attempt
    private String lastUsername;
    private String lastPassword;

    /**
     * Delegates to createPresenter; attemptLogin later casts the base presenter to
     * LoginContract.LoginPresenter, so whatever is returned must implement that type.
     */
    @Override
    protected ViewReference initPresenter() {

        return createPresenter();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_login;
    }

    @Override
    protected void initView() {

        ButterKnife.bind(this);

        setTitleText("登录");

        // Load saved credentials
        loadSavedCredentials();

    }

    protected LoginContract.LoginPresenter createPresenter() {

        return new LoginPresenter();
    }

    /**
     * Load previously saved username and remember state
     */
    private void loadSavedCredentials() {
        // The phone number is restored whenever one is stored, regardless of the remember flag.
        String savedUsername = UserSession.getUserName();
        if (!TextUtils.isEmpty(savedUsername)) {
            userLoginUsernameEmailPhone.setTextSelection(savedUsername);
        }

        if (UserSession.isRememberPassword() == true) {
            checkboxRemember.setChecked(true);

            // The stored value is the PasswordCodec form written by showLoginResult, so it is
            // decoded before being shown.
            String saved = UserSession.getPassword();
            if (!TextUtils.isEmpty(saved)) {
                String password = PasswordCodec.decode(saved);
                userLoginPassword.setTextSelection(password);
            }
        } else {
            checkboxRemember.setChecked(false);
        }
    }

    @OnClick({R.id.user_psd_see_iv, R.id.user_login_btn, R.id.rememberPassword, R.id.forgetPassword,R.id.login_by_msg,R.id.user_register_tv})
    public void onViewClicked(View view) {
        // One Intent is created for every click and only given a target class in the navigation
        // branches.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.user_psd_see_iv:
                togglePasswordVisibility();
                break;
            case R.id.user_login_btn:
                attemptLogin();
                break;
            case R.id.rememberPassword:
                // Flips the stored flag first and then copies it onto the checkbox, so the box
                // always shows the persisted state.
                UserSession.setRememberPassword(!UserSession.isRememberPassword());

                checkboxRemember.setChecked(UserSession.isRememberPassword());

                break;
            case R.id.forgetPassword:
                intent.setClass(this, FindPsdActivity.class);
                startActivity(intent);
                break;

            case R.id.login_by_msg:
                intent.setClass(this, LoginFastActivity.class);
                // Request code 200 is matched in onActivityResult, which closes this screen as
                // well when the SMS login returns 400.
                startActivityForResult(intent, 200);
                break;
            case R.id.user_register_tv:
                intent.setClass(this, RegisterActivity.class);
                startActivity(intent);
                break;

        }
    }

    /**
     * Validate and attempt login
     */
    private void attemptLogin() {
        // Get phone number
        String phone = userLoginUsernameEmailPhone.getText().toString().trim();
        // Checks run in order and stop at the first failure with a toast, so one tap reports only
        // one problem.
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (!ValidateUtils.isPhone(phone)) {
            showToast("手机号格式不正确");
            return;
        }

        // Get password
        String password = userLoginPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        // Checked on the trimmed text, 6 to 20 inclusive: a 5-character entry is rejected and a
        // 20-character one passes.
        if (password.length() < 6 || password.length() > 20) {
            showToast("请输入6-20位密码");
            return;
        }

        // Validate image code if required
        String imageCode = "";
        // Required only after the presenter has called showImageCodeInput; until then an empty
        // string is sent as the code.
        if (signRequired) {
            imageCode = imageSignEt.getText().toString();
            if (TextUtils.isEmpty(imageCode)) {
                showToast("请输入图片验证吗");
                return;
            }
            // The raw text must be exactly four characters; it is not trimmed, so spaces count
            // toward the four.
            if (imageCode.length() != 4) {
                showToast("图片验证码长度不正确");
                return;
            }
        }

        // Validate password format
        Pattern pattern = Pattern.compile("^[0-9a-zA-Z_]{1,}$");
        // Only digits, ASCII letters and underscore pass: "abc_123" matches, "abc-123" does not.
        if (!pattern.matcher(password).matches()) {
            showToast("密码格式不正确(数字、字母或下划线)");
            return;
        }

        // The presenter replies through showLoginResult or showImageCodeInput.
        lastUsername = phone;
        lastPassword = password;

        // Perform login
        ((LoginContract.LoginPresenter) presenter).login(phone, password, imageCode);
    }

    /**
     * Toggle password visibility
     */
    private void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        // True shows plain text through HideReturnsTransformationMethod, false masks it; the icon
        // below follows the same flag.
        if (passwordVisible) {
            userLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            userLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        String text = userLoginPassword.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            // Puts the cursor back at the end after the transformation is swapped; skipped for an
            // empty field.
            userLoginPassword.setSelection(text.length());
        }
        userPsdSeeIv.setImageResource(
                passwordVisible ? R.drawable.user_psd_see_open : R.drawable.user_psd_see_close
        );
    }

    /**
     * Tokens are saved first, then the username and password re-read from the input fields, then
     * listeners are notified before the screen closes.
     */
    @Override
    public void showLoginResult(LoginBean loginBean) {
        // Save new tokens
        UserSession.setSid(loginBean.getLinKingTokenSid());
        UserSession.setPid(loginBean.getLinKingTokenPid());
        String userName = userLoginUsernameEmailPhone.getText().toString().trim();
        String password = userLoginPassword.getText().toString().trim();
        UserSession.setUserName(userName);
        // The password is kept only for a user who chose to have it remembered.
        UserSession.setPassword(UserSession.isRememberPassword() ? PasswordCodec.encode(password) : "");
        showToast("登录成功");
        // Notify other components
        EventBusHelper.post(EventBusHelper.EventType.LOGIN);
        // Close login screen
        finish();
    }

    @Override
    public void showImageCodeInput() {
        // Show the image code input
        signRequired = true;
        // Setting signRequired makes every later attemptLogin demand the four-character image
        // code.
        signLl.setVisibility(View.VISIBLE);
        // Load image captcha
        loadImageCode();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 400 from the SMS login screen opened with request 200 means this screen is no
        // longer needed.
        if (requestCode == 200 && resultCode == 400) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.image_sign_iv)
    public void onViewClicked() {
        loadImageCode();
    }

    /**
     * Load image captcha
     */
    private void loadImageCode() {
        // A random value from 0 to 999999 in the query makes each URL differ, so Glide fetches a
        // fresh image rather than reusing a cached one.
        int random = new Random().nextInt(1000000);
        StringBuilder cookieSb = new StringBuilder();
        // The current session sid is sent as a cookie so the server can tie the image to this
        // session.
        cookieSb.append("linKingTokenSid=").append(UserSession.getSid());
        GlideUrl glideUrl = new GlideUrl(
            ServerUrl.of("http://api.example/API//imageCode1?width=80&height=35&random=" + random),
            new LazyHeaders.Builder().addHeader("Cookie", cookieSb.toString()).build()
        );
        Glide.with(this).load(glideUrl).into(imageSignIv);
    }
}
