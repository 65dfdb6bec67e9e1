/*
 * Holds one entry of a project's detail list: a sort number plus text fields for the tab name, the
 * overview, the identifier and the content, each read and written through a plain getter and
 * setter pair with no checks.
 */
package com.dalritor.calsazo.bean;

/**
 * 项目详情列表 实体类
 */
public class BidProductDetailBean {
	/**
	 * An int, so it reads as 0 rather than null when it has never been set.
	 */
	private int sortNo;// 排序号
	private String projectContent;// 项目内容
	private String tabName;// tab名称
	private String tabOverView;//项目概述
	private String tabSign;// 项目标识

	public int getSortNo() {
		return sortNo;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}

	public String getProjectContent() {
		return projectContent;
	}

	public void setProjectContent(String projectContent) {
		this.projectContent = projectContent;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public String getTabOverView() {
		return tabOverView;
	}

	public void setTabOverView(String tabOverView) {
		this.tabOverView = tabOverView;
	}

	public String getTabSign() {
		return tabSign;
	}

	public void setTabSign(String tabSign) {
		this.tabSign = tabSign;
	}
}
