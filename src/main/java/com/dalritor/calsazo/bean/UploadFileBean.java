/*
 * Mirrors the upload answer in three layers: status and message at the top, a body object, and
 * inside it a list of entries that each carry one stored file's id.
 */
package com.dalritor.calsazo.bean;

import java.util.List;

/**
 * The file server's own answer, not wrapped in BaseResultBean: status "0000" means success, and
 * body.data lists the stored files.
 */
public class UploadFileBean {

    private String status;
    private String message;
    private BodyBean body;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }
    }

    /**
     * Declared beside BodyBean, not inside it.
     */
    public static class DataBean {

        private String fileId;

        public String getFileId() {
            return fileId;
        }
    }
}
