package com.teltavia.wulong.bean.response;

import java.io.Serializable;

/**
 * Reply of the login: the token and the user's profile.
 */
public class LoginResponseBean {
	public int code;
	public String message;
	public DataInfo data;

	public static class DataInfo implements Serializable {
		public String token;
		public String nickName;
		public String imgUrl;
		public String phone;
		public String email;
		public int gender;// 0 保密 1 男 2 女
		public boolean isAuthenticated;
		public int loginType;// 1 手机号登录
	}
}
