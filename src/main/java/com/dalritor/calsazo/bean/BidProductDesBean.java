/*
 * Attachment entry whose id and suffix are read-only and carry parsed server data.
 */
package com.dalritor.calsazo.bean;

/**
 * 产品资料附件
 */
public class BidProductDesBean {

    private String fileId;//附件id，拼入下载地址
    private String fileSuffix;//文件后缀，含点，如 ".pdf"

    public String getFileId() {
        return fileId;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }
}
