package com.teltavia.wulong.dataclass;

/**
 * Reply of doPraise.html; code and msg come from DataClass.
 */
public class DoPraiseDataClass extends DataClass {
}
