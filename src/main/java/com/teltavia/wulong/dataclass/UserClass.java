/*
 * ORMLite row of the "user" table, read with queryForId(1). FamousMyConcernedActivity, for one,
 * treats a non-empty token on that row as logged in.
 */
package com.teltavia.wulong.dataclass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The one local user (row 1): the session from userVisit and the profile from login.
 */
@DatabaseTable(tableName = "user")
public class UserClass {
	/**
	 * Assigned key; the code that looks the user up reads id 1, so a row saved under any other id
	 * is not found.
	 */
	@DatabaseField(id = true)
	public int id;
	@DatabaseField
	public String sessionId;
	/**
	 * FamousMyConcernedActivity checks only that this is non-empty, not is_login, when it decides
	 * whether to request the followed list.
	 */
	@DatabaseField
	public String token;
	@DatabaseField
	public String phoneCode;
	@DatabaseField
	public String telephone;
	@DatabaseField
	public int is_login;// 1 已登录
	@DatabaseField
	public int login_type;// 0 手机号登录
	/**
	 * No columnName is given, so the field names, underscores included (is_login, img_url), are
	 * also the database column names.
	 */
	@DatabaseField
	public String img_url;
	@DatabaseField
	public String unionId;
	@DatabaseField
	public String nickname;
	@DatabaseField
	public String sex;
	@DatabaseField
	public String email;

	public UserClass() {
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setPhoneCode(String phoneCode) {
		this.phoneCode = phoneCode;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setIs_login(int is_login) {
		this.is_login = is_login;
	}

	public void setLogin_type(int login_type) {
		this.login_type = login_type;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getUnionId() {
		return unionId;
	}

	public void setUnionId(String unionId) {
		this.unionId = unionId;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
