/*
 * Wraps a single flag telling whether a phone number is already registered; it is false until set.
 */
package com.dalritor.calsazo.bean;

/**
 * 验证手机号 实体类
 * 
 */
public class CheckPhoneBean {

	private boolean isregNumberExist;// 手机号是否已注册

	public boolean isIsregNumberExist() {
		return isregNumberExist;
	}

	public void setIsregNumberExist(boolean isregNumberExist) {
		this.isregNumberExist = isregNumberExist;
	}
}
