/*
 * Requests SMS verification codes and drives a 60-second countdown on the view. The submit
 * overloads with an image code, and sendSmsCode, send the code directly. The four-argument submit
 * first checks the phone locally, then asks the server whether it is registered, and sends the
 * code only when that status matches requireRegistered. Both requests in that path run in one
 * stream, so a mismatch reaches the same onError as a server error. A successful send calls
 * startCountdown, which notifies the view, reports the seconds left each second and signals the
 * end. Failures reach onSmsCodeFailed after the base observer has handled them.
 */
package com.dalritor.calsazo.presenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import android.text.TextUtils;

import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.ExceptionHandle;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.utils.ListUtils;
import com.calsazo.toolslibrary.utils.RegexUtils;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.bean.CheckPhoneBean;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.contract.SmsCodeContract;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SmsCodePresenter extends SmsCodeContract.SmsCodePresenter {
    @Override
    public void submit(String phone, String smsType, boolean requireRegistered) {
        // Uses an empty image code and goes through the check-then-send path below.
        submit(phone, "", smsType, requireRegistered);
    }

    public void sendSmsCode(String regNumber, String smsType){
        // Sends the code directly: no local phone check and no registration check.
        submit(regNumber, "", smsType);
    }

    @Override
    public void submit(String phone, String imageCode, String smsType) {
        RequestBean bean=new RequestBean();
        bean.put("regNumber", phone);
        bean.put("imageCode", imageCode);
        bean.put("messageType", smsType);
        bean.put("imageCodeLib","1");
        bean.put("numberType", 1);
        ApiClient.getApiService().sendVerifyCode(bean.toString())
                .compose(ApiClient.applySchedulersAndCheck())
                .compose(view.<BaseResultBean>bindLifecycle())
                .subscribe(new BaseObserver<BaseResultBean>(view){
                    @Override
                    public void onResult(BaseResultBean result) {
                        handleSubmitResult(result);
                    }

                    // The response body is not read; any result that passes the check starts the
                    // countdown.
                    public void handleSubmitResult(BaseResultBean record) {
                        startCountdown();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onSmsCodeFailed();
                    }
                });
    }

    @Override
    public void submit(final String phone, final String imageCode, final String smsType, final boolean requireRegistered) {
        // Invalid input stops here with only a toast, so no request is made and onSmsCodeFailed is
        // not called.
        if (TextUtils.isEmpty(phone)) {
            view.showToast("请填写手机号");
            return;
        }
        if (!RegexUtils.isMobile(phone)) {
            view.showToast("手机号格式不正确");
            return;
        }
        RequestBean requestBean = new RequestBean();
        requestBean.put("regNumber", phone);
        requestBean.put("numberType", 1);
        ApiClient.getApiService().checkRegNumber(requestBean.toString())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(ApiClient.checkResult())
                .compose(view.<BaseResultBean>bindLifecycle())
                .flatMap(new Function<BaseResultBean, ObservableSource<BaseResultBean>>() {
                    @Override
                    public ObservableSource<BaseResultBean> apply(BaseResultBean baseResultBean) throws Exception {
                        Observable<BaseResultBean> baseResultBeanObservable;
                        // Unchecked cast: the body data is taken to be a list of CheckPhoneBean.
                        BaseResultBean<List<CheckPhoneBean>>checkResult= (BaseResultBean<List<CheckPhoneBean>>) baseResultBean;
                        if (ListUtils.isEmpty(checkResult.getBody().getData())) {
                            // An empty list becomes a ServerException with code 1, so it reaches
                            // onError like any server failure.
                            baseResultBeanObservable = Observable.error(new ExceptionHandle.ServerException(1, "未知错误"));
                        } else {
                            boolean registered = checkResult.getBody().getData().get(0).isIsregNumberExist();
                            // An empty tip means the status matches the requirement and the code
                            // is sent. For example, registered true with requireRegistered false
                            // gives "手机号已注册", and registered false with requireRegistered true
                            // gives "手机号未注册"; neither case sends an SMS.
                            String tip = "";
                            if (!registered && !requireRegistered) {
                                tip = "";
                            }
                            if (!registered && requireRegistered) {
                                tip = "手机号未注册";
                            }
                            if (registered && requireRegistered) {
                                tip = "";
                            }
                            if (registered && !requireRegistered) {
                                tip = "手机号已注册";
                            }
                            if (TextUtils.isEmpty(tip)) {
                                RequestBean requestBean = new RequestBean();
                                requestBean.put("regNumber", phone);
                                requestBean.put("imageCode", imageCode);
                                requestBean.put("messageType", smsType);
                                requestBean.put("imageCodeLib","1");
                                requestBean.put("numberType", 1);
                                baseResultBeanObservable = ApiClient.getApiService().sendVerifyCode(requestBean.toString());
                            } else {
                                // The mismatch tip is raised as a ServerException, so the observer
                                // handles it as an error and no countdown starts.
                                baseResultBeanObservable = Observable.error(new ExceptionHandle.ServerException(1, tip));
                            }
                        }
                        return baseResultBeanObservable;
                    }
                })
                .compose(ApiClient.checkResult())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResultBean>(view){
                    @Override
                    public void onResult(BaseResultBean result) {
                        handleSubmitResult(result);
                    }

                    public void handleSubmitResult(BaseResultBean record) {
                        startCountdown();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer handles the error first, and then the view is told the
                        // send failed.
                        super.onError(e);
                        view.onSmsCodeFailed();
                    }
                });
    }
    /***
     * 倒计时
     */
    private void startCountdown() {
        // The interval emits 0 at once and then one number per second. take(61) keeps 0 through
        // 60, and the map turns them into 60, 59, …, 0. For example, tick 0 shows 60 and tick 60
        // shows 0, and then the stream completes.
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(61L)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long number) throws Exception {
                        return 60L - number;
                    }
                }).compose(view.<Long>bindActivityLifecycle(ActivityEvent.DESTROY)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                view.showToast("验证码发送成功");
                view.onSmsCodeSent();
            }
        }).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Long number) {
                showCountdown(number);
            }

            private void showCountdown(Long number) {
                view.showSecondsLeft(number);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                // The null check skips the callback when the presenter no longer holds a view.
                if (view != null) {
                    view.onCountdownFinished();
                }
            }
        });
    }

}
