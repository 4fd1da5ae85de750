package com.teltavia.wulong.bean.response;

import com.teltavia.wulong.db.DatabaseHelper;

import java.util.ArrayList;

/**
 * The channel (column) manager: one instance over the database and the user's channel names.
 */
public class ChannelManage {
	public static ChannelManage channelManage;

	private DatabaseHelper helper;
	private ArrayList<String> channels;

	private ChannelManage(DatabaseHelper helper, ArrayList<String> channels) {
		this.helper = helper;
		this.channels = channels;
	}

	public static ChannelManage getManage(DatabaseHelper helper, ArrayList<String> channels) {
		if (channelManage == null) {
			channelManage = new ChannelManage(helper, channels);
		}
		return channelManage;
	}
}
