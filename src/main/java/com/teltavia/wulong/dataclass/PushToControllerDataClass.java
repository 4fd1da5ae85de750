package com.teltavia.wulong.dataclass;

/**
 * The argument of AppJsObj.showNativeView: "Android" names the native action
 * (e.g. "openCommentPage").
 */
public class PushToControllerDataClass extends DataClass {
	public String Android;
}
