package com.teltavia.wulong.dataclass;

/**
 * What the share menu acts on: the share texts and links, the item's ids and its praise/collect
 * state. ShareDialog reads the picture from shareImgUrl.
 */
public class ShareDialogBean {
	public String shareUrl;
	public String shareTitle;
	public String shareContext;
	public String shareDescription;
	public String shareImgUrl;
	public String shareUrlQQ;
	public String shareUrlQzone;
	public String shareUrlWx;
	public String shareUrlWxMoments;
	public String shareUrlWeibo;
	public String newsId;
	public String informationId;
	public String userId;
	public String sourceType;
	public String successFun;// 分享成功后调用的js函数名
	public String errorFun;// 分享失败后调用的js函数名
	public boolean isCollected;
	public boolean isPraised;

	public ShareDialogBean() {
	}

	public String getShareUrlQQ() {
		return shareUrlQQ;
	}

	public String getShareUrlQzone() {
		return shareUrlQzone;
	}

	public String getShareUrlWx() {
		return shareUrlWx;
	}

	public String getShareUrlWxMoments() {
		return shareUrlWxMoments;
	}

	public String getShareUrlWeibo() {
		return shareUrlWeibo;
	}

	public void setPraised(boolean isPraised) {
		this.isPraised = isPraised;
	}
}
