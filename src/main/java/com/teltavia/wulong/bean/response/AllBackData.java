package com.teltavia.wulong.bean.response;

/**
 * A reply that carries only code and message (e.g. logout.html).
 */
public class AllBackData {
	public int code;
	public String message;
}
