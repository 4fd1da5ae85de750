package com.teltavia.wulong.dataclass;

/**
 * Reply of shareLog.html; code and msg come from DataClass.
 */
public class ShareLogDataClass extends DataClass {
}
