package com.teltavia.wulong.dataclass;

import com.teltavia.wulong.famous.dataclass.MJListItem;
import com.teltavia.wulong.famous.dataclass.RecommendDataClass;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of mj/articles.html: one author (名家) and a page of the author's articles.
 */
public class MJArticlesDataClass extends DataClass {
	public DataInfo data;

	public static class DataInfo implements Serializable {
		public RecommendDataClass.RecommendDataListInfo author;
		public ArrayList<MJListItem> dataList;
	}
}
