/*
 * Carries the display options for a web view screen: which top and bottom bar parts to hide, the
 * title, a right-hand text, the list position and a template code. IntentManager puts one into a
 * Bundle under the key "intentParam", which is why it is Serializable, and its builders start from
 * these field defaults and change only a few. Fields are public and also have accessors, so both
 * paths write the same state.
 */
package com.teltavia.wulong.webview.model;

import java.io.Serializable;

/**
 * 跳转过来时用于控制顶和底部的是否显示
 */
public class WebViewIntentParam implements Serializable {

	private static final long serialVersionUID = 1L;
	public String fromactivity;

	public String titleTop;

	/**
	 * Defaults to hidden; IntentManager.hideBottom sets this to false but leaves isHideBottom at
	 * its default true, so that builder shows the top bar and hides the bottom one.
	 */
	public Boolean isHideTop = true;
	public Boolean isHideTopMore = false;// 是否隐藏菜单
	public int moreDrawable;
	/**
	 * nothideTopAndBottom and hideTop set this to false, while intentOnlyWebviewFragment keeps it
	 * true.
	 */
	public Boolean isHideBottom = true;
	public Boolean isHideBottomZan = true;// 点赞不可见
	public Boolean isHideBottomCollect = false;
	public Boolean isHideBottomComment = false;
	public Boolean isHideTopWanCheng = true;// 隐藏顶栏完成按钮

	/**
	 * Primitive, unlike the flag fields above; setShowRedBack takes a Boolean and unboxes it, so
	 * passing null throws NullPointerException.
	 */
	public boolean showRedBack = false;// 显示红色返回箭头
	public boolean isContal = false;// 是否隐藏控制条
	public String tvRight = "";

	/**
	 * Stays -1 unless setPosition is called; none of IntentManager's builders set it.
	 */
	public int position = -1;// 列表元素的 index
	public String columnsId = "";
	public int newsIndex = 0;
	public String isHideClose = "";// 隐藏顶栏X

	public Boolean isBackMenu = false;

	public boolean isContal() {
		return isContal;
	}

	public void setContal(boolean isContal) {
		this.isContal = isContal;
	}

	public void setShowRedBack(Boolean showRedBack) {
		this.showRedBack = showRedBack;
	}

	public Boolean getHideTopWanCheng() {
		return isHideTopWanCheng;
	}

	public void setHideTopWanCheng(Boolean isHideTopWanCheng) {
		this.isHideTopWanCheng = isHideTopWanCheng;
	}

	public Boolean getHideBottomCollect() {
		return isHideBottomCollect;
	}

	public void setHideBottomCollect(Boolean isHideCollect) {
		this.isHideBottomCollect = isHideCollect;
	}

	public Boolean getHideBottomComment() {
		return isHideBottomComment;
	}

	public void setHideBottomComment(Boolean isHideComment) {
		this.isHideBottomComment = isHideComment;
	}

	public Boolean getHideBottomZan() {
		return isHideBottomZan;
	}

	public void setHideBottomZan(Boolean isHideZan) {
		this.isHideBottomZan = isHideZan;
	}

	public int getMoreDrawable() {
		return moreDrawable;
	}

	public void setMoreDrawable(int moreDrawable) {
		this.moreDrawable = moreDrawable;

	}

	public String getIsHideClose() {
		return isHideClose;
	}

	public void setIsHideClose(String isHideClose) {
		this.isHideClose = isHideClose;
	}

	public String getTvRight() {
		return tvRight;
	}

	/**
	 * Writes tvRight despite its name; getTvRight reads the same field.
	 */
	public void setRightText(String text) {
		this.tvRight = text;
	}

	public Boolean getHideTopMore() {
		return isHideTopMore;
	}

	public void setHideTopMore(Boolean isHideTopMore) {
		this.isHideTopMore = isHideTopMore;
	}

	public Boolean getHideTop() {
		return isHideTop;
	}

	public void setHideTop(Boolean isHideTop) {
		this.isHideTop = isHideTop;
	}

	public Boolean getHideBottom() {
		return isHideBottom;
	}

	public void setHideBottom(Boolean isHideBottom) {
		this.isHideBottom = isHideBottom;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getColumnsId() {
		return columnsId;
	}

	public void setColumnsId(String columnsId) {
		this.columnsId = columnsId;
	}

	public int getNewsIndex() {
		return newsIndex;
	}

	public void setNewsIndex(int newsIndex) {
		this.newsIndex = newsIndex;
	}

	public String getFromactivity() {
		return fromactivity;
	}

	public void setFromactivity(String fromactivity) {
		this.fromactivity = fromactivity;
	}

	public String getTitleTop() {
		return titleTop;
	}

	public void setTitleTop(String titleTop) {
		this.titleTop = titleTop;
	}

	public Boolean getBackMenu() {
		return isBackMenu;
	}

	public void setBackMenu(Boolean isBackMenu) {
		this.isBackMenu = isBackMenu;
	}

	/**
	 * Set by IntentManager.intentOnlyWebviewFragment and null by default.
	 */
	public String templetCode;

	public String getTempletCode() {
		return templetCode;
	}

	public void setTempletCode(String templetCode) {
		this.templetCode = templetCode;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
