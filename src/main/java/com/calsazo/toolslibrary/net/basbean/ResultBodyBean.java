/*
 * Generic payload holder; Gson fills data with whatever type T is bound to when parsing.
 */
package com.calsazo.toolslibrary.net.basbean;

/**
 * Response body {"data":...,"page":{...}}; page is present only for paged calls.
 */
public class ResultBodyBean<T> {
    private T data;
    private ResultPageBean page;

    public T getData() {
        return data;
    }

    public ResultPageBean getPage() {
        return page;
    }
}
