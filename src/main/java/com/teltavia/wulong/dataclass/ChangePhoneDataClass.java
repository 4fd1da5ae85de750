package com.teltavia.wulong.dataclass;

import java.io.Serializable;

/**
 * Reply of my/changePhone.html: the user's phone number after the change.
 */
public class ChangePhoneDataClass extends DataClass {
	public DataInfo data;

	public static class DataInfo implements Serializable {
		public String phone;
	}
}
