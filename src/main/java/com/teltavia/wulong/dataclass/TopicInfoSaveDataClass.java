/*
 * Empty DataClass subclass that declares nothing and relies entirely on inherited members.
 */
package com.teltavia.wulong.dataclass;

public class TopicInfoSaveDataClass extends DataClass {
}
