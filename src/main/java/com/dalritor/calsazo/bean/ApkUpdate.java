/*
 * Carries the download address, version, force flag and release notes of an update between
 * screens. Being Serializable with only String fields, it can travel inside an Intent extra.
 */
package com.dalritor.calsazo.bean;

import java.io.Serializable;

/**
 * A pending app update, handed to UpdateActivity as the Intent extra "apkUpdate".
 */
public class ApkUpdate implements Serializable {

    /**
     * Fixed, so a serialized copy still reads after a compatible change to the fields.
     */
    private static final long serialVersionUID = 1L;

    private String apk;//安装包下载地址
    private String versionNo;//版本号
    /**
     * Copied from VersionBean.forciblyUpdate: "1" means the update cannot be skipped.
     */
    private String isForceUpdate;//是否强制更新
    private String remark;//更新说明

    public String getApk() {
        return apk;
    }

    public void setApk(String apk) {
        this.apk = apk;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(String isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
