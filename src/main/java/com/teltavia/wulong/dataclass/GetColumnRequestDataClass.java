/*
 * Holds the initStart reply that DataClass.getDataClassFromStr fills: the JSON key "data" goes to
 * the data field, and Gson builds the nested DataInfo, LoadingImgInfo, AppInfo and ColumnsInfo
 * objects by matching field names. ColumnsInfo is also an ORMLite row of the "columns" table keyed
 * by id, so the column objects read from a reply are the same type that DatabaseHelper creates a
 * table for.
 */
package com.teltavia.wulong.dataclass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of initStart: splash image, advert switch, the column tree and the latest app version.
 */
public class GetColumnRequestDataClass extends DataClass {

	/**
	 * Stays null when the reply has no "data" key or it is JSON null, because getDataClassFromStr
	 * skips such keys, so check it before reading.
	 */
	public DataInfo data;

	public static class DataInfo implements Serializable {
		public int isShowAdver;
		public int colVersionNo;
		public int imgVersion;
		public boolean isExpired;
		public LoadingImgInfo loadingImg;
		public AppInfo app;
		public List<ColumnsInfo> columns;
	}

	/**
	 * The splash (start page) image.
	 */
	public static class LoadingImgInfo implements Serializable {
		public String imageUrl;
		public String fullImageUrl;
		public String linkUrl;
		public String showTime;// 倒计时秒数
		public String sourceId;
		public String sourceType;
		public String title;
		public String detailViewType;
	}

	/**
	 * The latest app version.
	 */
	public static class AppInfo implements Serializable {
		/**
		 * Spelled vesionNo, and the JSON key must match this spelling exactly, because Gson fills
		 * fields by name and no other name is declared; renaming the field would leave it 0.
		 */
		public int vesionNo;
		public String viewVersion;
		public int minVersion;
		public String updateContext;
		public String url;
		public String name;
		public String publishTime;

		public String getPublishTime() {
			return publishTime;
		}
	}

	/**
	 * A column (channel): an element of data.columns and a row of the column table.
	 * Top-level columns have parentCode "0"; a child's code is its parent's code + "." + its id.
	 */
	@DatabaseTable(tableName = "columns")
	public static class ColumnsInfo extends BaseDaoEnabled<ColumnsInfo, String> {
		/**
		 * id is the table's primary key and the String ID type of the DAO, so two columns that
		 * share an id map to one row.
		 */
		@DatabaseField(id = true)
		public String id;
		@DatabaseField
		public String code;
		@DatabaseField
		public String parentCode;
		@DatabaseField
		public String name;
		@DatabaseField
		public String templetCode;
		@DatabaseField
		public String imageUrl;
		@DatabaseField
		public String columnsUrl;
		@DatabaseField
		public String columnsType;
		@DatabaseField
		public String sortNo;
		@DatabaseField
		public int isSelected;// 1 已选
		@DatabaseField
		public int sortid;// 用户排序
		@DatabaseField
		public int viewCountType;
		/**
		 * index here is an ordinary stored int that the caller assigns, unlike NewListInfo.index,
		 * which the database generates.
		 */
		@DatabaseField
		public int index;

		/**
		 * ORMLite builds the rows it reads through this no-argument constructor.
		 */
		public ColumnsInfo() {
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getParentCode() {
			return parentCode;
		}

		public void setParentCode(String parentCode) {
			this.parentCode = parentCode;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getTempletCode() {
			return templetCode;
		}

		public void setTempletCode(String templetCode) {
			this.templetCode = templetCode;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public String getColumnsUrl() {
			return columnsUrl;
		}

		public void setColumnsUrl(String columnsUrl) {
			this.columnsUrl = columnsUrl;
		}

		public String getColumnsType() {
			return columnsType;
		}

		public void setColumnsType(String columnsType) {
			this.columnsType = columnsType;
		}

		public String getSortNo() {
			return sortNo;
		}

		public void setSortNo(String sortNo) {
			this.sortNo = sortNo;
		}

		/**
		 * isSelected and sortid have setters but no getters, so read them through the public
		 * fields.
		 */
		public void setIsSelected(int isSelected) {
			this.isSelected = isSelected;
		}

		public void setSortid(int sortid) {
			this.sortid = sortid;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}
	}
}
