package com.teltavia.wulong.bean.response;

import com.teltavia.wulong.dataclass.DataClass;

/**
 * Reply of my/sic.html; data true means the friend's code was accepted.
 */
public class SaveInviteCodeResponseParm extends DataClass {
	private boolean data;

	public boolean isData() {
		return data;
	}
}
