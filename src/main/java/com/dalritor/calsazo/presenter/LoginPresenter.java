/*
 * Sends a login request with login id, password and image code, then reports the outcome to the
 * view. The response goes through the scheduler-and-check transform and the view's lifecycle
 * binding before it reaches the observer. If the body holds data, its first LoginBean goes to
 * showLoginResult, and an empty list gives a toast. A ServerException also asks the view to show
 * the image code input.
 */
package com.dalritor.calsazo.presenter;

import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.ExceptionHandle;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.utils.ListUtils;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.bean.LoginBean;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.contract.LoginContract;

import java.util.List;

public class LoginPresenter extends LoginContract.LoginPresenter {
    @Override
    public void login(String loginId, String pwd, String imageCode) {
        RequestBean requestBean = new RequestBean();
        requestBean.put("loginId", loginId);
        requestBean.put("pwd", pwd);
        requestBean.put("imageCode", imageCode);
        // The image code library is always sent as "1", the same value the register and SMS
        // requests use.
        requestBean.put("imageCodeLib", "1");
        ApiClient.getApiService().login(requestBean.toString())
                .compose(ApiClient.applySchedulersAndCheck())
                .compose(view.<BaseResultBean>bindLifecycle())
                .subscribe(new BaseObserver<BaseResultBean>(view) {
                    @Override
                    public void onResult(BaseResultBean result) {
                        handleLoginResult(result);
                    }

                    // The raw result is read as a list of LoginBean, and any entries after the
                    // first are ignored.
                    public void handleLoginResult(BaseResultBean<List<LoginBean>> record) {
                        if (ListUtils.isEmpty(record.getBody().getData())) {
                            view.showToast("未知错误");
                        } else {
                            view.showLoginResult(record.getBody().getData().get(0));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a ServerException asks for the image code here. Every error,
                        // including this one, still goes on to the base observer.
                        if (e instanceof ExceptionHandle.ServerException) {
                            view.showImageCodeInput();
                        }
                        super.onError(e);
                    }
                });
    }

}
