/*
 * Holds list replies that DataClass.getDataClassFromStr fills: Gson builds the three lists of
 * DataInfo from the nested JSON, and each element is a NewListInfo. NewListInfo is also the
 * ORMLite row of the "newlist" table, so items from a reply can be stored and read back. Its key,
 * index, is generated by the database, while the server's id is kept as an ordinary column.
 */
package com.teltavia.wulong.dataclass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the news lists (info/news.html), the forum posts (shootInfo.html) and the topic
 * sub-lists: carousels (banner), news and dataList.
 */
public class NewListItemDataClass extends DataClass {

	/**
	 * Null when the reply lacks "data" or it is JSON null, because such keys are skipped while
	 * filling.
	 */
	public DataInfo data;

	/**
	 * Gson leaves a list null when its key is absent, so test each of the three lists for null
	 * before iterating.
	 */
	public static class DataInfo implements Serializable {
		public List<NewListInfo> carousels;
		public List<NewListInfo> news;
		public List<NewListInfo> dataList;
	}

	/**
	 * One news, advert or forum item. Also the offline cache row of a column: index is the row
	 * number, indexname / threeindexname the column and isDataType "banner" or "newslist".
	 */
	@DatabaseTable(tableName = "newlist")
	public static class NewListInfo extends BaseDaoEnabled<NewListInfo, String> implements Serializable {
		/**
		 * Fixed, so that adding or removing fields does not by itself make serialized instances
		 * unreadable.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * generatedId: the database assigns the value on insert. An item built from JSON therefore
		 * holds 0 here, unless the JSON carries an "index" key, until it is created through the
		 * DAO.
		 */
		@DatabaseField(generatedId = true, columnName = "index")
		public int index;
		/**
		 * The server id has no unique constraint, so storing the same item twice gives two rows
		 * with different index values.
		 */
		@DatabaseField
		public String id;
		@DatabaseField
		public String informationId;
		@DatabaseField
		public String sourceType;
		@DatabaseField
		public String title;
		@DatabaseField
		public String type;
		@DatabaseField
		public String listViewType;
		@DatabaseField
		public String detailViewType;
		@DatabaseField
		public String contextType;
		@DatabaseField
		public String contentUrl;
		@DatabaseField
		public String images;
		@DatabaseField
		public String imgs;
		@DatabaseField
		public String url;
		@DatabaseField
		public String shareUrl;
		@DatabaseField
		public String shareImgUrl;
		@DatabaseField
		public String shareTitle;
		@DatabaseField
		public String synopsis;
		@DatabaseField
		public String content;
		@DatabaseField
		public String commentType;
		@DatabaseField
		public String sortNo;
		@DatabaseField
		public String onlineTime;
		@DatabaseField
		public String onlineDate;
		@DatabaseField
		public String infoSource;
		@DatabaseField
		public String infoLabel;
		@DatabaseField
		public String viewCount;
		@DatabaseField
		public String replyCount;
		/**
		 * Spelled priseCount, and the JSON key must match this spelling, since fields are filled
		 * by name.
		 */
		@DatabaseField
		public String priseCount;
		/**
		 * Kept as a String here, while InfomationDetailDataClass carries isPraised as a boolean;
		 * compare it as text.
		 */
		@DatabaseField
		public String isPraised;
		@DatabaseField
		public String multipleImgCount;
		@DatabaseField
		public String nickname;
		@DatabaseField
		public String titlename;
		@DatabaseField
		public String liveStatus;
		@DatabaseField
		public String liveType;
		@DatabaseField
		public String isCheckState;
		@DatabaseField
		public String favoriteId;
		@DatabaseField
		public String userId;
		@DatabaseField
		public String shootType;
		@DatabaseField
		public String createTime;
		@DatabaseField
		public String place;
		@DatabaseField
		public String userImg;
		@DatabaseField
		public String descs;
		@DatabaseField
		public String status;
		@DatabaseField
		public String indexname;
		@DatabaseField
		public String threeindexname;
		@DatabaseField
		public String isDataType;

		/**
		 * ORMLite builds the rows it reads through this no-argument constructor.
		 */
		public NewListInfo() {
		}

		/**
		 * index has a getter but no setter, since its value comes from the database on insert.
		 */
		public int getIndex() {
			return index;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getInformationId() {
			return informationId;
		}

		public void setInformationId(String informationId) {
			this.informationId = informationId;
		}

		public String getSourceType() {
			return sourceType;
		}

		public void setSourceType(String sourceType) {
			this.sourceType = sourceType;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getListViewType() {
			return listViewType;
		}

		public void setListViewType(String listViewType) {
			this.listViewType = listViewType;
		}

		public void setDetailViewType(String detailViewType) {
			this.detailViewType = detailViewType;
		}

		public void setContentUrl(String contentUrl) {
			this.contentUrl = contentUrl;
		}

		public void setImages(String images) {
			this.images = images;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setSortNo(String sortNo) {
			this.sortNo = sortNo;
		}

		public void setOnlineTime(String onlineTime) {
			this.onlineTime = onlineTime;
		}

		public void setOnlineDate(String onlineDate) {
			this.onlineDate = onlineDate;
		}

		public void setInfoSource(String infoSource) {
			this.infoSource = infoSource;
		}

		public void setInfoLabel(String infoLabel) {
			this.infoLabel = infoLabel;
		}

		public void setViewCount(String viewCount) {
			this.viewCount = viewCount;
		}

		public void setReplyCount(String replyCount) {
			this.replyCount = replyCount;
		}

		public void setPriseCount(String priseCount) {
			this.priseCount = priseCount;
		}

		public void setIsPraised(String isPraised) {
			this.isPraised = isPraised;
		}

		public void setMultipleImgCount(String multipleImgCount) {
			this.multipleImgCount = multipleImgCount;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public void setTitlename(String titlename) {
			this.titlename = titlename;
		}

		public void setIsCheckState(String isCheckState) {
			this.isCheckState = isCheckState;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public void setShootType(String shootType) {
			this.shootType = shootType;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public void setPlace(String place) {
			this.place = place;
		}

		public void setUserImg(String userImg) {
			this.userImg = userImg;
		}

		public void setDescs(String descs) {
			this.descs = descs;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setIndexname(String indexname) {
			this.indexname = indexname;
		}

		public void setThreeindexname(String threeindexname) {
			this.threeindexname = threeindexname;
		}

		public String getIsDataType() {
			return isDataType;
		}

		public void setIsDataType(String isDataType) {
			this.isDataType = isDataType;
		}
	}
}
