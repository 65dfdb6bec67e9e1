/*
 * Drives a card payment that needs an SMS code. The screen loads an image captcha, then sends the
 * typed image code to request an SMS; that request returns an order number. A 60-second countdown
 * then locks the resend button, and the user submits the SMS code together with that order number.
 * bindId and phone arrive as intent extras. orderNo is shared state: the apply response writes it
 * and the confirm request reads it, so confirming before a successful apply sends it empty. Both a
 * successful confirm and the back button finish the screen with RESULT_OK.
 */
package com.dalritor.calsazo.activity.user.bankcard;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.calsazo.toolslibrary.base.BaseActivity;
import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.ExceptionHandle;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.utils.ObjectUtil;
import com.calsazo.toolslibrary.utils.ToastUtil;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.api.ServerUrl;
import com.dalritor.calsazo.bean.RealnamePaySmsCodeBean;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.navigation.UserSession;
import com.dalritor.calsazo.contract.SmsCodeContract;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class RealnamePayActivity extends BaseActivity implements SmsCodeContract.SmsCodeView {

    @BindView(R.id.commit_btn)
    Button commitBtn;
    @BindView(R.id.ImageVerifyCode_et)
    EditText ImageVerifyCodeEt;
    @BindView(R.id.phone_tv)
    TextView phoneTv;
    @BindView(R.id.verifyCode_et)
    EditText userVerificaCodePhone;
    @BindView(R.id.btn_verify)
    Button userVerificaCodeGetPhone;
    @BindView(R.id.imageVerify_iv)
    ImageView imageVerifyIv;

    /**
     * bindId and phone are replaced in initView by the intent extras of the same names.
     */
    String bindId ="";
    String phone ="";
    /**
     * Empty until an apply request succeeds. It then holds the order number that the confirm
     * request sends back.
     */
    private String orderNo="";

    @Override
    protected int getLayoutId() {
        return R.layout.realname_pay_activity;
    }

    @Override
    protected void initView() {
        setTitleText("实名付");
        // Back also reports RESULT_OK, so the result code alone does not tell the caller whether
        // the payment was confirmed.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        // Binding must run before the lines below, which read phoneTv and, through loadImageCode,
        // imageVerifyIv.
        ButterKnife.bind(this);

        bindId= getIntent().getStringExtra("bindId");
        phone=getIntent().getStringExtra("phone");
        phoneTv.setText(phone);

        loadImageCode();
    }

    /**
     * Called when the countdown is subscribed. It locks the resend button and moves focus to the
     * SMS field. The "(60)" text matches the first value the countdown emits.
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
    public void showSecondsLeft(Long seconds) {
        userVerificaCodeGetPhone.setText("(" + seconds + ")重新获取");
    }

    /**
     * Runs after all 61 countdown values have been emitted, making the button clickable again.
     */
    @Override
    public void onCountdownFinished() {
        userVerificaCodeGetPhone.setSelected(false);
        userVerificaCodeGetPhone.setClickable(true);
        userVerificaCodeGetPhone.setText("重新获取");
    }

    @OnClick({R.id.commit_btn,R.id.imageVerify_iv,R.id.btn_verify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commit_btn:
                submitRealnameAuth();
                break;
            case R.id.imageVerify_iv:
                loadImageCode();
                break;
            case R.id.btn_verify:
                // "A10003" is passed through unchanged as the messageType of the apply request.
                sendSmsCode("A10003",bindId);
                break;
        }
    }

    private void submitRealnameAuth() {
        String verifyCode = userVerificaCodePhone.getText().toString();

        // Only emptiness is checked here; length and format of the SMS code are not checked before
        // sending.
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.show("请输入手机验证码");
            return;
        }

        RequestBean requestBean=new RequestBean();
        requestBean.put("orderNo",orderNo);
        requestBean.put("bindId",bindId);
        requestBean.put("uid", UserSession.getPid());
        requestBean.put("smsCode",verifyCode);

        // bindToLifecycle ties this request to the activity's lifecycle; here it is composed after
        // applySchedulersAndCheck.
        ApiClient.getApiService().apiAuthPaySure(requestBean.toString())
                .compose(ApiClient.applySchedulersAndCheck())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onResult(Object o) {
                        handleResult((BaseResultBean) o);
                    }

                    public void handleResult(BaseResultBean baseResultBean){
                        // Only a non-empty head with code "0000" (compared ignoring case) closes
                        // the screen. Any other response leaves it open without a message from
                        // this method.
                        if (!ObjectUtil.isEmpty(baseResultBean.getHead()) && baseResultBean.getHead().getCode().equalsIgnoreCase("0000")){
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }

    private void  loadImageCode(){
        Random random=new Random();

        // nextInt(1000000) gives 0 to 999999. Appending it makes each request URL differ, so
        // Glide, whose cache key is built from the URL, fetches a new image instead of reusing the
        // previous one.
        int n=random.nextInt(1000000);
        String url=ServerUrl.of("https://www.example/API//imageCode1?width=80&height=35&random="+n);
        StringBuffer sb=new StringBuffer();
        // The session id from UserSession is sent as the value of a cookie named linKingTokenSid
        // with the image request.
        sb.append("linKingTokenSid").append("=").append(UserSession.getSid());
        GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("Cookie", sb.toString())
                .build());
        Glide.with(this).load(glideUrl).into(imageVerifyIv);
    }

    /**
     * messageType is sent as given. The image code must be non-empty and contain only ASCII letters or
     * digits before anything is sent.
     */
    public void sendSmsCode(String messageType, String bindId) {
        String imageCode = ImageVerifyCodeEt.getText().toString();
        if (TextUtils.isEmpty(imageCode)) {
            ToastUtil.show("请输入图片验证码");
            return;
        } else {
            // The whole code must match, so "aB3x" passes while "ab 3" or "ab-3" fail.
            Pattern pattern = Pattern.compile("[A-Za-z0-9]+");
            boolean isMatch = pattern.matcher(imageCode).matches();
            if (!isMatch) {
                ToastUtil.show("图片验证码格式不正确");
                return;
            }
        }
        // regNumber and smsCode are sent empty here; the SMS code itself goes out only in the
        // confirm request.
        RequestBean requestBean=new RequestBean();
        requestBean.put("regNumber","");
        requestBean.put("messageType",messageType);
        requestBean.put("numberType",1);
        requestBean.put("imageCodeLib","1");
        requestBean.put("imageCode",imageCode);
        requestBean.put("orderNo",orderNo);
        requestBean.put("bindId",bindId);
        requestBean.put("uid",UserSession.getPid());
        requestBean.put("smsCode","");

        ApiClient.getApiService().apiAuthPayApply(requestBean.toString())
                .compose(ApiClient.applySchedulersAndCheck())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onResult(Object o) {
                        handleResult((BaseResultBean) o);
                    }

                    public void handleResult(BaseResultBean<List<RealnamePaySmsCodeBean>> baseResultBean){
                        if (!ObjectUtil.isEmpty(baseResultBean.getHead()) && baseResultBean.getHead().getCode().equalsIgnoreCase("0000")){
                            // The order number is read from the first element of the first data
                            // list in the body. The countdown starts only after it is stored.
                            RealnamePayActivity.this.orderNo=baseResultBean.getBody().getData().get(0).getData().get(0).getOrderNo();
                            startCountdown();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ExceptionHandle.ResponseThrowable responseThrowable = ExceptionHandle.handleException(e);
                        // For error codes 4103 and 4102, the server's message is shown and a new
                        // image is loaded so the user can retry with a fresh code. Any other error
                        // goes to BaseObserver's default handling.
                        if (responseThrowable.code == 4103
                                || responseThrowable.code == 4102) {
                            ToastUtil.show(responseThrowable.message);
                            loadImageCode();
                        } else {
                            super.onError(e);
                        }

                    }
                });
    }

    /**
     * interval(0, 1 s).take(61) emits ticks 0 to 60, and each tick is mapped to 60 - tick. The
     * label therefore counts 60, 59, ..., 0 once per second, then onComplete restores the button;
     * for example, tick 15 shows "(45)". bindUntilEvent(DESTROY) ends the stream if the activity
     * is destroyed first.
     */
    private void startCountdown() {
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(61L)
                .map(new Function() {

                    @Override
                    public Long apply(Object o) throws Exception {
                        return toCountdown((Long) o);
                    }

                    public Long toCountdown(Long tick) throws Exception {
                        return 60L - tick;
                    }

                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Runs once at subscription, before the first tick, showing the sent message
                    // and locking the button.
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showToast("验证码发送成功");
                        onSmsCodeSent();
                    }
                })
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {
                        showCountdown((Long) value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    // Forwards each value to showSecondsLeft, so all label updates during the
                    // countdown go through the view method.
                    public void showCountdown(Long seconds) {
                        showSecondsLeft(seconds);
                    }

                    @Override
                    public void onComplete() {
                        onCountdownFinished();
                    }
                });

    }
}
