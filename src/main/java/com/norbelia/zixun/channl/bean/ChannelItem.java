/*
 * Serializable record of one news channel: numeric id, display name, sort order and subscription
 * flag.
 */
package com.norbelia.zixun.channl.bean;

import java.io.Serializable;

/**
 * 一个新闻频道(导航栏项)，由ChannelDaoInface缓存。
 */
public class ChannelItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public String name;
	public int orderId;
	public int selected;// 1 = 已订阅
}
