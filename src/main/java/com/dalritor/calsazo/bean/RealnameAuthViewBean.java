/*
 * Read-only view of a user's real-name record: name, ID type name and ID number, all as strings.
 */
package com.dalritor.calsazo.bean;

/**
 * 实名认证信息
 */
public class RealnameAuthViewBean {

    private String identityNo;//证件号码
    private String identityTypeName;//证件类型名称
    private String realName;//真实姓名

    public String getIdentityNo() {
        return identityNo;
    }

    public String getIdentityTypeName() {
        return identityTypeName;
    }

    public String getRealName() {
        return realName;
    }
}
