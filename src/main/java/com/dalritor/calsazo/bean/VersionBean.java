/*
 * Read-only record of the latest Android release; of its five fields only the version code is a
 * number, and the rest are strings.
 */
package com.dalritor.calsazo.bean;

/**
 * 安卓版本信息
 */
public class VersionBean {

    private String downloadUrl;//安装包地址
    private int versionCode;//版本号，与本地 versionCode 比较
    private String version;//版本名称
    private String forciblyUpdate;//是否强制更新，"1" 为强制
    private String updateLog;//更新说明

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Stays 0, the int default, unless the parsed data sets it.
     */
    public int getVersionCode() {
        return versionCode;
    }

    public String getVersion() {
        return version;
    }

    public String getForciblyUpdate() {
        return forciblyUpdate;
    }

    public String getUpdateLog() {
        return updateLog;
    }
}
