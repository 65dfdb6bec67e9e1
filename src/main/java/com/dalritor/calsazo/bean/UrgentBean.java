/*
 * Holds one contact record as eleven private fields with setters and getters that store and return
 * values unchanged. identityType is the only int; every other field is a string. Nothing validates
 * formats such as the phone number, mail or identity number.
 */
package com.dalritor.calsazo.bean;

/**
 * There is no explicit constructor, so strings start null and identityType starts at 0.
 */
public class UrgentBean {

    private String identityNo;
    private String qq;
    private String uid;
    private String realName;
    private String note;
    private String usgId;
    private String mail;
    /**
     * A fresh instance reports 0 here until setIdentityType runs, so 0 cannot tell an unset type
     * from a type code of 0.
     */
    private int identityType;
    private String phone;
    private String countryState;
    private String relation;

    public void setIdentityNo(String identityNo){
        this.identityNo = identityNo;
    }

    public String getIdentityNo(){
        return this.identityNo;
    }

    public void setQq(String qq){
        this.qq = qq;
    }

    public String getQq(){
        return this.qq;
    }

    public void setUid(String uid){
        this.uid = uid;
    }

    public String getUid(){
        return this.uid;
    }

    public void setRealName(String realName){
        this.realName = realName;
    }

    public String getRealName(){
        return this.realName;
    }

    public void setNote(String note){
        this.note = note;
    }

    public String getNote(){
        return this.note;
    }

    public void setUsgId(String usgId){
        this.usgId = usgId;
    }

    public String getUsgId(){
        return this.usgId;
    }

    public void setMail(String mail){
        this.mail = mail;
    }

    public String getMail(){
        return this.mail;
    }

    public void setIdentityType(int identityType){
        this.identityType = identityType;
    }

    public int getIdentityType(){
        return this.identityType;
    }

    /**
     * The phone number is stored as given; no trimming or format check is done.
     */
    public void setPhone(String phone){
        this.phone = phone;
    }

    public String getPhone(){
        return this.phone;
    }

    public void setCountryState(String countryState){
        this.countryState = countryState;
    }

    public String getCountryState(){
        return this.countryState;
    }

    /**
     * The relation is free text with no fixed set of values enforced here.
     */
    public void setRelation(String relation){
        this.relation = relation;
    }

    public String getRelation(){
        return this.relation;
    }

}
