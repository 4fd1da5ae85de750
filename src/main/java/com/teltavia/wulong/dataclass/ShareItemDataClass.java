package com.teltavia.wulong.dataclass;

/**
 * One cell of the share grid: its label and icon.
 */
public class ShareItemDataClass {
	private String shareName;
	private int sharePicture;

	public ShareItemDataClass() {
	}

	public String getShareName() {
		return shareName;
	}

	public void setShareName(String shareName) {
		this.shareName = shareName;
	}

	public int getSharePicture() {
		return sharePicture;
	}

	public void setSharePicture(int sharePicture) {
		this.sharePicture = sharePicture;
	}
}
