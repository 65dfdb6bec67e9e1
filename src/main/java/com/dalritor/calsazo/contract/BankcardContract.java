package com.dalritor.calsazo.contract;

import com.calsazo.toolslibrary.base.BaseView;
import com.calsazo.toolslibrary.base.ViewReference;

public interface BankcardContract {
    interface BankcardView extends BaseView{
        void showTip(String message);

        void showError(String message);

        void showProgress();

        void hideProgress();
    }
    abstract class BankcardPresenter extends ViewReference<BankcardView>{
        /**
         * Binds a card from the five given fields; BankcardView declares the tip, error and
         * progress callbacks it can report to.
         */
        public abstract void bindCard(String cardNo, String phone, String bankCode, String cardHolder, String smsCode);
    }
}
