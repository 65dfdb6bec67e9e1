/*
 * Base RxJava observer for requests: onSubscribe shows the chosen loading UI, onNext hands each
 * value to onResult, and onComplete or onError hide it again. On failure the throwable is mapped
 * by ExceptionHandle into a code and message, optionally rewritten by the process-wide
 * ErrorMsgConverter, and then shown.
 */
package com.calsazo.toolslibrary.net;

import com.calsazo.toolslibrary.base.BaseView;
import com.calsazo.toolslibrary.utils.LogUtil;
import com.calsazo.toolslibrary.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a request that shows loading while it runs and reports its failure. Without a view
 * nothing is shown during the request and errors are toasted; with a view, loading is a dialog and
 * errors a toast unless VIEW_LOADING / VIEW_ERROR ask for the page's own loading and error views.
 * It keeps no state per subscription, so one instance may be subscribed again and again.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    public enum LOADING_TYPE {
        /** the page's in-page loading view */
        VIEW_LOADING,
        /** a loading dialog */
        DIALOG_LOADING
    }

    public enum ERROR_TYPE {
        /** the page's error view, whose retry calls onReload / onRetry */
        VIEW_ERROR,
        /** a toast */
        TOAST_ERROR
    }

    /**
     * Shared by every BaseObserver and set through initErrorMsgConverter; while it is null the
     * error is built here from the mapped code and message.
     */
    private static ErrorMsgConverter errorMsgConverter;

    /**
     * May be null; then no loading UI is shown and errors always go to a toast.
     */
    private BaseView view;
    private LOADING_TYPE loadingType;
    private ERROR_TYPE errorType;

    public BaseObserver() {
        this(null);
    }

    public BaseObserver(BaseView view) {
        this(view, LOADING_TYPE.DIALOG_LOADING, ERROR_TYPE.TOAST_ERROR);
    }

    public BaseObserver(BaseView view, LOADING_TYPE loadingType, ERROR_TYPE errorType) {
        this.view = view;
        this.loadingType = loadingType;
        this.errorType = errorType;
    }

    public static void initErrorMsgConverter(ErrorMsgConverter converter) {
        errorMsgConverter = converter;
    }

    /**
     * Receives each emitted value; loading is hidden only later, in onComplete.
     */
    public abstract void onResult(T t);

    @Override
    public void onSubscribe(Disposable d) {
        if (view != null) {
            if (loadingType == LOADING_TYPE.VIEW_LOADING) {
                view.showLoading();
            } else {
                view.showLoadingDialog();
            }
        }
    }

    @Override
    public void onNext(T t) {
        onResult(t);
    }

    @Override
    public void onComplete() {
        hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        // Loading is hidden first, so it goes away even when the error is special and nothing else
        // is shown.
        hideLoading();
        LogUtil.e(e);
        ExceptionHandle.ResponseThrowable throwable = ExceptionHandle.handleException(e);
        // True only for a ServerException, i.e. a code and text from the server rather than from
        // ExceptionHandle's fixed list.
        boolean isServiceError = e instanceof ExceptionHandle.ServerException;
        ErrorMsgBean error;
        if (errorMsgConverter != null) {
            error = errorMsgConverter.convertError(throwable.code, throwable.message, isServiceError);
        } else {
            error = new ErrorMsgBean();
            error.setErrorCode(throwable.code);
            error.setErrorMsg(throwable.message);
            error.setServiceError(isServiceError);
        }
        // A special error has been handled by the converter (e.g. the session ended).
        if (error.isSpecial()) {
            return;
        }
        // A VIEW_ERROR request that has no view falls back to the toast.
        if (view != null && errorType == ERROR_TYPE.VIEW_ERROR) {
            view.showError(error);
        } else {
            ToastUtil.show(error.getErrorMsg());
        }
    }

    /**
     * Mirrors onSubscribe: the same loadingType picks which loading UI is hidden.
     */
    private void hideLoading() {
        if (view != null) {
            if (loadingType == LOADING_TYPE.VIEW_LOADING) {
                view.hideLoading();
            } else {
                view.hideLoadingDialog();
            }
        }
    }
}
