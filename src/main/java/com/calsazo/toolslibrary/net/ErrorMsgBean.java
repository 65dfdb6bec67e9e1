/*
 * Plain data holder filled by BaseObserver or an ErrorMsgConverter and passed to the view's
 * showError.
 */
package com.calsazo.toolslibrary.net;

/**
 * What a failed request shows: the code and text, whether the server reported it, whether the
 * page offers a retry, and whether it is special (handled elsewhere, so no error is shown).
 */
public class ErrorMsgBean {
    /**
     * Either a server code or one of the ExceptionHandle codes, such as 1002 for a failed
     * connection.
     */
    private int errorCode;
    private String errorMsg;
    private boolean serviceError;
    private boolean special;
    /**
     * True by default, so an error offers a retry unless a converter turns it off.
     */
    private boolean canRetry = true;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isServiceError() {
        return serviceError;
    }

    public void setServiceError(boolean serviceError) {
        this.serviceError = serviceError;
    }

    public boolean isSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    public boolean isCanRetry() {
        return canRetry;
    }

    public void setCanRetry(boolean canRetry) {
        this.canRetry = canRetry;
    }
}
