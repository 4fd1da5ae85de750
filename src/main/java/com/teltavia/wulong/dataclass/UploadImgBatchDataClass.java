/*
 * Gson-mapped result of a batch image upload: an exposed session id plus a nested payload holding
 * minUrls and maxUrls strings.
 */
package com.teltavia.wulong.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UploadImgBatchDataClass extends DataClass {
	@Expose
	public String sessionId;

	@Expose
	public DataInfo data;

	public static class DataInfo implements Serializable {
		@Expose
		public String minUrls;
		@Expose
		public String maxUrls;
	}
}
