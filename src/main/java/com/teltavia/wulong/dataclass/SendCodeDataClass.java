package com.teltavia.wulong.dataclass;

/**
 * Reply of sendCode.html: data is the verification code sent to the phone.
 */
public class SendCodeDataClass extends DataClass {
	public String data;
}
