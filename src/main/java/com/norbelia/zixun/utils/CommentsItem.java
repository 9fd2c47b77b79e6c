/*
 * Holds one comment's fields together with its replies, which are kept as the raw JSONArray they
 * arrived in. The nested class holds one reply's fields for callers that turn that array into
 * objects one item at a time. There is no parsing or checking here: each member is a plain getter
 * or setter over a field. Ints read as 0 and references as null until their setters run, so 0
 * cannot tell "unset" from a real zero.
 */
package com.norbelia.zixun.utils;

import org.json.JSONArray;

/**
 * 一条评论(getcomment接口的result项)；child数组原样保存，由列表逐条解析成ParentCommentsItem。
 */
public class CommentsItem {

	/**
	 * Ids, counts and flags, stored exactly as given. Nothing checks their range or sign.
	 */
	private int CommentsID, UserID, commentnum, likenum, userlike, childnum;
	/**
	 * Names, icon, text and time are kept as the strings received, with no formatting or null
	 * replacement.
	 */
	private String CommentsName, CommentsIcon, comment, updatetime;
	/**
	 * The getter returns the same array object the setter received, so changes made through either
	 * are seen by both. Null until set.
	 */
	private JSONArray mParentCommentsItem;// 回复(child)

	public int getCommentsID() {
		return CommentsID;
	}
	public void setCommentsID(int commentsID) {
		CommentsID = commentsID;
	}
	public int getUserID() {
		return UserID;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}
	public String getCommentsName() {
		return CommentsName;
	}
	public void setCommentsName(String commentsName) {
		CommentsName = commentsName;
	}
	public String getCommentsIcon() {
		return CommentsIcon;
	}
	public void setCommentsIcon(String commentsIcon) {
		CommentsIcon = commentsIcon;
	}
	public void setCommentnum(int commentnum) {
		this.commentnum = commentnum;
	}
	public int getLikenum() {
		return likenum;
	}
	public void setLikenum(int likenum) {
		this.likenum = likenum;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public int getUserlike() {
		return userlike;
	}
	public void setUserlike(int userlike) {
		this.userlike = userlike;
	}
	/**
	 * Set independently of the replies array. Nothing here keeps it equal to that array's length.
	 */
	public int getChildnum() {
		return childnum;
	}
	public void setChildnum(int childnum) {
		this.childnum = childnum;
	}
	/**
	 * May return null when no reply array was set. Callers must check before iterating.
	 */
	public JSONArray getmParentCommentsItem() {
		return mParentCommentsItem;
	}
	public void setmParentCommentsItem(JSONArray mParentCommentsItem) {
		this.mParentCommentsItem = mParentCommentsItem;
	}

	/**
	 * 评论下的一条回复(child项)。
	 */
	public static class ParentCommentsItem {
		/**
		 * One reply's ids and like values. They default to 0 until set, and nothing here links
		 * them to the parent comment's fields.
		 */
		private int UserParentCommentsID, UserParentID, UserParentlike, UserParentlikenum;
		/**
		 * Reply text and names, as received. Null until their setters run.
		 */
		private String UserParentComment, UserParentName, UserParentReuser;

		public int getUserParentCommentsID() {
			return UserParentCommentsID;
		}
		public void setUserParentCommentsID(int userParentCommentsID) {
			UserParentCommentsID = userParentCommentsID;
		}
		public String getUserParentComment() {
			return UserParentComment;
		}
		public void setUserParentComment(String userParentComment) {
			UserParentComment = userParentComment;
		}
		public String getUserParentName() {
			return UserParentName;
		}
		public void setUserParentName(String userParentName) {
			UserParentName = userParentName;
		}
		public int getUserParentID() {
			return UserParentID;
		}
		public void setUserParentID(int userParentID) {
			UserParentID = userParentID;
		}
		public String getUserParentReuser() {
			return UserParentReuser;
		}
		public void setUserParentReuser(String userParentReuser) {
			UserParentReuser = userParentReuser;
		}
		public int getUserParentlike() {
			return UserParentlike;
		}
		public void setUserParentlike(int userParentlike) {
			UserParentlike = userParentlike;
		}
		public int getUserParentlikenum() {
			return UserParentlikenum;
		}
		public void setUserParentlikenum(int userParentlikenum) {
			UserParentlikenum = userParentlikenum;
		}
	}
}
