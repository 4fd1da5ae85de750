package com.teltavia.wulong.dataclass;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getAllMedia.html: the media (全媒体) entries.
 */
public class AllMediaDataClass extends DataClass {
	public DataInfo data;

	public static class DataInfo implements Serializable {
		public List<DataListAllMediaInfo> dataList;
	}

	/**
	 * One media entry. type "1" opens linkUrl as a web page, "2" opens the newspaper of
	 * columnsId, anything else jumps to the column columnsId under top column topColumnsIndex.
	 */
	public static class DataListAllMediaInfo implements Serializable {
		public String name;
		public String minImageUrl;
		public String type;
		public String linkUrl;
		public String columnsId;
		public String topColumnsIndex;
	}
}
