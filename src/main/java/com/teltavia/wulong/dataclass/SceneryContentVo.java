/*
 * A serializable bean with public fields and getters only, filled by name from JSON or by direct
 * assignment.
 */
package com.teltavia.wulong.dataclass;

import java.io.Serializable;

/**
 * A scenery / external-link item opened in SceneryOuterLinkActivity.
 */
public class SceneryContentVo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String synopsis;
	public String imageUrl;
	public String linkUrl;
	/**
	 * Both linkUrl and url are kept; each getter returns its own field as stored, with no fallback
	 * from one to the other.
	 */
	public String url;
	public String sourceType;
	public String detailViewType;
	public String commentType;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getUrl() {
		return url;
	}

	public String getSourceType() {
		return sourceType;
	}

	public String getDetailViewType() {
		return detailViewType;
	}

	public String getCommentType() {
		return commentType;
	}
}
