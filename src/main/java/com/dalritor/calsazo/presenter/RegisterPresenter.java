/*
 * Sends three kinds of request for the registration screen: a check of whether a phone is
 * registered, the registration itself, and a load of the service agreement. Each builds a
 * RequestBean, sends its string form, and passes the response through the scheduler-and-check
 * transform and the view's lifecycle binding. It then handles the response in an anonymous
 * BaseObserver that calls back into view. The calls do not depend on each other, and they share no
 * state except the inherited view.
 */
package com.dalritor.calsazo.presenter;

import android.text.TextUtils;

import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.utils.ListUtils;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.bean.CheckPhoneBean;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.bean.WebBean;
import com.dalritor.calsazo.contract.RegisterContract;

import java.util.List;

/**
 * Handles the phone registration check, registration and agreement loading, through
 * RegisterContract.RegisterPresenter's view.
 */
public class RegisterPresenter extends RegisterContract.RegisterPresenter {
    // 1.校验手机号是否注册
    public void checkPhoneRegistered(final String phone) {
        RequestBean requestBean = new RequestBean();
        requestBean.put("regNumber", phone);
        // numberType 1 is used for every phone number request in these presenters.
        requestBean.put("numberType", 1);
        ApiClient.getApiService().checkRegNumber(requestBean.toString())
                .compose(ApiClient.applySchedulersAndCheck())
                .compose(view.<BaseResultBean>bindLifecycle())
                .subscribe(new BaseObserver<BaseResultBean>(view) {
                    @Override
                    public void onResult(BaseResultBean result) {
                        handleCheckResult(result);
                    }

                    // Only the first CheckPhoneBean decides the outcome. A registered phone gives
                    // a toast, and an unregistered one is passed to view.onPhoneAvailable.
                    public void handleCheckResult(BaseResultBean<List<CheckPhoneBean>> record) {
                        // An empty data list cannot decide either case, so the user gets a generic
                        // error toast instead.
                        if (ListUtils.isEmpty(record.getBody().getData())) {
                            view.showToast("未知错误");
                        } else {
                            boolean registered = record.getBody().getData().get(0).isIsregNumberExist();
                            if (registered) {
                                view.showToast("手机号已注册");
                            } else {
                                view.onPhoneAvailable(phone);
                            }
                        }
                    }
                });
    }

    //注册
    @Override
    public void register(String regNumber, String veriCode, String imageCode, String pwd, String recommend) {
        RequestBean requestBean = new RequestBean();
        requestBean.put("regNumber", regNumber);
        requestBean.put("numberType",1);
        requestBean.put("imageCodeLib", "1");
        requestBean.put("imageCode",imageCode);
        requestBean.put("veriCode",veriCode);
        requestBean.put("pwd", pwd);
        // Both referral keys are added only together. For example, a null or empty recommend sends
        // neither recommend nor recommendType.
        if (!TextUtils.isEmpty(recommend)) {
            requestBean.put("recommend", recommend);
            requestBean.put("recommendType", 1);
        }
        ApiClient.getApiService().userReg(requestBean.toString())
                .compose(ApiClient.applySchedulersAndCheck())
                .compose(view.<BaseResultBean>bindLifecycle())
                .subscribe(new BaseObserver<BaseResultBean>(view) {
                    @Override
                    public void onResult(BaseResultBean result) {
                        handleRegisterResult(result);
                    }

                    // Success is passed on to view.onRegistered. The response body is not read.
                    public void handleRegisterResult(BaseResultBean record) {
                                    view.onRegistered();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer handles the error first, and then the view is told
                        // that registration failed.
                        super.onError(e);
                        view.onRegisterFailed();
                    }
                });
    }

    // 获取服务协议
    public void loadAgreement() {
        // No keys are put, so the agreement request carries an empty RequestBean.
        RequestBean requestBean = new RequestBean();
        ApiClient.getApiService().getAgreement(requestBean.toString())
                .compose(ApiClient.applySchedulersAndCheck())
                .compose(view.<BaseResultBean>bindLifecycle())
                .subscribe(new BaseObserver<BaseResultBean>() {
                    @Override
                    public void onResult(BaseResultBean result) {
                        handleAgreementResult(result);
                    }

                    public void handleAgreementResult(BaseResultBean<List<WebBean>> record) {
                        // Only the first WebBean's content is shown. An empty list leaves the view
                        // unchanged and shows no toast.
                        if (ListUtils.isNotEmpty(record.getBody().getData())) {
                            view.showAgreement(record.getBody().getData().get(0).getContent());
                        }
                    }
                });
    }
}
