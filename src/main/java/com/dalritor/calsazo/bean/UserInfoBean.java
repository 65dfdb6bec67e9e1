/*
 * Holds a user's profile as plain properties: each private field has a getter that returns it and
 * a setter that overwrites it, with no checks, conversion or side effects. Every value is text
 * except memberType, which is an int, so an unset String reads as null while an unset memberType
 * reads as 0. Several facts come in pairs, such as isAuth with isAuthName and sex with sexName:
 * one field holds the value and its companion holds a separate text for it. The setters never keep
 * a pair in step.
 */
package com.dalritor.calsazo.bean;

/**
 * Nothing here derives one field from another. A caller that changes a value such as isBindMail
 * must also set its companion name field, or the two will disagree.
 */
public class UserInfoBean {

    /**
     * Stored exactly as given; no format or length rule is applied.
     */
    private String myRecommendCode;
    private String isBindPhoneName;
    private String mail;
    private String city;
    private String county;
    private String isAuthName;
    private String birthAddr;
    /**
     * Kept as a String rather than a boolean, so callers must test it by string comparison, and a
     * missing value stays null instead of becoming false.
     */
    private String isAuth;
    private String isBindPhone;
    private String constellation;
    private String province;
    private String memberTypeName;
    private String sexName;
    private String isBindCard;
    private String addr;
    private String isSetUrgent;
    private String isQualifiedInvestor;
    /**
     * Date and time fields such as birthDay and createTime are raw text; nothing here parses them,
     * so any formatting or comparison is left to the caller.
     */
    private String birthDay;
    private String nickName;
    private String sex;
    private String isSetPwd;
    private String isSetPwdName;
    private String isBindMail;
    private String createTime;
    /**
     * Phone and mail are returned exactly as stored; nothing here trims, masks or validates them.
     */
    private String phone;
    private String maritalStatusName;
    private String constellationName;
    /**
     * The only numeric field; as a primitive int it can never be null and reads as 0 until
     * setMemberType is called.
     */
    private int memberType;
    private String isBindMailName;
    private String maritalStatus;

    public String getMyRecommendCode() {
        return myRecommendCode;
    }

    public void setMyRecommendCode(String myRecommendCode) {
        this.myRecommendCode = myRecommendCode;
    }

    public String getIsBindPhoneName() {
        return isBindPhoneName;
    }

    public void setIsBindPhoneName(String isBindPhoneName) {
        this.isBindPhoneName = isBindPhoneName;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getIsAuthName() {
        return isAuthName;
    }

    public void setIsAuthName(String isAuthName) {
        this.isAuthName = isAuthName;
    }

    public String getBirthAddr() {
        return birthAddr;
    }

    public void setBirthAddr(String birthAddr) {
        this.birthAddr = birthAddr;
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

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getMemberTypeName() {
        return memberTypeName;
    }

    public void setMemberTypeName(String memberTypeName) {
        this.memberTypeName = memberTypeName;
    }

    public String getSexName() {
        return sexName;
    }

    public void setSexName(String sexName) {
        this.sexName = sexName;
    }

    public String getIsBindCard() {
        return isBindCard;
    }

    public void setIsBindCard(String isBindCard) {
        this.isBindCard = isBindCard;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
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

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMaritalStatusName() {
        return maritalStatusName;
    }

    public void setMaritalStatusName(String maritalStatusName) {
        this.maritalStatusName = maritalStatusName;
    }

    public String getConstellationName() {
        return constellationName;
    }

    public void setConstellationName(String constellationName) {
        this.constellationName = constellationName;
    }

    /**
     * Returns the primitive directly, so a caller cannot tell an unset member type from one
     * explicitly set to 0.
     */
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

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }
}
