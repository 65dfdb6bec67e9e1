/*
 * Status part of every response; code stays a string, so success is the text 0000, not a number.
 */
package com.calsazo.toolslibrary.net.basbean;

/**
 * Response head {"code":"0000","msg":"..."}; "0000" is success, any other code is a numeric
 * string.
 */
public class ResultHeadBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
