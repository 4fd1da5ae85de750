package com.teltavia.wulong.dataclass;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of comment/list.html: one page of an item's comments, newest first, and their total.
 */
public class CommentListDataClass extends DataClass {
	public DataInfo data;

	public static class DataInfo implements Serializable {
		public List<CommentInfo> dataList;
		public int total;
	}

	public static class CommentInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String content;
		public String userId;
		public String nickname;
		public String userImg;
		public String createTime;
	}
}
