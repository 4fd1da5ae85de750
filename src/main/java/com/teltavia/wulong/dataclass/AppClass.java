/*
 * Start-up record persisted as a single row in the "app" table. Each field maps straight to a
 * column. Only the column, splash and app version fields have getters; the other fields are
 * written through setters and read through their public fields.
 */
package com.teltavia.wulong.dataclass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Start-up info kept between launches (row 1): column and splash versions, the latest app
 * version and the splash image and link, all from initStart.
 */
@DatabaseTable(tableName = "app")
public class AppClass {
	/**
	 * A primary key supplied by the caller, not generated, so setId(1) must run before the row is
	 * created or updated.
	 */
	@DatabaseField(id = true)
	public int id;
	/**
	 * Version ints default to 0 in a new object, so a row that was never filled reads as version
	 * 0.
	 */
	@DatabaseField
	public int colVersionNo;
	@DatabaseField
	public int imgVersion;
	@DatabaseField
	public int isExpired;// 0 启动图有效
	@DatabaseField
	public int vesionNo;
	/**
	 * Text, stored alongside the integer vesionNo.
	 */
	@DatabaseField
	public String viewVersion;
	/**
	 * Has a setter but no getter; readers use the public field.
	 */
	@DatabaseField
	public int minVersion;
	@DatabaseField
	public String updateContext;
	@DatabaseField
	public String url;
	@DatabaseField
	public String name;
	@DatabaseField
	public String publishTime;
	@DatabaseField
	public String loadImageUrl;
	@DatabaseField
	public String loadLinkUrl;

	/**
	 * ORMLite needs a no-argument constructor to rebuild rows it reads back.
	 */
	public AppClass() {
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getColVersionNo() {
		return colVersionNo;
	}

	public void setColVersionNo(int colVersionNo) {
		this.colVersionNo = colVersionNo;
	}

	public int getImgVersion() {
		return imgVersion;
	}

	public void setImgVersion(int imgVersion) {
		this.imgVersion = imgVersion;
	}

	public void setIsExpired(int isExpired) {
		this.isExpired = isExpired;
	}

	public int getVesionNo() {
		return vesionNo;
	}

	public void setVesionNo(int vesionNo) {
		this.vesionNo = vesionNo;
	}

	public String getViewVersion() {
		return viewVersion;
	}

	public void setViewVersion(String viewVersion) {
		this.viewVersion = viewVersion;
	}

	public void setMinVersion(int minVersion) {
		this.minVersion = minVersion;
	}

	public void setUpdateContext(String updateContext) {
		this.updateContext = updateContext;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public void setLoadImageUrl(String loadImageUrl) {
		this.loadImageUrl = loadImageUrl;
	}

	public void setLoadLinkUrl(String loadLinkUrl) {
		this.loadLinkUrl = loadLinkUrl;
	}
}
