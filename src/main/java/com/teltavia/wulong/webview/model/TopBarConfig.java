/*
 * Serializable holder of four top-bar settings: whether the bar, its back button, its title and
 * its more button are shown. Each is stored as a String, not a boolean, so each getter returns
 * null until its setter has been called.
 */
package com.teltavia.wulong.webview.model;

import java.io.Serializable;

/**
 * @Description: (xml 中 js顶部标签 标签配置)
 * 
 */
public class TopBarConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private String isShowTop;
	private String isShowBackBtn;
	private String isShowTitle;
	private String isShowMoreBtn;

	public String getIsShowTop() {
		return isShowTop;
	}

	public void setIsShowTop(String isShowTop) {
		this.isShowTop = isShowTop;
	}

	public String getIsShowBackBtn() {
		return isShowBackBtn;
	}

	public void setIsShowBackBtn(String isShowBackBtn) {
		this.isShowBackBtn = isShowBackBtn;
	}

	public String getIsShowTitle() {
		return isShowTitle;
	}

	public void setIsShowTitle(String isShowTitle) {
		this.isShowTitle = isShowTitle;
	}

	public String getIsShowMoreBtn() {
		return isShowMoreBtn;
	}

	public void setIsShowMoreBtn(String isShowMoreBtn) {
		this.isShowMoreBtn = isShowMoreBtn;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
