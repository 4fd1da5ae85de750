package com.teltavia.wulong.famous.dataclass;

import java.io.Serializable;

/**
 * One article of a famous author's list. listViewType picks the row layout; contextType 3 and
 * listViewType 4 open the web view.
 */
public class MJListItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String sortNo;
	public int listViewType;
	public int contextType;
	public int multipleImgCount;
	public String title;
	public String nickname;
	public String avatar;
	public String images;
	public String onlineDate;
	public String onlineTime;
	public String infoLabel;
	public String viewCount;
	public String detailViewType;
	public String commentType;
	public String url;
	public String shareUrl;
	public String shareTitle;
	public String shareImgUrl;
	public String sourceType;
	public String synopsis;

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}
}
