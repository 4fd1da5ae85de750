package com.teltavia.wulong.bean.response;

/**
 * One video of a video list: its address.
 */
public class VideoBean {
	public String url;

	public VideoBean(String url) {
		this.url = url;
	}
}
