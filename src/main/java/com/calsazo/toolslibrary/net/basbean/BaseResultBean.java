/*
 * Gson maps the top-level Head and Body keys onto these fields; either stays null when its key is
 * missing.
 */
package com.calsazo.toolslibrary.net.basbean;

import com.google.gson.annotations.SerializedName;

/**
 * Response envelope {"Head":{...},"Body":{...}}, named like the request envelope.
 */
public class BaseResultBean<T> {
    @SerializedName("Head")
    private ResultHeadBean head;
    @SerializedName("Body")
    private ResultBodyBean<T> body;

    public ResultHeadBean getHead() {
        return head;
    }

    public ResultBodyBean<T> getBody() {
        return body;
    }
}
