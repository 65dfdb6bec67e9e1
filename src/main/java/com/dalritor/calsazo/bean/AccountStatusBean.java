/*
 * Holds a set of account status values as a mutable object with one getter and one setter per
 * field and no logic of its own. Most flags are kept as strings rather than booleans, so whatever
 * reads them compares text, and the class puts no limit on which strings are stored. Several flags
 * have a matching ...Name string in a separate field, and the bean never derives one from the
 * other, so each pair must be set independently.
 */
package com.dalritor.calsazo.bean;

public class AccountStatusBean {

    private String isBindCard;
    /**
     * memberType is the only numeric field; as a primitive int it reads as 0 until set, while
     * every String field reads as null.
     */
    private int memberType;
    private String isBindPhone;
    private String isBindMail;
    private String isAuth;
    private String isSetPwd;
    private String isSetUrgent;
    private String isQualifiedInvestor;

    /**
     * These display strings pair with the flags above but are stored independently, so changing a
     * flag through its setter leaves its name untouched; isBindCard, isSetUrgent and
     * isQualifiedInvestor have no name field here.
     */
    private String isBindMailName;
    private String isBindPhoneName;
    private String isAuthName;
    private String isSetPwdName;
    private String memberTypeName;

    public String getIsBindPhoneName() {
        return isBindPhoneName;
    }

    public void setIsBindPhoneName(String isBindPhoneName) {
        this.isBindPhoneName = isBindPhoneName;
    }

    public String getIsSetPwd() {
        return isSetPwd;
    }

    public void setIsSetPwd(String isSetPwd) {
        this.isSetPwd = isSetPwd;
    }

    public String getIsSetPwdName() {
        return isSetPwdName;
    }

    public void setIsSetPwdName(String isSetPwdName) {
        this.isSetPwdName = isSetPwdName;
    }

    public String getIsBindMail() {
        return isBindMail;
    }

    public void setIsBindMail(String isBindMail) {
        this.isBindMail = isBindMail;
    }

    public String getIsAuthName() {
        return isAuthName;
    }

    public void setIsAuthName(String isAuthName) {
        this.isAuthName = isAuthName;
    }

    public String getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }

    public String getIsBindPhone() {
        return isBindPhone;
    }

    public void setIsBindPhone(String isBindPhone) {
        this.isBindPhone = isBindPhone;
    }

    public String getMemberTypeName() {
        return memberTypeName;
    }

    public void setMemberTypeName(String memberTypeName) {
        this.memberTypeName = memberTypeName;
    }

    public String getIsBindCard() {
        return isBindCard;
    }

    public void setIsBindCard(String isBindCard) {
        this.isBindCard = isBindCard;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public String getIsBindMailName() {
        return isBindMailName;
    }

    public void setIsBindMailName(String isBindMailName) {
        this.isBindMailName = isBindMailName;
    }

    public String getIsSetUrgent() {
        return isSetUrgent;
    }

    public void setIsSetUrgent(String isSetUrgent) {
        this.isSetUrgent = isSetUrgent;
    }

    public String getIsQualifiedInvestor() {
        return isQualifiedInvestor;
    }

    public void setIsQualifiedInvestor(String isQualifiedInvestor) {
        this.isQualifiedInvestor = isQualifiedInvestor;
    }
}
