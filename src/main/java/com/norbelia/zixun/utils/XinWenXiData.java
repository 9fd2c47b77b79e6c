/*
 * Carries one news item's detail fields between screens as a Serializable value. There is no logic
 * here, only getters and setters over plain fields.
 */
package com.norbelia.zixun.utils;

import java.io.Serializable;

/**
 * 一条新闻的详情数据，通过Intent在新闻、评论、GIF和视频页面之间传递。
 */
public class XinWenXiData implements Serializable {

	/**
	 * A fixed id keeps objects written by one build readable by another, as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String url, title, shareurl;
	private int newsId;
	/**
	 * Vote counts and comment state, stored as given. In this class they can only be set.
	 */
	private int goodnum, badnum, commentstate;
	/**
	 * Kept as the raw text received and not parsed here.
	 */
	private String newData;// 详情接口返回的news(相关新闻)原文

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getNewsId() {
		return newsId;
	}
	public void setNewsId(int newsId) {
		this.newsId = newsId;
	}
	public String getShareurl() {
		return shareurl;
	}
	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}
	public void setGoodnum(int goodnum) {
		this.goodnum = goodnum;
	}
	public void setBadnum(int badnum) {
		this.badnum = badnum;
	}
	public void setCommentstate(int commentstate) {
		this.commentstate = commentstate;
	}
	public void setNewData(String newData) {
		this.newData = newData;
	}
}
