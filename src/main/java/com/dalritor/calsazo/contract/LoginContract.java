/*
 * Defines the login screen contract: a LoginPresenter subclass, typed on LoginView through
 * ViewReference, implements login with phone, password and image code, and the view exposes
 * showLoginResult for a LoginBean and showImageCodeInput.
 */
package com.dalritor.calsazo.contract;

import com.calsazo.toolslibrary.base.BaseView;
import com.calsazo.toolslibrary.base.ViewReference;
import com.dalritor.calsazo.bean.LoginBean;

public interface LoginContract {
    interface LoginView extends BaseView {
        void showLoginResult(LoginBean loginBean);

        void showImageCodeInput();
    }

    abstract class LoginPresenter extends ViewReference<LoginView> {
        public abstract void login(String phone, String pwd, String imageCode);
    }
}
