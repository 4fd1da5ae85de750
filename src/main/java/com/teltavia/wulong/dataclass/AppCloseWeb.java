package com.teltavia.wulong.dataclass;

/**
 * The argument of AppJsObj.appCloseWeb: type "0" closes and hands callBackFun and par back to
 * the previous page, type "1" closes with neither.
 */
public class AppCloseWeb {
	public String type;
	public String callBackFun;
	public String par;
}
