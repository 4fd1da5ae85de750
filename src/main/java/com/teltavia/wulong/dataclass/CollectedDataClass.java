package com.teltavia.wulong.dataclass;

/**
 * Reply of collect.html and commentReport.html; data true means the change was made.
 */
public class CollectedDataClass extends DataClass {
	public boolean data;
}
