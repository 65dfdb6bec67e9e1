package com.dalritor.calsazo.contract;

import com.calsazo.toolslibrary.base.BaseView;
import com.calsazo.toolslibrary.base.ViewReference;

public interface TradeContract {
    interface TradeView extends BaseView {
        void showSecondsLeft(Long seconds);

        void onSmsCodeSent();

        void onSmsCodeFailed();

        void onCountdownFinished();
    }

    abstract class TradePresenter extends ViewReference<TradeView> {
        /**
         * Three submit overloads share money and bidId. A null literal as the third argument can
         * only match the String version, since boolean cannot be null.
         */
        public abstract void submit(String money, String bidId, String quickId);

        public abstract void submit(String money, String bidId, String dealPass, boolean customAuto);

        public abstract void submit(String money, String bidId, boolean customStatus);

        /**
         * The phone-binding screen's name for the four-argument submit above.
         */
        public void submitWithImageCode(String money, String bidId, String dealPass, boolean customAuto) {
            submit(money, bidId, dealPass, customAuto);
        }
    }
}
