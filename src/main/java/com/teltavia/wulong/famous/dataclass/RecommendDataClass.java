package com.teltavia.wulong.famous.dataclass;

import com.teltavia.wulong.dataclass.DataClass;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of mj/recommend.html and mj/random.html: recommended authors (名家).
 */
public class RecommendDataClass extends DataClass {
	public DataInfo data;

	public RecommendDataClass() {
	}

	public static class DataInfo implements Serializable {
		public List<RecommendDataListInfo> dataList;
	}

	/**
	 * One author. isSubscribe "1" = followed by the user; type "2" opens the author's column.
	 */
	public static class RecommendDataListInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String nickname;
		public String avatar;
		public String categoryName;
		public String isSubscribe;
		public String type;
	}
}
