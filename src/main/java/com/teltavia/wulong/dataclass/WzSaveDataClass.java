/*
 * Gson-mapped result carrying an exposed session id and a string data field.
 */
package com.teltavia.wulong.dataclass;

import com.google.gson.annotations.Expose;

public class WzSaveDataClass extends DataClass {
	@Expose
	public String sessionId;
	@Expose
	public String data;//保存投诉成功
}
