package com.teltavia.wulong.bean.response;

import java.io.Serializable;

/**
 * Reply of userVisit.html: the session of this device.
 */
public class UserVisitResponseBean {
	public int code;
	public String message;
	public DataInfo data;

	public static class DataInfo implements Serializable {
		public int status;// 1 账户已被禁用
		public String sessionId;
		public String phoneCode;
	}
}
