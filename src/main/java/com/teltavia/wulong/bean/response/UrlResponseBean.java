package com.teltavia.wulong.bean.response;

import java.io.Serializable;

/**
 * Reply of an upload: the address of the stored file.
 */
public class UrlResponseBean {
	public int code;
	public String message;
	public DataInfo data;

	public static class DataInfo implements Serializable {
		public String url;
	}
}
