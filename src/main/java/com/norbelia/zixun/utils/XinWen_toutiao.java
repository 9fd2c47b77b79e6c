/*
 * Holds a parsed news list: a list of entries, each with text fields, counters, a list of extra
 * images and a list of ads, all in nested classes. There is no logic, only getters and setters.
 * Lists are stored and returned as the same objects, so changes made through a getter are seen by
 * every holder of the list. Unset lists are null, not empty, so callers must check before
 * iterating.
 */
package com.norbelia.zixun.utils;

import java.util.List;

/**
 * 新闻列表接口解析结果(XinWenJson.parseNewdata)，每条新闻一个NewsInfoEntity。
 */
public class XinWen_toutiao {

	/**
	 * Null until setNewsInfo runs. It is returned as the same list, not a copy.
	 */
	private List<NewsInfoEntity> newsInfo;

	public List<NewsInfoEntity> getNewsInfo() {
		return newsInfo;
	}

	public void setNewsInfo(List<NewsInfoEntity> newsInfo) {
		this.newsInfo = newsInfo;
	}

	public static class NewsInfoEntity {
		/**
		 * Raw strings from the response. ptime is not parsed and url is not checked.
		 */
		private String skipID, skipType, ptime, title, source, digest, imgsrc, url;
		/**
		 * Counts and ids, 0 until set. Nothing here checks that they are positive.
		 */
		private int replyCount, channelid, newsId, priority;
		/**
		 * May be null or empty for an entry without extra images. Each element holds one image
		 * address.
		 */
		private List<ImgextraEntity> imgextra;// 组图
		/**
		 * Ads for the entry. The setter stores the list as given.
		 */
		private List<AdsEntity> ads;

		public void setSkipID(String skipID) {
			this.skipID = skipID;
		}
		public String getSkipType() {
			return skipType;
		}
		public void setSkipType(String skipType) {
			this.skipType = skipType;
		}
		public int getReplyCount() {
			return replyCount;
		}
		public void setReplyCount(int replyCount) {
			this.replyCount = replyCount;
		}
		public String getPtime() {
			return ptime;
		}
		public void setPtime(String ptime) {
			this.ptime = ptime;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public int getChannelid() {
			return channelid;
		}
		public void setChannelid(int channelid) {
			this.channelid = channelid;
		}
		public String getSource() {
			return source;
		}
		public void setSource(String source) {
			this.source = source;
		}
		public int getNewsId() {
			return newsId;
		}
		public void setNewsId(int newsId) {
			this.newsId = newsId;
		}
		public void setDigest(String digest) {
			this.digest = digest;
		}
		public void setPriority(int priority) {
			this.priority = priority;
		}
		public String getImgsrc() {
			return imgsrc;
		}
		public void setImgsrc(String imgsrc) {
			this.imgsrc = imgsrc;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public List<ImgextraEntity> getImgextra() {
			return imgextra;
		}
		public void setImgextra(List<ImgextraEntity> imgextra) {
			this.imgextra = imgextra;
		}
		public void setAds(List<AdsEntity> ads) {
			this.ads = ads;
		}

		/**
		 * Wraps a single image address. It is null until set.
		 */
		public static class ImgextraEntity {
			private String imgsrc;

			public String getImgsrc() {
				return imgsrc;
			}
			public void setImgsrc(String imgsrc) {
				this.imgsrc = imgsrc;
			}
		}

		/**
		 * One ad's link, image, title and tag. This class only sets them.
		 */
		public static class AdsEntity {
			private String url, imgsrc, title, tag;

			public void setUrl(String url) {
				this.url = url;
			}
			public void setImgsrc(String imgsrc) {
				this.imgsrc = imgsrc;
			}
			public void setTitle(String title) {
				this.title = title;
			}
			public void setTag(String tag) {
				this.tag = tag;
			}
		}
	}
}
