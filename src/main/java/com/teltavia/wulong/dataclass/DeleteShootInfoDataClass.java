package com.teltavia.wulong.dataclass;

/**
 * Reply of shootInfoRemove.html; code and msg come from DataClass.
 */
public class DeleteShootInfoDataClass extends DataClass {
}
