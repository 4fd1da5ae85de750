package com.teltavia.wulong.dataclass;

import java.io.Serializable;

/**
 * The Sina user returned by the share SDK after a Sina sign-in.
 */
public class SinaGetInfoDataClass extends DataClass {
	public String idstr;
	public String screen_name;
	public String profile_image_url;
	public StatusInfo status;

	public static class StatusInfo implements Serializable {
		public String idstr;
	}
}
