/*
 * Parsed reply of the invite-code request. Every field is private with no setters or constructor,
 * so values arrive only through deserialization and are read through the getters.
 */
package com.teltavia.wulong.bean.response;

import com.teltavia.wulong.dataclass.DataClass;

import java.io.Serializable;

/**
 * Reply of my/ic.html: the user's invite code and what sharing it needs.
 */
public class InviteCodeResponseParm extends DataClass {
	/**
	 * Stays null when the reply has no data object, so callers must check getData before reading
	 * it.
	 */
	private DataInfo data;

	public DataInfo getData() {
		return data;
	}

	public static class DataInfo implements Serializable {
		/**
		 * A missing key leaves this false.
		 */
		private boolean canSaveCode;
		private String myCode;
		/**
		 * Kept as text rather than a number, so it is shown exactly as the server sent it.
		 */
		private String invitedUserCount;
		private String shareUrl;
		private String shareTitle;
		private String shareDescription;
		private String inviteFlowUrl;

		public boolean isCanSaveCode() {
			return canSaveCode;
		}

		public String getMyCode() {
			return myCode;
		}

		public String getInvitedUserCount() {
			return invitedUserCount;
		}

		public String getShareUrl() {
			return shareUrl;
		}

		public String getShareTitle() {
			return shareTitle;
		}

		public String getShareDescription() {
			return shareDescription;
		}

		public String getInviteFlowUrl() {
			return inviteFlowUrl;
		}
	}
}
