/*
 * Single read-only string field holding HTML markup sent by the server.
 */
package com.dalritor.calsazo.bean;

/**
 * 协议、风险提示等文本，内容为 HTML
 */
public class WebBean {

    private String content;

    public String getContent() {
        return content;
    }
}
