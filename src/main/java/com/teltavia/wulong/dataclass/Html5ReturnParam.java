package com.teltavia.wulong.dataclass;

/**
 * The argument of AppJsObj.redirectUrl: the item a page asks to open. title, shareTitle and
 * synopsis arrive Base64-encoded.
 */
public class Html5ReturnParam {
	public String id;
	public String sourceId;
	public String sourceType;
	public String contextType;
	public String detailViewType;
	public String commentType;
	public String url;
	public String shareUrl;
	public String shareImgUrl;
	public String shareTitle;
	public String title;
	public String synopsis;
	public String isShowTop;// "0" 隐藏顶部栏
	public String isShowBottom;// "0" 隐藏底部栏

	public Html5ReturnParam() {
	}

	public String getContextType() {
		return contextType;
	}

	public String getDetailViewType() {
		return detailViewType;
	}

	public String getTitle() {
		return title;
	}
}
