/*
 * Wraps the reply so that data.isAuthenticated can be read after getDataClassFromStr.
 */
package com.teltavia.wulong.dataclass;

import java.io.Serializable;

/**
 * Reply of my/realName.html (实名认证).
 */
public class RealNameDataClass extends DataClass {
	public DataInfo data;

	public static class DataInfo implements Serializable {
		public boolean isAuthenticated;
	}
}
