/*
 * ORMLite row of the "setting" table. The key is assigned rather than generated, so the caller
 * sets it (row 1) before creating, and each integer flag takes the values listed in its comment.
 */
package com.teltavia.wulong.dataclass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The app settings (row 1), seeded by DBInitDatas.
 */
@DatabaseTable(tableName = "setting")
public class SettingClass {
	/**
	 * Assigned key: a row created without setId is saved with id 0 and is not the row that is read
	 * as 1.
	 */
	@DatabaseField(id = true)
	public int id;
	@DatabaseField
	public int isPush;// 1 接收推送
	@DatabaseField
	public int isNightStyle;// 0 日间 1 夜间
	@DatabaseField
	public int isNoPic;// 1 无图模式
	@DatabaseField
	public int fontsize;// 1 小 2 中 3 大
	/**
	 * Stored as an int alongside the display string viewVersion, using the same spelling as
	 * AppInfo.vesionNo.
	 */
	@DatabaseField
	public int vesionNo;
	@DatabaseField
	public String viewVersion;

	public SettingClass() {
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsPush(int isPush) {
		this.isPush = isPush;
	}

	public int getIsNightStyle() {
		return isNightStyle;
	}

	public void setIsNightStyle(int isNightStyle) {
		this.isNightStyle = isNightStyle;
	}

	public int getIsNoPic() {
		return isNoPic;
	}

	public void setIsNoPic(int isNoPic) {
		this.isNoPic = isNoPic;
	}

	public void setFontsize(int fontsize) {
		this.fontsize = fontsize;
	}

	public void setVesionNo(int vesionNo) {
		this.vesionNo = vesionNo;
	}

	public void setViewVersion(String viewVersion) {
		this.viewVersion = viewVersion;
	}
}
