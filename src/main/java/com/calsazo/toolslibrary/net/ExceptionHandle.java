/*
 * Classifies a throwable by its type in a fixed order, checking ServerException first so server
 * codes win, then HTTP failures, parse errors, connection failures, timeouts and TLS failures,
 * with UNKNOWN as the catch-all. The result is a ResponseThrowable that keeps the original
 * throwable as its cause.
 */
package com.calsazo.toolslibrary.net;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * Maps any request failure to a code and a message for the user. A ServerException keeps the
 * server's code and text; every other failure gets one of the ERROR codes below.
 */
public class ExceptionHandle {

    /**
     * Client-side codes, all in the 1000s; any failure not matched in handleException gets
     * UNKNOWN.
     */
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int HTTP_ERROR = 1003;
    public static final int SSL_ERROR = 1005;
    public static final int TIMEOUT_ERROR = 1006;

    public static ResponseThrowable handleException(Throwable e) {
        if (e instanceof ServerException) {
            ServerException serverException = (ServerException) e;
            return new ResponseThrowable(e, serverException.code, serverException.message);
        } else if (e instanceof HttpException) {
            // Every Retrofit HttpException gets HTTP_ERROR and one fixed message, whatever its
            // status code.
            return new ResponseThrowable(e, HTTP_ERROR, "网络错误");
        } else if (e instanceof JsonParseException || e instanceof MalformedJsonException || e instanceof JSONException
                || e instanceof ParseException || e instanceof NumberFormatException) {
            return new ResponseThrowable(e, PARSE_ERROR, "解析错误");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ResponseThrowable(e, NETWORK_ERROR, "连接失败,请检查网络");
        } else if (e instanceof SocketTimeoutException) {
            return new ResponseThrowable(e, TIMEOUT_ERROR, "连接超时,请稍后再试");
        } else if (e instanceof SSLException) {
            return new ResponseThrowable(e, SSL_ERROR, "证书验证失败");
        } else {
            return new ResponseThrowable(e, UNKNOWN, "未知错误");
        }
    }

    /**
     * A failure the server reported in the response head (or one the client raises in its
     * place), with its code and text.
     */
    public static class ServerException extends RuntimeException {
        /**
         * Kept as public fields beside the superclass message so handleException can copy them
         * directly.
         */
        public int code;
        public String message;

        public ServerException(int code, String message) {
            super(message);
            this.code = code;
            this.message = message;
        }
    }

    public static class ResponseThrowable extends Exception {
        public int code;
        public String message;

        /**
         * The original throwable stays as the cause, so its stack trace survives for logging.
         */
        public ResponseThrowable(Throwable throwable, int code, String message) {
            super(message, throwable);
            this.code = code;
            this.message = message;
        }
    }
}
