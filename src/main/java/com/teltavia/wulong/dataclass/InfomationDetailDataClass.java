package com.teltavia.wulong.dataclass;

import java.io.Serializable;

/**
 * Reply of getBusinessDetail.html: the share links of an item and the user's praise/collect state.
 */
public class InfomationDetailDataClass extends DataClass {
	public DataInfo data;

	public static class DataInfo implements Serializable {
		public String shareImgUrl;
		public String shareUrlQQ;
		public String shareUrlQzone;
		public String shareUrlWx;
		public String shareUrlWxMoments;
		public String shareUrlWeibo;
		public String shareTitle;
		public String shareDescription;
		public String praiseCount;
		public boolean isCollected;
		public boolean isPraised;
	}
}
