/*
 * Shows the comment thread for one news item, lets the signed-in user post top-level comments and
 * replies, like comments and delete their own, and keeps the list in step with a JSON-over-HTTP
 * backend. onCreate reads the cached session and the news id passed in the intent, then loads the
 * first page. Pulling down reloads page 1, and scrolling to the end asks for the next page. Each
 * row of the outer adapter shows one top-level comment plus an inner list of its replies, built by
 * the child adapter. Reply buttons in either adapter write a reply target into PenartUserID,
 * CommUserID and isCommentsFlag, which the shared send button reads to choose between a reply and
 * a new top-level comment.
 */
package com.norbelia.zixun.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norbelia.zixun.Setting_Utils.SearchDB;
import com.norbelia.zixun.image.RoundImageView;
import com.norbelia.zixun.pullrefreshview.PullToRefreshBase;
import com.norbelia.zixun.pullrefreshview.PullToRefreshListView;
import com.norbelia.zixun.utils.CommentsItem;
import com.norbelia.zixun.utils.CommonUtil;
import com.norbelia.zixun.utils.ImageAsynaTask;
import com.norbelia.zixun.utils.LogUtils;
import com.norbelia.zixun.utils.Utils;
import com.norbelia.zixun.utils.XinWenXiData;
import com.norbelia.zixun.utils.XutilsGetData;
import com.dalteren.zixun.R;
import com.zxing.view.CheckOverSizeTextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that hosts the comment list, the input box and the send button; the two inner adapters
 * are non-static, so they reach its fields, its request methods and its keyboard helpers directly.
 */
public class InAppWebViewCommentsActivty extends Activity {
	@ViewInject(R.id.InAppWebCommentsBack)
	private ImageView  InAppWebCommentsBack;
	@ViewInject(R.id.InAppWebCommentslv)
	private PullToRefreshListView InAppWebCommentslv;
	@ViewInject(R.id.InAppCommentsReplyCommentsText)
	private EditText InAppCommentsReplyCommentsText;
	@ViewInject(R.id.InAppCommentsReplySendCommentsQuest)
	private TextView  InAppCommentsReplySendCommentsQuest;
	
	/**
	 * One HTTP helper serves every request in this class, including those made from inside the
	 * adapters.
	 */
	XutilsGetData xutilsGetData = new XutilsGetData();
	/**
	 * Backing list for the outer adapter; it is replaced when page 1 is loaded and appended to for
	 * later pages.
	 */
	ArrayList<CommentsItem> commentsList;
	Commentsadapter  commAdapter;
	/**
	 * Overwritten by every outer row that has replies, so it refers only to the adapter built most
	 * recently, not to any particular row.
	 */
	ChildCommmentsAdapter  childAdapter = null;
	
	/**
	 * Filled from the local cache in onCreate. An empty mToken means no signed-in user, and the
	 * send button then opens the login screen instead of posting.
	 */
	String mUserName,mToken,mIMEI;
	int UserID;
	boolean isOpenInputMethod = false;
	
	/**
	 * True while the next send is a reply; set by the reply buttons in both adapters and cleared
	 * after a reply send is attempted.
	 */
	private boolean isCommentsFlag = false;
	int mNewID;
	/**
	 * Both values are overwritten by every getCommentsData call, so after the first load pageSize
	 * is 20, not 10.
	 */
	int page = 1;
	int pageSize = 10;
	/**
	 * Reply target for the next send: CommUserID goes out as reuserid and PenartUserID as pid, the
	 * id of the top-level comment the reply belongs to.
	 */
	private int CommUserID;
	private int PenartUserID;
    
	/**
	 * One listener is shared by the back arrow, the input box and the send button, and it
	 * dispatches on the view id.
	 */
	View.OnClickListener contextListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.InAppWebCommentsBack:
				InAppWebViewCommentsActivty.this.finish();
				break;
             // Tapping the input box focuses it, raises the keyboard, clears any earlier text and
             // shows the send button, which stays hidden until the user starts composing.
             case R.id.InAppCommentsReplyCommentsText:
            	 InAppCommentsReplyCommentsText.setFocusable(true);
            	 InAppCommentsReplyCommentsText.requestFocus();
            	 openInputMethod(InAppCommentsReplyCommentsText);
            	 InAppCommentsReplyCommentsText.setText("");
            	 InAppCommentsReplySendCommentsQuest.setVisibility(View.VISIBLE);
            	 break;
             // The send button posts a reply when a reply target was chosen, a top-level comment
             // otherwise, and sends the user to log in when no token is cached.
             case R.id.InAppCommentsReplySendCommentsQuest:
            	 if(!mToken.equals("")){
            		 // Reply mode: pid is the top-level comment id and reuserid is the user being
            		 // answered, both stored by a reply button.
            		 if(isCommentsFlag){
            			 int mPid = getPenartUserID();
            			 int muserId = getCommUserID();
            			 LogUtils.i("devtag", "SendCommentsQuest isCommentsFlag :" + isCommentsFlag + "=== pid:" + mPid +"=== userId:" + muserId);
            			 // If either id is -1 nothing is sent, and the input is not cleared. The
            			 // flag is reset either way, so the next send becomes a top-level comment.
            			 if(mPid != -1 && muserId != -1){
            				 setSendCommentsQuest(mPid,muserId);
            			 }
            			 isCommentsFlag = false;
            		 }else{
            			 // pid 0 and reuserid 0 mark a top-level comment on the news item itself.
            			 setSendCommentsQuest(0,0);
            		 }
            	 }else{
            		 // No token cached, so the user is sent to log in; the typed text stays in the
            		 // box.
            		 startActivity(new Intent(getApplicationContext(),LoginActivity.class));
            	 }
            	
            	 break;

			default:
				break;
			}
			
		}
	};
	
	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * Read by the send button when isCommentsFlag is set.
	 */
	public int getCommUserID() {
		return CommUserID;
	}

	public void setCommUserID(int commUserID) {
		CommUserID = commUserID;
	}

	public int getPenartUserID() {
		return PenartUserID;
	}

	public void setPenartUserID(int penartUserID) {
		PenartUserID = penartUserID;
	}

	/**
	 * Builds the screen: injects the annotated views, reads the session, loads the first page of
	 * comments, then sets up the keyboard state and the pull-to-refresh behaviour.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inapp_webview_comments_activity_layout);
		// Fills the @ViewInject fields; it must run after setContentView and before any of those
		// views is used.
		ViewUtils.inject(this);

		mUserName = SearchDB.getlocalCacheAccount(getApplicationContext());
		mToken = SearchDB.getlocalCacheToken(getApplicationContext());
		UserID =  SearchDB.getlocalCacheUserID(getApplicationContext());
		mIMEI = Utils.getImei(getApplication().getApplicationContext());
		
		// The caller must supply a XinWenXiData under "CommentsData"; its news id keys every
		// request made here.
		initData = (XinWenXiData)getIntent().getSerializableExtra("CommentsData");
		isOpenInputMethod = getIntent().getBooleanExtra("openInputMethod", isOpenInputMethod);
		mNewID = initData.getNewsId();
		// First load: pid 0, page 1, 20 per page, which also sets page to 1 and pageSize to 20.
		getCommentsData(0,1,20);//获取评论数据
	
		initOnClick();
		LogUtils.i("devtag", "InAppWebViewCommentsActivty isOpenInputMethod:" + isOpenInputMethod);
		// When the caller asks for the keyboard, the screen opens ready to type with the send
		// button shown; otherwise the keyboard is hidden and the send button stays hidden until
		// the input box is tapped.
		if(isOpenInputMethod){
    		InAppCommentsReplyCommentsText.setFocusable(true);
    		InAppCommentsReplyCommentsText.requestFocus();
    		openInputMethod(InAppCommentsReplyCommentsText);
    		InAppCommentsReplySendCommentsQuest.setVisibility(View.VISIBLE);
    	}else{
    		closeInputMethod();
   		    InAppCommentsReplySendCommentsQuest.setVisibility(View.GONE);    		
    	}
		
		// Pulling up is disabled and loading is triggered by scrolling to the end instead; the
		// refresh-complete call clears any pending indicator before the first response arrives.
		InAppWebCommentslv.setPullLoadEnabled(false);
		InAppWebCommentslv.onPullDownRefreshComplete();
		InAppWebCommentslv.setScrollLoadEnabled(true);
		InAppWebCommentslv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            	// Pull-down always goes back to page 1 of 20, and showCommentsData then replaces
            	// the list instead of appending.
            	getCommentsData(0,1,20);//获取评论数据
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            	// Next page: after the first load page is 1 and pageSize 20, so the first scroll
            	// to the end asks for page 2 with pagesize 20 and showCommentsData appends the
            	// result.
            	setPage(getPage() + 1);
            	getCommentsData(0,getPage(),getPageSize());//获取评论数据	
            }
        });
	}
	/**
	 * The input box is made clickable so that taps reach contextListener even while it already
	 * holds focus.
	 */
	private void initOnClick(){
		InAppCommentsReplySendCommentsQuest.setOnClickListener(contextListener);
		InAppWebCommentsBack.setOnClickListener(contextListener);
		InAppCommentsReplyCommentsText.setClickable(true);
		InAppCommentsReplyCommentsText.setOnClickListener(contextListener);
	}
	// Request body for logging, with the session token left out
	private static String withoutToken(JSONObject json){
		try {
			// Copies by round-tripping through text, so removing the token from the copy leaves
			// the request body built from the original untouched.
			JSONObject copy = new JSONObject(json.toString());
			copy.remove("token");
			return copy.toString();
		} catch (JSONException e) {
			return "";
		}
	}
	/**
	 * Static and shared by every request in this class; each request method builds a new
	 * RequestParams into it just before posting.
	 */
	static RequestParams params;
	/**
	 * Posts a request for one page of comments for mNewID. page and pageSize are stored first,
	 * because showCommentsData reads page to decide between replacing and appending. Nothing is
	 * sent without a network connection.
	 */
	private void getCommentsData(int pId,int page, int pagesize){
		setPage(page);
		setPageSize(pagesize);
		String url = "http://203.0.113.1/api/article/getcomment";
		if (CommonUtil.isNetWork(InAppWebViewCommentsActivty.this)) {
			try {
				params = new RequestParams();
				JSONObject jsonSlot = new JSONObject();
				jsonSlot.put("newsID", mNewID);
				jsonSlot.put("token", mToken);
				jsonSlot.put("pid", pId);
				jsonSlot.put("page", page);
				jsonSlot.put("pagesize", pagesize);

				StringEntity entity = new StringEntity(jsonSlot.toString(),"UTF-8");
				params.setBodyEntity(entity);
				LogUtils.i("devtag", "InAppWebViewCommentsActivity getCommentsData data:" + withoutToken(jsonSlot));
			} catch (Exception e) {
				LogUtils.i("", "WebView getNewdata exception:" + e);
			}
			// The response is expected as JSON with statusCode and a result array. A 200 with a
			// non-empty array is shown, and an empty array leaves the current list as it is.
			xutilsGetData.xUtilsHttpPost(InAppWebViewCommentsActivty.this, url, params,new XutilsGetData.CallBackHttp() {
				@Override
				public void handleData(String data) {
					try {
						JSONObject objResponse = new JSONObject(data);
						if(objResponse.getInt("statusCode") == 200){
							JSONArray array = objResponse.getJSONArray("result");	
							if(array.length()>0){
								showCommentsData(array);
							}	
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					LogUtils.i("devtag", "InAppWebViewCommentsActivity getCommentsData handleData data:" + data);
					// Both refresh indicators are stopped on success and on failure, so the list
					// never stays stuck in a loading state.
					InAppWebCommentslv.onPullDownRefreshComplete();
					InAppWebCommentslv.onPullUpRefreshComplete();
				}
				@Override
				public void onFail(String data) {
					InAppWebCommentslv.onPullDownRefreshComplete();
					InAppWebCommentslv.onPullUpRefreshComplete();
				}
			}, true);
		}
	}
	XinWenXiData  initData;
	/**
	 * Turns one page of JSON comments into CommentsItem objects, then attaches a new outer adapter
	 * over the whole list.
	 */
	private void showCommentsData(JSONArray arry){
		// Page 1 starts a fresh list and later pages are appended; with 20 per page, loading page
		// 2 grows the list from 20 to 40 items.
		if(commentsList == null || getPage() == 1){
			commentsList = new ArrayList<CommentsItem>();
		}
		try {
			for (int i = 0; i < arry.length(); i++) {
				CommentsItem comItem =  new CommentsItem();
				
				JSONObject itemObj = arry.getJSONObject(i);
				comItem.setCommentsID(itemObj.getInt("ID"));
				comItem.setUserID(itemObj.getInt("userid"));
				comItem.setCommentsName(itemObj.getString("name"));
				comItem.setCommentsIcon(itemObj.getString("headimg"));
				comItem.setCommentnum(itemObj.getInt("commentnum"));
				comItem.setLikenum(itemObj.getInt("likenum"));
				comItem.setComment(itemObj.getString("comment"));
				comItem.setUpdatetime(itemObj.getString("updatetime"));
				comItem.setUserlike(itemObj.getInt("userlike"));
				comItem.setChildnum(itemObj.getInt("childnum"));
				// Every entry must carry a "child" array; a missing one throws, and the catch
				// below then skips the rest of this page.
				JSONArray  parentArray = itemObj.getJSONArray("child");
			
				if(parentArray.length() > 0){
					// Replies are kept as raw JSON and parsed into ParentCommentsItem objects only
					// when the row is drawn.
					comItem.setmParentCommentsItem(parentArray);
				}
				
				commentsList.add(comItem);
			}
			// A new adapter is built over the shared list for every page, including appended ones.
			commAdapter = new Commentsadapter(getApplicationContext(),commentsList);
			if (commAdapter != null) {
				InAppWebCommentslv.getRefreshableView().setAdapter(commAdapter);
				commAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Posts the typed text as a comment or reply with the given pid and reuserid, or shows a toast
	 * when the text is empty. The keyboard, the send button and the text are reset in both cases.
	 */
	private void setSendCommentsQuest(int pid,int repid){
		String CommentsContext = InAppCommentsReplyCommentsText.getText().toString();
		LogUtils.i("devtag", "SendCommentsQuest CommentsContext :" + CommentsContext);
		if(CommentsContext == null || CommentsContext.equals("")){
			Toast.makeText(getApplicationContext(), "评论内容不能为空！", Toast.LENGTH_LONG).show();
		}else{
			isComment(mNewID,mToken,pid,repid,CommentsContext);
		}
		closeInputMethod();
		InAppCommentsReplySendCommentsQuest.setVisibility(View.GONE);
		InAppCommentsReplyCommentsText.setText("");
	}
	/**
	 * Outer list adapter; each row is one top-level comment with its like, reply or delete
	 * controls, plus an inner list of its replies.
	 */
	class Commentsadapter extends BaseAdapter{
		public boolean isstate = true;
		private ArrayList<CommentsItem> aCommrry;
		private Context mContext;
		public Commentsadapter(Context context ,ArrayList<CommentsItem> mArry){
			this.aCommrry = mArry;
			this.mContext = context;
		}
		@Override
		public int getCount() {
			// A null list counts as empty.
			return aCommrry == null ? 0 : aCommrry.size();
		}
		@Override
		public CommentsItem getItem(int position) {
			return aCommrry != null && aCommrry.size() != 0 ? aCommrry.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates and caches the row views once per recycled view; the header and footer
			// parts of the shared layout are hidden because this list does not use them.
			if (convertView == null) {
				ViewHolder mholder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.comments_deatils_activity_layout, null);
				mholder.TopLayout = (RelativeLayout) convertView.findViewById(R.id.TopLayout);
				mholder.BottomLayout = (LinearLayout) convertView.findViewById(R.id.BottomLayout);
				mholder.commentIcon = (RoundImageView) convertView.findViewById(R.id.commentIcon);
				mholder.commentName = (TextView) convertView.findViewById(R.id.commentName);
				mholder.commentLikeNum = (TextView) convertView.findViewById(R.id.commentLikeNum);
				mholder.commentLikeIcon = (ImageView) convertView.findViewById(R.id.commentLikeIcon);
				mholder.commentTime = (TextView) convertView.findViewById(R.id.commentTime);
				mholder.commentReplyView = (TextView) convertView.findViewById(R.id.commentReplyView);
				mholder.isCommentLocalName = (TextView) convertView.findViewById(R.id.isCommentLocalName);
				mholder.commentMoreText = (CheckOverSizeTextView) convertView.findViewById(R.id.commentMoreText);
				mholder.CommentReplyCommentList = (ListView) convertView.findViewById(R.id.CommentReplyCommentList);
				mholder.CommentListLayout = (LinearLayout) convertView.findViewById(R.id.CommentListLayout);
				
				mholder.TopLayout.setVisibility(View.GONE);
				mholder.BottomLayout.setVisibility(View.GONE);
				
				convertView.setTag(mholder);
			} else {
				ViewHolder tag = (ViewHolder) convertView.getTag();
			}
			// The holder is always read from the tag, whether the row view was just inflated or
			// recycled.
			final ViewHolder finalHolder = (ViewHolder) convertView.getTag();
			final CommentsItem commItem = getItem(position);
			String userIcon = commItem.getCommentsIcon().toString().trim();
		    if(userIcon != null){
		    	// The avatar loads asynchronously into this row's image view.
		    	new ImageAsynaTask(finalHolder.commentIcon).execute(userIcon);
		    }
			finalHolder.commentTime.setText(commItem.getUpdatetime());
			finalHolder.commentMoreText.setDesc(commItem.getComment().toString(),TextView.BufferType.NORMAL);
			// The user's own comments show the delete control in place of the reply control, found
			// by comparing the comment's userid with the cached UserID.
			if(commItem.getUserID()== UserID){
				finalHolder.isCommentLocalName.setVisibility(View.VISIBLE);
				finalHolder.commentReplyView.setVisibility(View.GONE);
			}else{
				finalHolder.isCommentLocalName.setVisibility(View.GONE);
				finalHolder.commentReplyView.setVisibility(View.VISIBLE);
			}
			
			// Reply JSON is parsed again on every bind into a new list, and a new child adapter is
			// built for this row's inner list.
			JSONArray ParentComm = commItem.getmParentCommentsItem();
			if(ParentComm != null){
				if(ParentComm.length() > 0){
					final  ArrayList<CommentsItem.ParentCommentsItem> ParentItemList = new  ArrayList<CommentsItem.ParentCommentsItem>();
					if(ParentItemList != null){
						ParentItemList.clear();
					}
					try {
						for(int p = 0; p < ParentComm.length();p++){
							JSONObject arrayParent = (JSONObject)ParentComm.get(p);
							CommentsItem.ParentCommentsItem  mParentComm = new CommentsItem.ParentCommentsItem();
							mParentComm.setUserParentCommentsID(	arrayParent.getInt("ID"));
							mParentComm.setUserParentComment(		arrayParent.getString("comment"));
							mParentComm.setUserParentName(			arrayParent.getString("name"));
							mParentComm.setUserParentID(			arrayParent.getInt("userid"));
							mParentComm.setUserParentReuser(		arrayParent.getString("reuser"));
							mParentComm.setUserParentlike(			arrayParent.getInt("userlike"));
							mParentComm.setUserParentlikenum(	arrayParent.getInt("likenum"));
							ParentItemList.add(mParentComm);
						}
							// The child adapter also gets the top-level item, whose id becomes pid
							// for replies and "show all", and childnum, which decides whether
							// "show all" appears.
							childAdapter = new ChildCommmentsAdapter(mContext,ParentItemList,commItem,commItem.getChildnum());
							if (childAdapter != null) {
								finalHolder.CommentListLayout.setVisibility(View.VISIBLE);
								finalHolder.CommentReplyCommentList.setAdapter(childAdapter);
								childAdapter.notifyDataSetChanged();
							}	
					} catch (Exception e) {
					}
				}else{
					finalHolder.CommentListLayout.setVisibility(View.GONE);
					}
			}else{
				// No replies, so the inner list area is hidden; a recycled row would otherwise
				// show the previous row's replies.
				finalHolder.CommentListLayout.setVisibility(View.GONE);
			}
			
			// The position is stored on the view and read back when it is clicked, so the click
			// acts on the row the view currently shows.
			finalHolder.isCommentLocalName.setTag(position);
			finalHolder.isCommentLocalName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int indexPosition = (Integer)v.getTag();
					CommentsItem item = aCommrry.get(indexPosition);
					deleteReplyCommentsRequest(mToken,item.getCommentsID());
					// The row is removed locally straight after the delete request is sent,
					// without waiting for the server's answer.
					aCommrry.remove(indexPosition);
					notifyDataSetChanged();
					
				}
			});
	
			finalHolder.commentReplyView.setTag(position);
			// Chooses this comment as the reply target: pid is the comment's own id and reuserid
			// its author. The send button then posts the reply.
			finalHolder.commentReplyView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int indexPosition = (Integer)v.getTag();
					CommentsItem item = aCommrry.get(indexPosition);
					InAppCommentsReplySendCommentsQuest.setVisibility(View.VISIBLE);
					InAppCommentsReplyCommentsText.setFocusable(true);
	           	    InAppCommentsReplyCommentsText.requestFocus();
	           	    InAppCommentsReplyCommentsText.setHint("回復:"+item.getCommentsName());
	                openInputMethod(InAppCommentsReplyCommentsText);
					setPenartUserID(item.getCommentsID());
					setCommUserID(item.getUserID());
					isCommentsFlag = true;
					notifyDataSetChanged();
				}
			});
			
			if(commItem.getUserlike() == 1){
				finalHolder.commentLikeIcon.setImageResource(R.mipmap.praise_prl);
			}else{
				finalHolder.commentLikeIcon.setImageResource(R.mipmap.praise_nol);
			}
			
			finalHolder.commentName.setText(commItem.getCommentsName());
			if(commItem.getLikenum() >0){
				finalHolder.commentLikeNum.setText(commItem.getLikenum()+"");
			}else{
				finalHolder.commentLikeNum.setText("");
			}
			
			finalHolder.commentLikeIcon.setTag(position);
			// Liking sends state 1 for this comment's id with reuserid 0; the icon and count
			// change only when the server returns a goodnum.
			finalHolder.commentLikeIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int indexPosition = (Integer)v.getTag();
					CommentsItem item = aCommrry.get(indexPosition);
					iscommentThumb(mNewID,mToken,item.getCommentsID(),0,finalHolder.commentLikeIcon,finalHolder.commentLikeNum);
				}
			});

			return convertView;
		}
		/**
		 * Row views cached per recycled convertView so that findViewById runs once per inflation.
		 */
		class ViewHolder {
			RelativeLayout	TopLayout;
			LinearLayout  	BottomLayout;
			RoundImageView 	commentIcon;
			TextView 				commentName;
			TextView 				commentLikeNum;
			ImageView 			commentLikeIcon;
			TextView 				commentTime;
			TextView 				commentReplyView;
			TextView 				isCommentLocalName;
			CheckOverSizeTextView commentMoreText;
			ListView 				CommentReplyCommentList;
			LinearLayout  	CommentListLayout;
		}
		/**
		 * Posts a like to the comment endpoint: state 1 marks a like, while isComment sends state
		 * 0 for new text. The given views are updated from the response.
		 */
		private void iscommentThumb(int newID, String mToken, int pid, int repid,final ImageView imagV,final TextView textV){
			String url = "http://203.0.113.1/api/article/comment";
			if (CommonUtil.isNetWork(mContext)) {
				try {
					params = new RequestParams();
					JSONObject jsonSlot = new JSONObject();
					jsonSlot.put("newsID", newID);
					jsonSlot.put("token", mToken);
					jsonSlot.put("state", 1);
					jsonSlot.put("devicenum",mIMEI);
					jsonSlot.put("pid", pid);
					jsonSlot.put("reuserid", repid);
					StringEntity entity = new StringEntity(jsonSlot.toString(),"UTF-8");
					params.setBodyEntity(entity);
					LogUtils.i("devtag", "iscommentThumb reportShareSuccess params :" + withoutToken(jsonSlot));
				} catch (Exception e) {
				}
				xutilsGetData.xUtilsHttpPost(mContext, url, params,new XutilsGetData.CallBackHttp() {
					@Override
					public void handleData(String data) {
						LogUtils.i("devtag", "iscommentThumb reportShareSuccess handleData :" + data);
						iscommentThumbResult(data,imagV,textV);
					}
					@Override
					public void onFail(String data) {
						LogUtils.i("", "ShareUtils shareContent reportShareSuccess onFail :" + data);
					}
				}, false);
			}
		}
		
		/**
		 * A 200 with a result object that holds goodnum turns the count red, shows the new total
		 * and switches the icon to the liked image. Any other response leaves the views unchanged.
		 */
		private void iscommentThumbResult(String data,final ImageView imagV,final TextView textV){
			try {
				JSONObject  objResponse = new JSONObject(data);
				// getString turns a numeric statusCode into text, so both 200 and "200" pass the
				// check below.
				String sub = objResponse.getString("statusCode");
				if(sub.equals("200") && !objResponse.isNull("result")){
					String result = objResponse.getString("result");
					// result is read as text and parsed again, so it must hold a JSON object.
					JSONObject  dataObj = new JSONObject(result);
	    			if( !dataObj.isNull("goodnum")){
		    			textV.setTextColor(Color.parseColor("#df3031"));
		    			textV.setText(dataObj.getString("goodnum"));
		    			imagV.setImageResource(R.mipmap.praise_prl);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
    }
	/**
	 * Inner adapter for the replies under one top-level comment. Every reply it starts targets
	 * that top-level comment as pid and the chosen reply's author as reuserid.
	 */
	class ChildCommmentsAdapter extends BaseAdapter{
		private ArrayList<CommentsItem.ParentCommentsItem> mParentComm;
		private Context mContext;
		/**
		 * The top-level comment these replies belong to; its id is sent as pid for replies and as
		 * PID for the full-thread screen.
		 */
		CommentsItem userItemArray;
		/**
		 * Total reply count reported by the server, which can be larger than the number of replies
		 * listed here.
		 */
		private int mChildNum;
		
		public ChildCommmentsAdapter(Context context ,ArrayList<CommentsItem.ParentCommentsItem> parentComm,CommentsItem itemArray,int childNum) {
			this.mParentComm = parentComm;
			this.mContext = context;
			this.userItemArray = itemArray;
			this.mChildNum = childNum;
		}
		@Override
		public int getCount() {
			return mParentComm == null ? 0 : mParentComm.size();
		}
		@Override
		public CommentsItem.ParentCommentsItem getItem(int position) {
			return mParentComm !=null && mParentComm.size() !=0 ? mParentComm.get(position) : null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		public  void UpdataView(){
			this.notifyDataSetChanged();
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				ViewHolder  mHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_reply_comment_item_layout, null);
				mHolder.firstCommentItemLayout = (LinearLayout) convertView.findViewById(R.id.firstCommentItemLayout);
				mHolder.replyLayoutOnClick = (LinearLayout) convertView.findViewById(R.id.replyLayoutOnClick);
				mHolder.userCommentsName = (TextView) convertView.findViewById(R.id.userCommentsName);
				mHolder.userCommentsReply = (TextView) convertView.findViewById(R.id.userCommentsReply);
				mHolder.userCommentsReplyName = (TextView) convertView.findViewById(R.id.userCommentsReplyName);
				mHolder.ParentcommentLikeNum = (TextView) convertView.findViewById(R.id.commentLikeNum);
				mHolder.ParentcommentLikeIcon = (ImageView) convertView.findViewById(R.id.commentLikeIcon);
				mHolder.userCommentsMoreText = (CheckOverSizeTextView) convertView.findViewById(R.id.userCommentsMoreText);
				mHolder.AllCommentsList = (LinearLayout)convertView.findViewById(R.id.AllCommentsList);
				mHolder.AllCommentsListNum = (TextView)convertView.findViewById(R.id.AllCommentsListNum);
				mHolder.firstDiver = (TextView)convertView.findViewById(R.id.firstDiver);
			
				convertView.setTag(mHolder);
			} else {
				ViewHolder tag = (ViewHolder) convertView.getTag();
			}
			final ViewHolder finalHolder = (ViewHolder) convertView.getTag();
			// With more than 3 replies the first row carries the "show all (n)" link; for example
			// childnum 5 gives "展开(5)全部评论" above the first reply. Every row after the first shows
			// a divider.
			if(mChildNum > 3){
				final CommentsItem.ParentCommentsItem parentItem ;
				if(position == 0){
					finalHolder.AllCommentsList.setVisibility(View.VISIBLE);
					finalHolder.firstDiver.setVisibility(View.GONE);
					parentItem = getItem(position);
				}else{
					finalHolder.AllCommentsList.setVisibility(View.GONE);
					finalHolder.firstDiver.setVisibility(View.VISIBLE);
					parentItem =  getItem(position);
					}
				if(parentItem != null){
					finalHolder.firstCommentItemLayout.setVisibility(View.VISIBLE);
					String UserName = parentItem.getUserParentName();
					String  UserReplyName = parentItem.getUserParentReuser();
					
					// When the author and the replied-to name match, or either is empty, only the
					// author is shown and the "reply to" parts are hidden.
					if(UserName.equals(UserReplyName)){
						finalHolder.userCommentsReply.setVisibility(View.GONE);
						finalHolder.userCommentsReplyName.setVisibility(View.GONE);
						finalHolder.userCommentsName.setText(UserName);
					}else if(UserName.equals("") || UserReplyName.equals("")){
						finalHolder.userCommentsReply.setVisibility(View.GONE);
						finalHolder.userCommentsReplyName.setVisibility(View.GONE);
						finalHolder.userCommentsName.setText(UserName);
					}else{
						finalHolder.userCommentsName.setText(UserName);
						finalHolder.userCommentsReplyName.setText(UserReplyName);
					}
	
					finalHolder.userCommentsMoreText.setDesc(parentItem.getUserParentComment().toString(), TextView.BufferType.NORMAL);
					if(parentItem.getUserParentlike()==1){
						finalHolder.ParentcommentLikeIcon.setImageResource(R.mipmap.praise_prl);
					}else{
						finalHolder.ParentcommentLikeIcon.setImageResource(R.mipmap.praise_nol);
					}
					// The position is read back from the tag at click time, so a recycled view
					// acts on the reply it currently shows.
					finalHolder.ParentcommentLikeIcon.setTag(position);
					finalHolder.ParentcommentLikeIcon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int indexPosition = (Integer)v.getTag();
							CommentsItem.ParentCommentsItem parentItem = mParentComm.get(indexPosition);
							isParentcommentThumb(mNewID,mToken,parentItem.getUserParentCommentsID(),0,finalHolder.ParentcommentLikeIcon ,finalHolder.ParentcommentLikeNum);
							// The list is redrawn right after the like request is sent, before its
							// response changes the icon and count.
							UpdataView();
						}
					});
					
					// The count text is set only when it is positive.
					if( parentItem.getUserParentlikenum()>0){
						finalHolder.ParentcommentLikeNum.setText(parentItem.getUserParentlikenum()+"");
					}
					finalHolder.AllCommentsListNum.setText("展开("+mChildNum + ")全部评论");
					finalHolder.AllCommentsList.setTag(position);
					// Opens CommentsDeatilsActivity for the full thread, keyed by the news id and
					// the top-level comment id.
					finalHolder.AllCommentsList.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
				    		Intent it = new Intent(getApplicationContext(),CommentsDeatilsActivity.class);
							it.putExtra("NewsID",mNewID);
							it.putExtra("PID",userItemArray.getCommentsID());
				        	startActivity(it);
					
						}
					});
								
					finalHolder.replyLayoutOnClick.setTag(position);
					finalHolder.replyLayoutOnClick.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {

							int indexPosition = (Integer)v.getTag();
							CommentsItem.ParentCommentsItem item = mParentComm.get(indexPosition);
							InAppCommentsReplySendCommentsQuest.setVisibility(View.VISIBLE);
							InAppCommentsReplyCommentsText.setFocusable(true);
			           	    InAppCommentsReplyCommentsText.requestFocus();
			           	    InAppCommentsReplyCommentsText.setHint("回復:"+item.getUserParentName());
			                openInputMethod(InAppCommentsReplyCommentsText);
			                // Replies to a reply stay in the top-level thread: pid is the parent
			                // comment's id and reuserid is this reply's author.
			                setPenartUserID(userItemArray.getCommentsID());
							setCommUserID(item.getUserParentID());
							isCommentsFlag = true;
							notifyDataSetChanged();
						}
					});
					
				}else{
					finalHolder.firstCommentItemLayout.setVisibility(View.GONE);
				}
			}else{
				// Three or fewer replies: all of them are listed here, so the "show all" link is
				// hidden on every row and only rows after the first get a divider.
				final CommentsItem.ParentCommentsItem parentItem ;
				if(position == 0){
					finalHolder.AllCommentsList.setVisibility(View.GONE);
					finalHolder.firstDiver.setVisibility(View.GONE);
					parentItem = getItem(position);
				}else{
					finalHolder.AllCommentsList.setVisibility(View.GONE);
					finalHolder.firstDiver.setVisibility(View.VISIBLE);
					parentItem =  getItem(position);
					}
				if(parentItem != null){
					finalHolder.firstCommentItemLayout.setVisibility(View.VISIBLE);
					String UserName = parentItem.getUserParentName();
					String  UserReplyName = parentItem.getUserParentReuser();
		
					if(UserName.equals(UserReplyName)){
						finalHolder.userCommentsReply.setVisibility(View.GONE);
						finalHolder.userCommentsReplyName.setVisibility(View.GONE);
						finalHolder.userCommentsName.setText(UserName);
					}else if(UserName.equals("") || UserReplyName.equals("")){
						finalHolder.userCommentsReply.setVisibility(View.GONE);
						finalHolder.userCommentsReplyName.setVisibility(View.GONE);
						finalHolder.userCommentsName.setText(UserName);
					}else{
						finalHolder.userCommentsName.setText(UserName);
						finalHolder.userCommentsReplyName.setText(UserReplyName);
					}
	
					finalHolder.userCommentsMoreText.setDesc(parentItem.getUserParentComment().toString(), TextView.BufferType.NORMAL);
					if(parentItem.getUserParentlike()==1){
						finalHolder.ParentcommentLikeIcon.setImageResource(R.mipmap.praise_prl);
					}else{
						finalHolder.ParentcommentLikeIcon.setImageResource(R.mipmap.praise_nol);
					}
					finalHolder.ParentcommentLikeIcon.setTag(position);
					finalHolder.ParentcommentLikeIcon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int indexPosition = (Integer)v.getTag();
							CommentsItem.ParentCommentsItem parentItem = mParentComm.get(indexPosition);
							isParentcommentThumb(mNewID,mToken,parentItem.getUserParentCommentsID(),0,finalHolder.ParentcommentLikeIcon ,finalHolder.ParentcommentLikeNum);
							UpdataView();
						}
					});
					
					if(parentItem.getUserParentlikenum()>0){
						finalHolder.ParentcommentLikeNum.setText(parentItem.getUserParentlikenum()+"");
					}
					finalHolder.AllCommentsListNum.setText("展开("+mChildNum + ")全部评论");
					finalHolder.AllCommentsList.setTag(position);
					finalHolder.AllCommentsList.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
				    		Intent it = new Intent(getApplicationContext(),CommentsDeatilsActivity.class);
							it.putExtra("NewsID",mNewID);
							it.putExtra("PID",userItemArray.getCommentsID());
				        	startActivity(it);
						}
					});
					

					finalHolder.replyLayoutOnClick.setTag(position);
					finalHolder.replyLayoutOnClick.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {

							int indexPosition = (Integer)v.getTag();
							CommentsItem.ParentCommentsItem item = mParentComm.get(indexPosition);
							InAppCommentsReplySendCommentsQuest.setVisibility(View.VISIBLE);
							InAppCommentsReplyCommentsText.setFocusable(true);
			           	    InAppCommentsReplyCommentsText.requestFocus();
			           	    InAppCommentsReplyCommentsText.setHint("回復:"+item.getUserParentName());
			                openInputMethod(InAppCommentsReplyCommentsText);
							setPenartUserID(userItemArray.getCommentsID());
							setCommUserID(item.getUserParentID());
							isCommentsFlag = true;
							notifyDataSetChanged();
						}
					});
				}else{
					finalHolder.firstCommentItemLayout.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
		
		class ViewHolder{
			LinearLayout firstCommentItemLayout;
			LinearLayout replyLayoutOnClick;
			TextView userCommentsName; 
			TextView userCommentsReply;
			TextView userCommentsReplyName;
			TextView ParentcommentLikeNum; 
			ImageView ParentcommentLikeIcon;
			CheckOverSizeTextView userCommentsMoreText;
			LinearLayout AllCommentsList;
			TextView AllCommentsListNum;
			TextView firstDiver;
		}
		/**
		 * Same like request as iscommentThumb, state 1 with the reply's id as pid, sent on behalf
		 * of the inner list.
		 */
		private void isParentcommentThumb(int newID, String mToken, int pid, int repid,final ImageView mImageView,final TextView mTextView){
			String url = "http://203.0.113.1/api/article/comment";
			if (CommonUtil.isNetWork(mContext)) {
				try {
					params = new RequestParams();
					JSONObject jsonSlot = new JSONObject();
					jsonSlot.put("newsID", newID);
					jsonSlot.put("token", mToken);
					jsonSlot.put("state", 1);
					jsonSlot.put("devicenum",mIMEI);
					jsonSlot.put("pid", pid);
					jsonSlot.put("reuserid", repid);
					StringEntity entity = new StringEntity(jsonSlot.toString(),"UTF-8");
					params.setBodyEntity(entity);
				} catch (Exception e) {
					LogUtils.i("", "ShareUtils shareContent reportShareSuccess exception:" + e);
				}
				xutilsGetData.xUtilsHttpPost(mContext, url, params,new XutilsGetData.CallBackHttp() {
					@Override
					public void handleData(String data) {
						isParentcommentThumbResult(data,mImageView, mTextView);
					}
					@Override
					public void onFail(String data) {
						LogUtils.i("", "ShareUtils shareContent reportShareSuccess onFail :" + data);
					}
				}, false);
			}
		}
		
		/**
		 * Same handling as iscommentThumbResult: a goodnum in the result marks this reply as liked
		 * and shows the new total.
		 */
		private void isParentcommentThumbResult(String data, ImageView mImageView, TextView mTextView){
			try {
				JSONObject  objResponse = new JSONObject(data);
				String sub = objResponse.getString("statusCode");
				if(sub.equals("200") && !objResponse.isNull("result")){
					String result = objResponse.getString("result");
					JSONObject  dataObj = new JSONObject(result);
	    			if( !dataObj.isNull("goodnum")){
					    			mTextView.setTextColor(Color.parseColor("#df3031"));
					    			mTextView.setText(dataObj.getString("goodnum"));
					    			mImageView.setImageResource(R.mipmap.praise_prl);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Posts new comment text with state 0. pid and repid are 0 for a top-level comment, or the
	 * reply target chosen in an adapter.
	 */
	private void isComment(int newID , String mToken , int pid , int repid , String comment){
		String url = "http://203.0.113.1/api/article/comment";
		if (CommonUtil.isNetWork(InAppWebViewCommentsActivty.this)) {
			try {
				params = new RequestParams();
				JSONObject jsonSlot = new JSONObject();
				jsonSlot.put("newsID", newID);
				jsonSlot.put("token", mToken);
				jsonSlot.put("state", 0);
				jsonSlot.put("devicenum",mIMEI);
				jsonSlot.put("comment", comment);
				jsonSlot.put("pid", pid);
				jsonSlot.put("reuserid", repid);
				StringEntity entity = new StringEntity(jsonSlot.toString(),"UTF-8"); 
				LogUtils.i("devtag", "WebView isCommentThumb RequestParams() data:" + withoutToken(jsonSlot));
				params.setBodyEntity(entity);
			} catch (Exception e) {
				LogUtils.i("", "ShareUtils shareContent reportShareSuccess exception:" + e);
			}
			xutilsGetData.xUtilsHttpPost(InAppWebViewCommentsActivty.this, url, params,new XutilsGetData.CallBackHttp() {
				@Override
				public void handleData(String data) {
					LogUtils.i("devtag", "WebView isCommentThumb reportShareSuccess handleData data:" + data);
					try {
						JSONObject  objResponse = new JSONObject(data);
						String sub = objResponse.getString("statusCode");
						// On success the server's msg is shown, and page 1 of 20 is reloaded,
						// which replaces the list so that the new comment shows up.
						if(sub.equals("200")){
							String msg = objResponse.getString("msg");
							Toast.makeText(getApplicationContext(), "发表"+msg, Toast.LENGTH_LONG).show();
							getCommentsData(0,1,20);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFail(String data) {
					LogUtils.i("", "ShareUtils shareContent reportShareSuccess onFail :" + data);
				}
			}, false);
		}
	}
	
	/**
	 * Asks the server to delete comment pid, sent as cid; the row has already been removed from
	 * the list by the caller.
	 */
	private void deleteReplyCommentsRequest(String mToken ,  int pid){
		String url = "http://203.0.113.1/api/article/delcomment";
		if (CommonUtil.isNetWork(InAppWebViewCommentsActivty.this)) {
			try {
				params = new RequestParams();
				JSONObject jsonSlot = new JSONObject();
				jsonSlot.put("token", mToken);
				jsonSlot.put("cid", pid);
				StringEntity entity = new StringEntity(jsonSlot.toString(),"UTF-8");
				LogUtils.i("devtag", "CommentsDeatilsActivity  RequestParams data:" + withoutToken(jsonSlot));
				params.setBodyEntity(entity);
			} catch (Exception e) {
				LogUtils.i("", "ShareUtils shareContent reportShareSuccess exception:" + e);
			}
			xutilsGetData.xUtilsHttpPost(InAppWebViewCommentsActivty.this, url, params,new XutilsGetData.CallBackHttp() {
				@Override
				public void handleData(String data) {
					LogUtils.i("devtag", "CommentsDeatilsActivity  deleteReplyCommentsRequest reportShareSuccess handleData data:" + data);
					try {
						JSONObject  objResponse = new JSONObject(data);
						int  sub = objResponse.getInt("statusCode");
						// statusCode is read as an int here, and only 200 counts as deleted.
						if(sub == 200){
							Toast.makeText(getApplicationContext(), "成功刪除", Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(getApplicationContext(), "刪除失败", Toast.LENGTH_LONG).show();		
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFail(String data) {
					LogUtils.i("", "ShareUtils shareContent reportShareSuccess onFail :" + data);
				}
			}, true);
		}
	}

	/**
	 * Hides the soft keyboard from whichever view has focus. Any exception, including one from a
	 * null current focus, is caught and ignored.
	 */
	public void closeInputMethod() {
        try {
           InputMethodManager imm =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
           imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }
	}
    
    /**
     * Shows the keyboard for editText 200 ms later from a new Timer thread, after the focus
     * requests the callers make just before this call.
     */
    public void openInputMethod(final EditText editText){
    	Timer timer = new Timer();    
   		 timer.schedule(new TimerTask() {
   			public void run() {    
           		InputMethodManager inputManager = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);    
           		inputManager.showSoftInput(editText, 0);    
           }      
   		}, 200);
	}
}
