package com.teltavia.wulong.dao;

/**
 * Channel (column) choices. The column table is used through DatabaseHelper directly; WelcomeActivity
 * only declares a field of this type.
 */
public class ChannelDao {
}
