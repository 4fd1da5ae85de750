/*
 * A serializable bean whose fields are public and also exposed through getters, with no setters,
 * so its values arrive by direct assignment or from a JSON mapper that matches field names.
 */
package com.teltavia.wulong.dataclass;

import java.io.Serializable;

/**
 * One of the user's 问政 entries (wz/myList.html data.dataList).
 */
public class PoliticsHomeVo implements Serializable {
	private static final long serialVersionUID = 1L;
	public long id;
	public String status;// 如 "已拒绝"
	public String title;
	public String content;
	public String createTime;

	public long getId() {
		return id;
	}

	public String getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}
}
