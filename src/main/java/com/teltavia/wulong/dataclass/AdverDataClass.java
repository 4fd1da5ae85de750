package com.teltavia.wulong.dataclass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The floating home advert: the data of the advert reply, kept as row 1 together with the time
 * the user closed it.
 */
@DatabaseTable(tableName = "adver")
public class AdverDataClass {
	@DatabaseField(id = true)
	public int id;
	@DatabaseField
	public String colseTime;
	@DatabaseField
	public String positionId;
	@DatabaseField
	public String imageUrl;
	@DatabaseField
	public String link;
	@DatabaseField
	public String title;
	@DatabaseField
	public String shareTitle;
	@DatabaseField
	public String shareDescription;
	@DatabaseField
	public String shareUrlQQ;
	@DatabaseField
	public String shareImgUrl;

	public AdverDataClass() {
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getColseTime() {
		return colseTime;
	}

	public void setColseTime(String colseTime) {
		this.colseTime = colseTime;
	}
}
