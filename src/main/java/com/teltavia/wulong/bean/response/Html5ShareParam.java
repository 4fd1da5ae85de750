package com.teltavia.wulong.bean.response;

/**
 * The argument of AppJsObj.share: icon is a comma list of pictures, success / error the names of
 * the page functions to call afterwards.
 */
public class Html5ShareParam {
	public String icon;
	public String url;
	public String title;
	public String content;
	public String success;
	public String error;
}
