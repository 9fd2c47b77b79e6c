/*
 * A mutable queue entry with public fields and no behaviour, where retries starts at 0.
 */
package com.norbelia.zixun.utils;

/**
 * TrackerService队列里的一次上报：把postBody(JSON)POST到url，type为"read"或"sign"。
 */
public class TrackEvent {
	public String url;
	public long timestamp;
	public String postBody;
	public String type;
	public int retries = 0;// 已重试次数
}
