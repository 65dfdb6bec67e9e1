/*
 * Pairs an SMS-code screen, which shows a countdown and reports whether sending worked, with an
 * abstract presenter whose submit overloads start the sending.
 */
package com.dalritor.calsazo.contract;

import com.calsazo.toolslibrary.base.BaseView;
import com.calsazo.toolslibrary.base.ViewReference;

public interface SmsCodeContract {
    interface SmsCodeView extends BaseView {
        /**
         * Takes a boxed Long, so a null count compiles and the screen has to handle it.
         */
        void showSecondsLeft(Long seconds);

        void onSmsCodeSent();

        void onSmsCodeFailed();

        void onCountdownFinished();
    }

    abstract class SmsCodePresenter extends ViewReference<SmsCodeView> {
        /**
         * Three submit overloads send an SMS code to phone. A null literal as the third argument can
         * only match the String version, since boolean cannot be null.
         */
        public abstract void submit(String phone, String imageCode, String smsType);

        public abstract void submit(String phone, String imageCode, String smsType, boolean requireRegistered);

        public abstract void submit(String phone, String smsType, boolean requireRegistered);
    }
}
