/*
 * Contract a page implements so shared code can show messages, loading views and request errors,
 * tie Rx streams to its lifecycle through RxLifecycle transformers, and end a list refresh.
 */
package com.calsazo.toolslibrary.base;

import android.support.annotation.NonNull;

import com.calsazo.toolslibrary.net.ErrorMsgBean;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

public interface BaseView {
    void showToast(String msg);

    void showLoading();

    void hideLoading();

    /**
     * showLoading/hideLoading are the page's own loading view; these are a loading dialog.
     */
    void showLoadingDialog();

    void hideLoadingDialog();

    /**网络请求错误反馈
     */
    void showError(ErrorMsgBean error);


    @NonNull
    <T> LifecycleTransformer<T> bindActivityLifecycle(@NonNull ActivityEvent event);

    @NonNull
    <T> LifecycleTransformer<T> bindFragmentLifecycle(@NonNull ActivityEvent event,
                                                      @NonNull FragmentEvent fragmentEvent);

    /**
     * The no-argument form leaves the choice of ending event to the implementation.
     */
    @NonNull
    <T> LifecycleTransformer<T> bindLifecycle();

    /**
     * 完成列表刷新
     */
    void finishRefresh();
}
