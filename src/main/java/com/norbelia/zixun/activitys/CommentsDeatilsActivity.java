/*
 * Shows one comment of a news article with its replies, and lets the user like the comment or a
 * reply and post a reply. onCreate reads the article and comment IDs from the intent and the
 * cached token, then initData posts a request whose response showCommentsData turns into the
 * header views and a list bound by the inner adapter. Each network call builds a JSON body into
 * the shared static params, posts it through XutilsGetData and handles the answer in a
 * CallBackHttp. Tapping a reply row stores its author and sets isCommentsFlag, which the send
 * button reads; a successful post reloads everything through initData.
 */
package com.norbelia.zixun.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norbelia.zixun.Setting_Utils.SearchDB;
import com.norbelia.zixun.image.RoundImageView;
import com.norbelia.zixun.utils.CommentsItem;
import com.norbelia.zixun.utils.CommentsItem.ParentCommentsItem;
import com.norbelia.zixun.utils.CommonUtil;
import com.norbelia.zixun.utils.ImageAsynaTask;
import com.norbelia.zixun.utils.LogUtils;
import com.norbelia.zixun.utils.Utils;
import com.norbelia.zixun.utils.XutilsGetData;
import com.norbelia.zixun.utils.XutilsGetData.CallBackHttp;
import com.umeng.analytics.MobclickAgent;
import com.dalteren.zixun.R;
import com.zxing.view.CheckOverSizeTextView;
import com.zxing.view.widget.SystemBarTintManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsDeatilsActivity extends Activity {
	@ViewInject(R.id.commDetailsOnBack)
	private ImageView commDetailsOnBack;
	@ViewInject(R.id.commentIcon)
	private RoundImageView mDcommentIcon;
	@ViewInject(R.id.commentName)
	private TextView mDcommentName;
	@ViewInject(R.id.commentTime)
	private TextView mDcommentTime;
	@ViewInject(R.id.commentLikeNum)
	private TextView mDcommentLikeNum;
	@ViewInject(R.id.commentLikeIcon)
	private ImageView mDcommentLikeIcon;
	@ViewInject(R.id.commentMoreText)
	private CheckOverSizeTextView mDcommentText;
	@ViewInject(R.id.CommentReplyCommentList)
	private ListView replyListView;
	@ViewInject(R.id.CommentsMainLayout)
	private LinearLayout CommentsMainLayout;
	@ViewInject(R.id.bottomReplyLayout)
	private LinearLayout bottomReplyLayout;

	@ViewInject(R.id.ReplyCommentsText)
	private EditText ReplyCommentsText;
	@ViewInject(R.id.ReplySendCommentsQuest)
	private TextView ReplySendCommentsQuest;
	@ViewInject(R.id.commentReplyView)
	private TextView commentReplyView;

	/**
	 * Article and comment IDs from the intent; both stay -1 when the extra is missing, and -1 is
	 * then sent to the server as is.
	 */
	int NewsID = -1;
	int pID = -1;
	int pageSize;
	int ReplayTag = -1;
	/**
	 * Both stay at 0 until a reply row is tapped, which sets the tag to pID and the user ID to
	 * that reply's author; the send button passes them as pid and reuserid only while
	 * isCommentsFlag is set.
	 */
	private int mCommentsUserID;// 记录点击评论的 用户ID
	private int mCommentsTag;// 记录评论本条新闻的 PID

	/**
	 * Static and shared by every request method here and by the adapter; each call replaces it
	 * with a fresh instance right before posting, so its contents belong to the latest request
	 * built.
	 */
	private static RequestParams params;
	private XutilsGetData xutilsGetData = new XutilsGetData();
	String mIMEI;
	String mToken;
	String mUsername;
	int UserID;
	/**
	 * Both are replaced on every load by showCommentsData, and the adapter shows the very list it
	 * was given.
	 */
	ChildCommmentsAdapter ChildAdapter = null;
	ArrayList<CommentsItem.ParentCommentsItem> ParentItemList = null;

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getmCommentsUserID() {
		return mCommentsUserID;
	}

	public void setmCommentsUserID(int mCommentsUserID) {
		this.mCommentsUserID = mCommentsUserID;
	}

	public int getmCommentsTag() {
		return mCommentsTag;
	}

	public void setmCommentsTag(int mCommentsTag) {
		this.mCommentsTag = mCommentsTag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTranslucentStatus();
		setContentView(R.layout.comments_deatils_activity_layout);
		ViewUtils.inject(this);
		mIMEI = Utils.getImei(getApplication().getApplicationContext());
		mToken = SearchDB.getlocalCacheToken(getApplicationContext());
		mUsername = SearchDB.getlocalCacheAccount(getApplicationContext());
		UserID = SearchDB.getlocalCacheUserID(getApplicationContext());
		NewsID = getIntent().getIntExtra("NewsID", -1);
		pID = getIntent().getIntExtra("PID", -1);
		initData(NewsID, pID, mToken, 2, 15);
		initOnClick();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Each analytics agent is told of the resume here and of the matching pause in onPause, so
		// their session timing stays paired.
		StatService.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		StatService.onPause(this);
		MobclickAgent.onPause(this);

	}

	/**
	 * The pageSize argument shadows the field of the same name, so the request carries the
	 * argument.
	 */
	private void initData(int newsID2, int pID2, String mToken2, int page,
			int pageSize) {
		final String url = "http://203.0.113.10/api/article/getcomment";
		// Without a network connection the method returns silently and the screen keeps what it
		// shows.
		if (CommonUtil.isNetWork(this)) {

			try {
				params = new RequestParams();
				JSONObject jsonSlot = new JSONObject();
				jsonSlot.put("newsID", newsID2);
				jsonSlot.put("token", mToken2);
				jsonSlot.put("pid", pID2);// 当前评论ID
				jsonSlot.put("page", page);
				jsonSlot.put("pagesize", pageSize);

				StringEntity entity = new StringEntity(jsonSlot.toString(),
						"UTF-8");

				LogUtils.i("devtag", "CommentsDeatilsActivity initData()  RequestParams newsID:"
						+ newsID2 + " pid:" + pID2 + " page:" + page
						+ " pagesize:" + pageSize);
				params.setBodyEntity(entity);

			} catch (Exception e) {
				LogUtils.i("",
						"ShareUtils shareContent reportShareSuccess exception:"
								+ e);
			}

			xutilsGetData.xUtilsHttpPost(this, url, params,
					new CallBackHttp() {

						@Override
						public void handleData(String data) {
							LogUtils.i("devtag",
									"CommentsDeatilsActivity initData()  handleData data:"
											+ data);
							try {
								JSONObject objResponse = new JSONObject(data);

								// statusCode is read as an int here; a missing or non-numeric
								// value throws JSONException and the response is dropped. An empty
								// result array leaves the current views unchanged.
								if (objResponse.getInt("statusCode") == 200) {
									JSONArray array = objResponse
											.getJSONArray("result");

									if (array.length() > 0) {
										showCommentsData(array);
									}

								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFail(String data) {
							// A failed request is only logged; the user sees no message.
							LogUtils.i("",
									"ShareUtils shareContent reportShareSuccess onFail :"
											+ data);
						}
					}, false);
		}
	}

	private void showCommentsData(JSONArray array) {
		// A new list is made on every call, so replies from an earlier load are discarded; since
		// it is made once before the loop, replies of every entry in the array accumulate in it.
		ParentItemList = new ArrayList<CommentsItem.ParentCommentsItem>();
		if (ParentItemList != null) {
			ParentItemList.clear();
		}
		try {
			// Each array entry rewrites the same header views, so with several entries the last
			// one stays visible while its replies join those of earlier entries. A JSONException
			// on any missing key stops the loop, leaving what was already bound in place.
			for (int i = 0; i < array.length(); i++) {
				CommentsItem mcommItem = new CommentsItem();
				JSONObject itemObj = array.getJSONObject(i);
				mcommItem.setCommentsID(itemObj.getInt("ID"));// 评论ID
				mcommItem.setUserID(itemObj.getInt("userid"));// 评论用户ID
				mcommItem.setCommentsName(itemObj.getString("name"));
				mcommItem.setCommentsIcon(itemObj.getString("headimg"));
				mcommItem.setCommentnum(itemObj.getInt("commentnum"));
				mcommItem.setLikenum(itemObj.getInt("likenum"));// 点赞次数
				mcommItem.setComment(itemObj.getString("comment"));
				mcommItem.setUpdatetime(itemObj.getString("updatetime"));
				mcommItem.setUserlike(itemObj.getInt("userlike")); // 如果已经赞 此处为1
				mcommItem.setChildnum(itemObj.getInt("childnum"));
				JSONArray parentArray = itemObj.getJSONArray("child");
				if (CommentsMainLayout != null) {
					CommentsMainLayout.removeAllViews();
				}

				if (mcommItem != null) {
					String userIcon = mcommItem.getCommentsIcon();
					if (userIcon != null) {
						new ImageAsynaTask(mDcommentIcon).execute(userIcon);
					}

					mDcommentName.setText(mcommItem.getCommentsName());

					// A zero like count leaves the count view as it was, and userlike other than 1
					// leaves the icon as it was; neither is reset here.
					if (mcommItem.getLikenum() > 0) {
						mDcommentLikeNum.setText(mcommItem.getLikenum() + "");
					}
					if (mcommItem.getUserlike() == 1) {
						mDcommentLikeIcon
								.setImageResource(R.mipmap.praise_prl);
					}
					mDcommentTime.setText(mcommItem.getUpdatetime()); // 评论时间
					mDcommentText.setDesc(mcommItem.getComment().toString(),
							BufferType.NORMAL); // 评论详细内容
				}

				// Each child object becomes one ParentCommentsItem; reuser is later compared with
				// name by the adapter to decide whether the reply label and target name are shown.
				if (parentArray.length() > 0) {

					for (int p = 0; p < parentArray.length(); p++) {
						JSONObject arrayParent = (JSONObject) parentArray.get(p);
						CommentsItem.ParentCommentsItem ParentComm = new CommentsItem.ParentCommentsItem();
						ParentComm.setUserParentCommentsID(arrayParent
								.getInt("ID"));
						ParentComm.setUserParentComment(arrayParent
								.getString("comment"));
						ParentComm.setUserParentName(arrayParent
								.getString("name"));
						ParentComm.setUserParentID(arrayParent
								.getInt("userid")); // 评论当前用户ID
						ParentComm.setUserParentReuser(arrayParent
								.getString("reuser")); // 此处回复的用户名
						ParentComm.setUserParentlike(arrayParent
								.getInt("userlike"));// 是否被点赞
						ParentComm.setUserParentlikenum(arrayParent
								.getInt("likenum"));
						ParentItemList.add(ParentComm);
					}
				}

				// The list view is hidden while no entry so far had replies.
				if (ParentItemList.size() > 0) {
					replyListView.setVisibility(View.VISIBLE);
				} else {
					replyListView.setVisibility(View.GONE);
				}
				// A new adapter is set on each iteration; the last one covers the whole
				// accumulated list.
				ChildAdapter = new ChildCommmentsAdapter(
						getApplicationContext(), ParentItemList);
				if (ChildAdapter != null) {
					replyListView.setAdapter(ChildAdapter);
					ChildAdapter.notifyDataSetChanged();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initOnClick() {
		// One listener serves all five views and dispatches on the clicked view's ID.
		commDetailsOnBack.setOnClickListener(replyListener);
		mDcommentLikeIcon.setOnClickListener(replyListener);
		ReplySendCommentsQuest.setOnClickListener(replyListener);
		ReplyCommentsText.setOnClickListener(replyListener);
		commentReplyView.setOnClickListener(replyListener);
	}

	/**
	 * Likes the header comment: same endpoint as posting a reply, but with state 1, no comment
	 * text, the activity's pID as target and reuserid 0.
	 */
	private void isWebCommentThumb(int newID, String mToken) {
		final String url = "http://203.0.113.10/api/article/comment";
		if (CommonUtil.isNetWork(this)) {

			try {
				params = new RequestParams();
				JSONObject jsonSlot = new JSONObject();
				jsonSlot.put("newsID", newID);
				jsonSlot.put("token", mToken);
				jsonSlot.put("state", 1);
				jsonSlot.put("devicenum", mIMEI);
				jsonSlot.put("pid", pID);
				jsonSlot.put("reuserid", 0);

				StringEntity entity = new StringEntity(jsonSlot.toString(),
						"UTF-8");

				LogUtils.i("devtag",
						"WebView isCommentThumb RequestParams() newsID:"
								+ newID + " pid:" + pID);
				params.setBodyEntity(entity);

			} catch (Exception e) {
				LogUtils.i("",
						"ShareUtils shareContent reportShareSuccess exception:"
								+ e);
			}

			xutilsGetData.xUtilsHttpPost(this, url, params,
					new CallBackHttp() {

						@Override
						public void handleData(String data) {
							LogUtils.i("devtag",
									"WebView isCommentThumb reportShareSuccess handleData data:"
											+ data);

							try {
								JSONObject objResponse = new JSONObject(data);
								// statusCode is compared as the string 200; JSONObject.getString
								// turns a numeric 200 into that string, so numeric and string
								// codes both match.
								if (objResponse.getString("statusCode").equals(
										"200")) {
									if (mDcommentLikeIcon != null) {
										mDcommentLikeIcon
												.setImageResource(R.mipmap.praise_prl);
									}
									// result holds JSON as a string, parsed again to read goodnum,
									// the new like count shown in place of the old one.
									String result = objResponse
											.getString("result");
									JSONObject dataObj = new JSONObject(result);
									if (mDcommentLikeNum != null) {
										mDcommentLikeNum.setText("");
										mDcommentLikeNum
												.setTextColor(Color
														.parseColor("#df3031"));
										mDcommentLikeNum.setText(dataObj
												.getString("goodnum"));
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFail(String data) {
							LogUtils.i("",
									"ShareUtils shareContent reportShareSuccess onFail :"
											+ data);
						}
					}, false);
		}
	}

	OnClickListener replyListener = new OnClickListener() {

		@SuppressLint("ShowToast")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.commentLikeIcon:// 评论点赞
				isWebCommentThumb(NewsID, mToken);
				break;
			case R.id.commDetailsOnBack:
				finish();
				break;
			// Tapping the reply bar or the text field itself focuses the field, opens the keyboard
			// after a delay and shows the send button.
			case R.id.commentReplyView:

				ReplyCommentsText.setFocusable(true);
				ReplyCommentsText.requestFocus();
				openInputMethod(ReplyCommentsText);
				ReplySendCommentsQuest.setVisibility(View.VISIBLE);
				break;
			case R.id.ReplyCommentsText:

				ReplyCommentsText.setFocusable(true);
				ReplyCommentsText.requestFocus();
				openInputMethod(ReplyCommentsText);

				ReplySendCommentsQuest.setVisibility(View.VISIBLE);

				break;
			// After a reply row was tapped, the post goes to the stored tag addressed to that
			// reply's author, skipped only if either value is -1; the flag is cleared either way,
			// so the next send replies to pID with reuserid 0.
			case R.id.ReplySendCommentsQuest:
				if (isCommentsFlag) {
					int mPid = getmCommentsTag();
					int muserId = getmCommentsUserID();
					LogUtils.i("devtag", "SendCommentsQuest isCommentsFlag :"
							+ isCommentsFlag + "=== pid:" + mPid + "=== userId:"
							+ muserId);
					if (mPid != -1 && muserId != -1) {
						setSendCommentsQuest(mPid, muserId);
					}
					isCommentsFlag = false;
				} else {
					setSendCommentsQuest(pID, 0);
				}

				LogUtils.i("devtag", "SendCommentsQuest isCommentsFlag :"
						+ isCommentsFlag);

				break;

			default:
				break;
			}

		}
	};
	/**
	 * Declared after replyListener but only read inside its onClick, so the field initializer
	 * order does not matter.
	 */
	private boolean isCommentsFlag = false;

	/**
	 * Empty text shows a toast and sends nothing; in both cases the bottom bar and send button are
	 * hidden and the keyboard closed. The field's text is not cleared here.
	 */
	private void setSendCommentsQuest(int pid, int repid) {
		String CommentsContext = ReplyCommentsText.getText().toString();
		LogUtils.i("devtag", "SendCommentsQuest CommentsContext :"
				+ CommentsContext);
		if (CommentsContext == null || CommentsContext.equals("")) {
			Toast.makeText(getApplicationContext(), "评论内容不能为空！",
					Toast.LENGTH_LONG).show();
		} else {
			SendReplyRequest(NewsID, mToken, pid, repid, CommentsContext);
		}
		bottomReplyLayout.setVisibility(View.GONE);
		ReplySendCommentsQuest.setVisibility(View.GONE);
		closeInputMethod(); // 隐藏软键盘
	}

	/**
	 * Sends state 0 with a comment field, where the like requests send state 1 and no comment to
	 * the same endpoint; repid goes out as reuserid.
	 */
	private void SendReplyRequest(int newID, String mToken, int pid, int repid,
			String comment) {
		final String url = "http://203.0.113.10/api/article/comment";
		if (CommonUtil.isNetWork(this)) {

			try {
				params = new RequestParams();
				JSONObject jsonSlot = new JSONObject();
				jsonSlot.put("newsID", newID);
				jsonSlot.put("token", mToken);
				jsonSlot.put("state", 0);
				jsonSlot.put("devicenum", mIMEI);
				jsonSlot.put("comment", comment);
				jsonSlot.put("pid", pid);
				jsonSlot.put("reuserid", repid);

				StringEntity entity = new StringEntity(jsonSlot.toString(),
						"UTF-8");

				params.setBodyEntity(entity);

			} catch (Exception e) {
				LogUtils.i("",
						"ShareUtils shareContent reportShareSuccess exception:"
								+ e);
			}

			xutilsGetData.xUtilsHttpPost(this, url, params,
					new CallBackHttp() {

						@Override
						public void handleData(String data) {
							try {
								JSONObject objResponse = new JSONObject(data);
								if (objResponse.getString("statusCode").equals("200")) {
									// Success reloads with the same arguments as onCreate,
									// rebuilding header and replies so the new reply appears.
									initData(NewsID, pID, mToken, 2, 15);
								} else {
									Toast.makeText(getApplicationContext(),
											"评论失败", Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFail(String data) {
							LogUtils.i("",
									"ShareUtils shareContent reportShareSuccess onFail :"
											+ data);
							Toast.makeText(getApplicationContext(),
									"评论失败", Toast.LENGTH_LONG).show();
						}
					}, false);
		}
	}

	/**
	 * Deletes the comment whose ID is sent as cid and reports the outcome with a toast; it changes
	 * no list or view itself.
	 */
	private void deleteReplyCommentsRequest(String mToken, int pid) {
		final String url = "http://203.0.113.10/api/article/delcomment";
		if (CommonUtil.isNetWork(this)) {

			try {
				params = new RequestParams();
				JSONObject jsonSlot = new JSONObject();
				jsonSlot.put("token", mToken);
				jsonSlot.put("cid", pid);

				StringEntity entity = new StringEntity(jsonSlot.toString(),
						"UTF-8");

				LogUtils.i("devtag", "CommentsDeatilsActivity  RequestParams cid:"
						+ pid);
				params.setBodyEntity(entity);

			} catch (Exception e) {
				LogUtils.i("",
						"ShareUtils shareContent reportShareSuccess exception:"
								+ e);
			}

			xutilsGetData.xUtilsHttpPost(this, url, params,
					new CallBackHttp() {

						@Override
						public void handleData(String data) {
							LogUtils.i("devtag",
									"CommentsDeatilsActivity  deleteReplyCommentsRequest reportShareSuccess handleData data:"
											+ data);

							try {
								JSONObject objResponse = new JSONObject(data);
								int i = objResponse.getInt("statusCode");
								if (i == 200) {
									Toast.makeText(getApplicationContext(),
											"成功刪除", Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(getApplicationContext(),
											"刪除失败", Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFail(String data) {
							LogUtils.i("",
									"ShareUtils shareContent reportShareSuccess onFail :"
											+ data);
						}
					}, false);
		}
	}

	// 自定义adapter
	class ChildCommmentsAdapter extends BaseAdapter {
		private boolean isstate = true;
		private ArrayList<ParentCommentsItem> mParentComm;
		private Context mContext;
		/**
		 * These view fields are reassigned for every row in getView and read by setViewItem during
		 * the same call, so they point at the current row only until the next getView.
		 */
		LinearLayout firstCommentItemLayout;
		LinearLayout replyLayoutOnClick;
		TextView userCommentsName;
		TextView userCommentsReply;
		TextView userCommentsReplyName;
		TextView commentLikeNum;
		ImageView commentLikeIcon;
		CheckOverSizeTextView userCommentsMoreText;
		LinearLayout AllCommentsList;
		TextView AllCommentsListNum, firstDiver;
		/**
		 * Taken from the row layout's initial like icon and count when a row is inflated, and used
		 * to reset recycled rows whose reply is not liked or has no likes.
		 */
		private Drawable.ConstantState defaultLikeIcon;
		private CharSequence defaultLikeNum;

		public ChildCommmentsAdapter(Context context,
				ArrayList<CommentsItem.ParentCommentsItem> parentComm) {
			this.mParentComm = parentComm;
			this.mContext = context;
		}

		@Override
		public int getCount() {
			return mParentComm.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the item; the click handlers read items from
			// mParentComm through the view tag instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Only freshly inflated rows are read for defaults, before any binding changes their
			// icon or text.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.comment_reply_comment_item_layout, null);
				Drawable icon = ((ImageView) convertView
						.findViewById(R.id.commentLikeIcon)).getDrawable();
				// Keeping the ConstantState lets each row get its own drawable through newDrawable
				// rather than sharing one instance.
				defaultLikeIcon = icon != null ? icon.getConstantState() : null;
				defaultLikeNum = ((TextView) convertView
						.findViewById(R.id.commentLikeNum)).getText();
			}

			firstCommentItemLayout = (LinearLayout) convertView
					.findViewById(R.id.firstCommentItemLayout);
			replyLayoutOnClick = (LinearLayout) convertView
					.findViewById(R.id.replyLayoutOnClick);
			userCommentsName = (TextView) convertView
					.findViewById(R.id.userCommentsName);
			userCommentsReply = (TextView) convertView
					.findViewById(R.id.userCommentsReply);
			userCommentsReplyName = (TextView) convertView
					.findViewById(R.id.userCommentsReplyName);
			commentLikeNum = (TextView) convertView
					.findViewById(R.id.commentLikeNum);
			commentLikeIcon = (ImageView) convertView
					.findViewById(R.id.commentLikeIcon);
			userCommentsMoreText = (CheckOverSizeTextView) convertView
					.findViewById(R.id.userCommentsMoreText);
			AllCommentsList = (LinearLayout) convertView
					.findViewById(R.id.AllCommentsList);
			AllCommentsListNum = (TextView) convertView
					.findViewById(R.id.AllCommentsListNum);
			firstDiver = (TextView) convertView.findViewById(R.id.firstDiver);

			// A null list entry hides the row's content instead of binding it.
			final ParentCommentsItem parentItem = mParentComm.get(position);
			if (parentItem != null) {
				setViewItem(parentItem, position);
			} else {
				firstCommentItemLayout.setVisibility(View.GONE);
			}

			return convertView;
		}

		private void setViewItem(ParentCommentsItem parentItem, int mPosition) {
			// The divider is hidden above the first row, so only rows after it show one.
			if (mPosition == 0) {
				firstDiver.setVisibility(View.GONE);
			} else {
				firstDiver.setVisibility(View.VISIBLE);
			}
			firstCommentItemLayout.setVisibility(View.VISIBLE);
			AllCommentsList.setVisibility(View.GONE);

			String UserName = parentItem.getUserParentName();
			String UserReplyName = parentItem.getUserParentReuser();
			// Equal names mean only the author is shown; for example name A with reuser B shows A,
			// the reply label and B.
			if (UserName.equals(UserReplyName)) {
				userCommentsReply.setVisibility(View.GONE);
				userCommentsReplyName.setVisibility(View.GONE);
				userCommentsName.setText(UserName);
			} else {
				userCommentsReply.setVisibility(View.VISIBLE);
				userCommentsReplyName.setVisibility(View.VISIBLE);
				userCommentsName.setText(UserName);
				userCommentsReplyName.setText(UserReplyName);
			}
			userCommentsMoreText.setDesc(parentItem.getUserParentComment(),
					BufferType.NORMAL); // 评论详细内容
			if (parentItem.getUserParentlike() == 1) {
				commentLikeIcon.setImageResource(R.mipmap.praise_prl);
			} else {
				commentLikeIcon.setImageDrawable(defaultLikeIcon != null
						? defaultLikeIcon.newDrawable() : null);
			}
			// Copied into a final local because commentLikeNum is overwritten when the next row
			// binds, while the click handler must update this row's count view.
			final TextView likeNum = commentLikeNum;
			// The position is stored as a string tag and parsed back on click, so the handler
			// reads the item last bound to this view.
			commentLikeIcon.setTag(mPosition + "");
			commentLikeIcon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int indexPosition = Integer.parseInt(v.getTag().toString());
					ParentCommentsItem parentItem = mParentComm
							.get(indexPosition);
					// Likes the reply by sending its own ID as pid with reuserid 0; the response
					// updates the tapped icon and the captured count view directly, while
					// notifyDataSetChanged rebinds rows right away from the list data.
					isParentcommentThumb(NewsID, mToken,
							parentItem.getUserParentCommentsID(), 0,
							(ImageView) v, likeNum);
					notifyDataSetChanged();
				}
			});

			// A zero count restores the layout's default text, so recycled rows do not keep
			// another reply's number.
			if (parentItem.getUserParentlikenum() > 0) {
				commentLikeNum.setText(parentItem.getUserParentlikenum() + "");
			} else {
				commentLikeNum.setText(defaultLikeNum);
			}
			replyLayoutOnClick.setTag(mPosition + "");
			// Readies a reply to this reply's author: the hint names them, the tag is set to pID
			// (the header comment, not the reply's own ID), and isCommentsFlag makes the send
			// button use these values.
			replyLayoutOnClick.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					int indexPosition = Integer.parseInt(v.getTag().toString());
					ParentCommentsItem item = mParentComm.get(indexPosition);
					bottomReplyLayout.setVisibility(View.VISIBLE);
					ReplyCommentsText.setFocusable(true);
					ReplyCommentsText.requestFocus();
					ReplyCommentsText.setHint("回復:" + item.getUserParentName());
					openInputMethod(ReplyCommentsText);
					ReplySendCommentsQuest.setVisibility(View.VISIBLE);
					setmCommentsTag(pID);
					setmCommentsUserID(item.getUserParentID());
					isCommentsFlag = true;
					notifyDataSetChanged();

				}
			});

		}

		/**
		 * Same request as isWebCommentThumb but with the given pid and repid and the adapter's
		 * context; goodnum is applied only when present and not null.
		 */
		private void isParentcommentThumb(int newID, String mToken, int pid,
				int repid, final ImageView mImageView,
				final TextView mTextView) {
			final String url = "http://203.0.113.10/api/article/comment";
			if (CommonUtil.isNetWork(mContext)) {

				try {
					params = new RequestParams();
					JSONObject jsonSlot = new JSONObject();
					jsonSlot.put("newsID", newID);
					jsonSlot.put("token", mToken);
					jsonSlot.put("state", 1);
					jsonSlot.put("devicenum", mIMEI);
					jsonSlot.put("pid", pid);
					jsonSlot.put("reuserid", repid);

					StringEntity entity = new StringEntity(jsonSlot.toString(),
							"UTF-8");

					LogUtils.i("devtag",
							"WebView isCommentThumb RequestParams() newsID:"
									+ newID + " pid:" + pid + " reuserid:"
									+ repid);
					params.setBodyEntity(entity);

				} catch (Exception e) {
					LogUtils.i("",
							"ShareUtils shareContent reportShareSuccess exception:"
									+ e);
				}

				xutilsGetData.xUtilsHttpPost(mContext, url, params,
						new CallBackHttp() {

							@Override
							public void handleData(String data) {
								LogUtils.i("devtag",
										"WebView isCommentThumb reportShareSuccess handleData data:"
												+ data);

								try {
									JSONObject objResponse = new JSONObject(
											data);
									if (objResponse.getString("statusCode")
											.equals("200")) {
										mImageView
												.setImageResource(R.mipmap.praise_prl);
										String result = objResponse
												.getString("result");
										JSONObject dataObj = new JSONObject(
												result);
										if (!dataObj.isNull("goodnum")) {
											mTextView.setTextColor(Color
													.parseColor("#df3031"));
											mTextView.setText(dataObj
													.getString("goodnum"));
										}
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFail(String data) {
								LogUtils.i("",
										"ShareUtils shareContent reportShareSuccess onFail :"
												+ data);
							}
						}, false);
			}
		}

	}

	/**
	 * 删除自己的评论列表项
	 * 
	 * @param position
	 */
	private void setClearUserReplyCommentsPopuView(View view,
			final int position, final ArrayList<CommentsItem> items) {
		// Bottom popup for deleting an item of the given list, as wide as the display and a 3.5th
		// of its height: a 1920-pixel-high display gives 1920 / 3.5 = 548.57, cast to 548.
		final PopupWindow popu = new PopupWindow(getWindowManager()
				.getDefaultDisplay().getWidth(), (int) (getWindowManager()
				.getDefaultDisplay().getHeight() / 3.5));

		View mView = View.inflate(getApplicationContext(),
				R.layout.reply_comments_clear_item_popu_view, null);
		popu.setContentView(mView);

		popu.setFocusable(true);
		// A background drawable is set so the focusable popup can be dismissed by touching outside
		// it; the window is dimmed to alpha 0.2 and the dismiss listener restores 1.0.
		popu.setBackgroundDrawable(new BitmapDrawable(getResources()));
		popu.setOutsideTouchable(true);
		backgroundAlpha(0.2f);
		popu.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1.0f);
			}
		});
		popu.showAtLocation(view, Gravity.BOTTOM, -1, LayoutParams.WRAP_CONTENT);
		LinearLayout clearListData = (LinearLayout) mView
				.findViewById(R.id.clearReplyData);

		LinearLayout userCancel = (LinearLayout) mView
				.findViewById(R.id.CancelReplyClear);

		clearListData.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The item is removed from the list right after the delete request is started,
				// without waiting for its answer.
				CommentsItem item = items.get(position);
				deleteReplyCommentsRequest(mToken, item.getCommentsID());
				items.remove(position);
				popu.dismiss();
			}
		});
		userCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popu.dismiss();
			}
		});

	}

	/*
	 * 设置添加屏幕的背景透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole activity window, from 0 for transparent to 1 for opaque.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * On KitKat and later the status bar is made translucent, earlier the flag is cleared;
	 * SystemBarTintManager then paints the status and navigation bars with the red color resource
	 * at full alpha.
	 */
	private void setTranslucentStatus() {
		boolean on = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			on = true;
		}
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarAlpha(1f);
		tintManager.setStatusBarTintResource(R.color.red);// 通知栏所需颜色
		tintManager.setNavigationBarTintEnabled(true);
		tintManager.setNavigationBarAlpha(1f);
		tintManager.setNavigationBarTintResource(R.color.red);
	}

	/**
	 * Each call starts a new Timer that shows the keyboard 200 ms later on the timer's thread,
	 * after the focus requested just before by every caller.
	 */
	public void openInputMethod(final EditText editText) {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) editText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, 0);
			}
		}, 200);
	}

	/**
	 * If no view has focus, getCurrentFocus returns null and the resulting exception is swallowed,
	 * so the call does nothing.
	 */
	public void closeInputMethod() {
		try {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(
							CommentsDeatilsActivity.this.getCurrentFocus()
									.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
	}

}
