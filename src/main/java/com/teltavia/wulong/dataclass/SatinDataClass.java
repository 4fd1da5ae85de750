/*
 * SatinDataClass declares no members of its own; the nested SatinInfo carries all the data, and
 * because it is Serializable an item can travel as one serialized object.
 */
package com.teltavia.wulong.dataclass;

import java.io.Serializable;

/**
 * Holder of the joke (段子) item.
 */
public class SatinDataClass {

	public static class SatinInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String title;
		public String content;
		public String synopsis;
		public String replyCount;
		public String praiseCount;
		public String isPraised;
		public String onlineTime;
		public String url;
		public String shareUrl;
		public String detailViewType;
		public String sourceType;
		public String commentType;

		public SatinInfo() {
		}
	}
}
