/*
 * Holds one news entry from a collected-news list. There is no logic, only getters and setters.
 * Ints default to 0 and strings to null until set, and the values are stored exactly as received.
 */
package com.norbelia.zixun.utils;

/**
 * 收藏列表(getcollect接口)中的一条新闻。
 */
public class NewsItem {

	/**
	 * Id, view count, channel and type, with no range checks. type can be set here but has no
	 * getter in this class.
	 */
	private int newsID, scanCount, channelid, type;
	/**
	 * Title, image URL, time, link and source are kept as the raw strings received. The time is
	 * not parsed.
	 */
	private String newsTitle, logoImageUrl, publishTime, linkUrl, newsSource;

	public int getNewsID() {
		return newsID;
	}
	public void setNewsID(int newsID) {
		this.newsID = newsID;
	}
	public String getNewsTitle() {
		return newsTitle;
	}
	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}
	public String getLogoImageUrl() {
		return logoImageUrl;
	}
	public void setLogoImageUrl(String logoImageUrl) {
		this.logoImageUrl = logoImageUrl;
	}
	public int getScanCount() {
		return scanCount;
	}
	public void setScanCount(int scanCount) {
		this.scanCount = scanCount;
	}
	public String getPublishTime() {
		return publishTime;
	}
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public int getChannelid() {
		return channelid;
	}
	public void setChannelid(int channelid) {
		this.channelid = channelid;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getNewsSource() {
		return newsSource;
	}
	public void setNewsSource(String newsSource) {
		this.newsSource = newsSource;
	}
}
