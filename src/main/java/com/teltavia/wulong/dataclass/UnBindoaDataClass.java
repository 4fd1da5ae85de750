/*
 * Gson-mapped result that adds a single exposed boolean data flag to DataClass.
 */
package com.teltavia.wulong.dataclass;

import com.google.gson.annotations.Expose;

public class UnBindoaDataClass extends DataClass {

	@Expose
	public boolean data;//解绑成功

}
