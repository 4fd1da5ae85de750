package com.teltavia.wulong.famous.dataclass;

import com.teltavia.wulong.dataclass.DataClass;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of mj/list.html: one page of 名家 articles, and the options of the category and order
 * drop-downs.
 */
public class MJListDataClass extends DataClass {
	public MJListData data;

	public static class MJListData implements Serializable {
		private static final long serialVersionUID = 1L;
		public ArrayList<MJListItem> dataList;
		public ArrayList<DropDownDataClass> categories;
		public ArrayList<DropDownDataClass> orders;
	}
}
