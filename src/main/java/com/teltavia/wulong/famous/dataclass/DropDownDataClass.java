package com.teltavia.wulong.famous.dataclass;

import java.io.Serializable;

/**
 * One option of a drop-down filter menu: key is sent as the filter value, value is shown.
 */
public class DropDownDataClass implements Serializable {
	public String key;
	public String value;
}
