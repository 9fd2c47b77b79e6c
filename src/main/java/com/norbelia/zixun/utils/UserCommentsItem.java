/*
 * Serializable bean holding one comment record: integer ids, type and channel, string fields for
 * link, title, comment text, time, user name and icon, plus a group of UserParent fields. Each
 * field has a plain getter/setter pair with no validation, and toString prints them all.
 */
package com.norbelia.zixun.utils;

import java.io.Serializable;

public class UserCommentsItem implements Serializable {

	/**
	 * Fixed at 1L so that serialized instances stay compatible only while the field layout keeps
	 * matching this value.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * No constructor sets fields, so ints read 0 and Strings read null until their setters are
	 * called.
	 */
	private int UserCommID,newsID,userID,type,channelid;
	private String linkurl,newsTitle,UserComment,time,UserName,UserCommIcon,UserParentName,
	UserParentComment,UserParentReuser;
	/**
	 * Declared apart from the other ints but handled the same way; it defaults to 0.
	 */
	private int userParentID;
	
	public int getUserCommID() {
		return UserCommID;
	}
	public void setUserCommID(int userCommID) {
		UserCommID = userCommID;
	}
	public int getNewsID() {
		return newsID;
	}
	public void setNewsID(int newsID) {
		this.newsID = newsID;
	}
	public int getUserID() {
		return userID;
	}
	public void setUserID(int userID) {
		this.userID = userID;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getLinkurl() {
		return linkurl;
	}
	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}
	public int getChannelid() {
		return channelid;
	}
	public void setChannelid(int channelid) {
		this.channelid = channelid;
	}
	public String getNewsTitle() {
		return newsTitle;
	}
	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}
	public String getUserComment() {
		return UserComment;
	}
	public void setUserComment(String userComment) {
		UserComment = userComment;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getUserCommIcon() {
		return UserCommIcon;
	}
	public void setUserCommIcon(String userCommIcon) {
		UserCommIcon = userCommIcon;
	}
	public String getUserParentName() {
		return UserParentName;
	}
	public void setUserParentName(String userParentName) {
		UserParentName = userParentName;
	}
	public String getUserParentComment() {
		return UserParentComment;
	}
	public void setUserParentComment(String userParentComment) {
		UserParentComment = userParentComment;
	}
	public String getUserParentReuser() {
		return UserParentReuser;
	}
	public void setUserParentReuser(String userParentReuser) {
		UserParentReuser = userParentReuser;
	}
	public int getUserParentID() {
		return userParentID;
	}
	public void setUserParentID(int userParentID) {
		this.userParentID = userParentID;
	}
	/**
	 * Prints every field by name, with unset Strings shown as "null", which makes it suited to
	 * logging rather than display.
	 */
	@Override
	public String toString() {
		return "UserCommentsItem [UserCommID=" + UserCommID + ", newsID=" + newsID + ", userID=" + userID + ", type=" + type + ", linkurl="
				+ linkurl + ", channelid=" + channelid + ", newsTitle=" + newsTitle + ", UserComment=" + UserComment + ", time=" + time
				+ ", UserName=" + UserName + ", UserCommIcon=" + UserCommIcon + ", UserParentName=" + UserParentName + ", UserParentComment="
				+ UserParentComment + ", UserParentReuser=" + UserParentReuser + ", userParentID=" + userParentID + "]";
	}

	
}
