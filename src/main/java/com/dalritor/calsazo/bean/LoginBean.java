/*
 * Holds the login result: a PID token, an SID token and the login channel, all Strings passed
 * through plain getters and setters, each null until its setter is called.
 */
package com.dalritor.calsazo.bean;

/**
 * 登录 实体类
 */
public class LoginBean {
	

	private String linKingTokenPid; // 用户PID
	private String linKingTokenSid; // 用户SID
	private String loginChannel;	// 登录渠道
	public String getLoginChannel() {
		return loginChannel;
	}

	public void setLoginChannel(String loginChannel) {
		this.loginChannel = loginChannel;
	}

	public String getLinKingTokenSid() {
		return linKingTokenSid;
	}

	public void setLinKingTokenSid(String linKingTokenSid) {
		this.linKingTokenSid = linKingTokenSid;
	}

	public String getLinKingTokenPid() {
		return linKingTokenPid;
	}

	public void setLinKingTokenPid(String linKingTokenPid) {
		this.linKingTokenPid = linKingTokenPid;
	}

}
