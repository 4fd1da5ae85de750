/*
 * Serializable holder of two bottom-bar settings, a show flag and a reply-list callback name, both
 * kept as Strings rather than booleans and read or written through plain accessors.
 */
package com.teltavia.wulong.webview.model;

import java.io.Serializable;

/**
 * @Description: (xml 中 js底部标签 标签配置)
 * 
 */

public class BottomBarConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	// 是否显示底部栏
	private String isShowBottom;
	// 显示评论列表
	private String callBack_replyList;// 和对应js 标签名称和方法名一致

	public String getIsShowBottom() {
		return isShowBottom;
	}

	public void setIsShowBottom(String isShowBottom) {
		this.isShowBottom = isShowBottom;
	}

	public String getCallBack_replyList() {
		return callBack_replyList;
	}

	public void setCallBack_replyList(String callBack_replyList) {
		this.callBack_replyList = callBack_replyList;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
