package com.teltavia.wulong.dataclass;

/**
 * Reply of the device registration; code 0 means registered.
 */
public class RegisterDevicesInfo {
	private int code;

	public int getCode() {
		return code;
	}
}
