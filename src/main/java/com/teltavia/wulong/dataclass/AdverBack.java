package com.teltavia.wulong.dataclass;

/**
 * Reply of the advert request.
 */
public class AdverBack {
	public AdverDataClass data;
}
