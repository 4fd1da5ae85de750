/*
 * Reply code plus a list of untyped data entries.
 */
package com.teltavia.wulong.bean.response;

import java.util.List;

/**
 * Reply of wz/add.html.
 */
public class WzAdd_back {
	public int code;
	public List<Object> data;
}
