package com.teltavia.wulong.bean.response;

import com.teltavia.wulong.dataclass.NewListItemDataClass;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of info/getSpecialDetail.html: a topic's head picture, synopsis, themes (sub-tabs) and
 * the first page of its articles.
 */
public class GetSpecialDetailClass {
	public DataInfo data;

	public static class DataInfo implements Serializable {
		public String contentUrl;
		public String synopsis;
		public List<Themes> themes;
		public FirstPageData firstPageData;
	}

	public static class Themes implements Serializable {
		public String id;
		public String name;
		public String color;// 如 "#d81e06"
	}

	public static class FirstPageData implements Serializable {
		public List<NewListItemDataClass.NewListInfo> dataList;
	}
}
