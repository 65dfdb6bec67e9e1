/*
 * Hook letting the application replace or mark errors before they are shown.
 */
package com.calsazo.toolslibrary.net;

/**
 * Turns the code and default text of a failed request into what BaseObserver shows; the
 * application registers one through BaseObserver.initErrorMsgConverter.
 */
public interface ErrorMsgConverter {
    /**
     * defaultErrorMsg is ExceptionHandle's message; the result must not be null, because
     * BaseObserver reads it at once.
     */
    ErrorMsgBean convertError(int errorCode, String defaultErrorMsg, boolean isServiceError);
}
