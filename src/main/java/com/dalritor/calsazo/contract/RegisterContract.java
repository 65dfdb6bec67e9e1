/*
 * Pairs the registration screen's callbacks with an abstract presenter that holds that screen
 * through ViewReference and performs the registration.
 */
package com.dalritor.calsazo.contract;

import com.calsazo.toolslibrary.base.BaseView;
import com.calsazo.toolslibrary.base.ViewReference;

public interface RegisterContract {
    interface RegisterView extends BaseView{
        void showAgreement(String content);

        /**
         * Receives the phone number that was found to be available.
         */
        void onPhoneAvailable(String phone);

        void onRegisterFailed();

        void onRegistered();
    }
    abstract class RegisterPresenter extends ViewReference<RegisterView>{
        /**
         * Registers with the five given fields; RegisterView declares the callbacks it can
         * report to.
         */
        public abstract void register(String regNumber, String veriCode, String imageCode, String pwd, String recommend);
    }
}
