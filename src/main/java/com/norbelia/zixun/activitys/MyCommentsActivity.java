/*
 * Lists the signed-in user's own comments, the likes they received and the replies to them in a
 * pull-to-refresh list, one type at a time. Tab clicks, onResume and pull-down all go through
 * initData. It resets paging and the rows, colors the tab indicators and posts a JSON request with
 * the type, cached token, page and page size. Pull-up only advances the page and posts again. The
 * response callback hands the result array to showArrayCommentsData, which parses it by type into
 * UserCommentsItem rows appended to UsersCommArray and binds a fresh ListAdapter over the whole
 * list. The adapter draws a compact avatar row for likes and a full comment row otherwise, and a
 * tap on a news title opens WebViewActivity for that article.
 */
package com.norbelia.zixun.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norbelia.zixun.Setting_Utils.SearchDB;
import com.norbelia.zixun.image.RoundImageView;
import com.norbelia.zixun.pullrefreshview.PullToRefreshBase;
import com.norbelia.zixun.pullrefreshview.PullToRefreshListView;
import com.norbelia.zixun.utils.CommonUtil;
import com.norbelia.zixun.utils.ImageAsynaTask;
import com.norbelia.zixun.utils.LogUtils;
import com.norbelia.zixun.utils.UserCommentsItem;
import com.norbelia.zixun.utils.XinWenXiData;
import com.norbelia.zixun.utils.XutilsGetData;
import com.umeng.analytics.MobclickAgent;
import com.dalteren.zixun.R;
import com.zxing.view.widget.SystemBarTintManager;

import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCommentsActivity extends Activity {

	@ViewInject(R.id.commentsOnBack)
	private ImageView commentsOnBack;
	
	@ViewInject(R.id.userThumbLayout)
	private LinearLayout userThumbLayout;
	
	@ViewInject(R.id.userReplyLayout)
	private LinearLayout userReplyLayout;
	
	@ViewInject(R.id.userSendLayout)
	private LinearLayout userSendLayout;
	
	@ViewInject(R.id.CommentsDataView)
	private PullToRefreshListView CommentsDataListView;
	
	/**
	 * Indicator strips under the three tabs; initData gives the strip of the requested type the
	 * distinct color and the other two the shared one.
	 */
	@ViewInject(R.id.userSendbgTag)
	private View userSendbgTag;
	
	@ViewInject(R.id.userThumbbgTag)
	private View userThumbbgTag;
	
	@ViewInject(R.id.userReplybgTag)
	private View userReplybgTag;
	
	
	/**
	 * Shown in place of the list when a response's result array is empty; emptyText then carries a
	 * message for that type.
	 */
	@ViewInject(R.id.emptyText)
	TextView emptyText;
	
	@ViewInject(R.id.emptyLayout)
	RelativeLayout emptyLayout;
	

	/**
	 * Read once from the local cache in onCreate and sent with every request, so a token stored
	 * later is only seen after the activity is created again.
	 */
	String mToken;
	/**
	 * Rows for the current type. initData replaces the list, while pull-up loads append to it, so
	 * pages 1 and 2 of size 15 give up to 30 like or release rows.
	 */
	ArrayList<UserCommentsItem> UsersCommArray;
	
	private XutilsGetData xutilsGetData = new XutilsGetData();
	/**
	 * Static, so it is shared by every instance; each request builds a new one before posting.
	 */
	private static RequestParams params;
	/**
	 * Replaced after every non-empty successful response, always wrapping the whole of
	 * UsersCommArray.
	 */
	ListAdapter adapter = null;

	/**
	 * Type of the most recent request. The response callback reads it when the data arrives, not
	 * the type that request was sent with.
	 */
	private String CommentsTag;
	
	/**
	 * One-based page of the last request; pull-up increments it, initData resets it.
	 */
	int page = 1;
	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * The default of 10 is never sent, because initData sets 15 before any request goes out.
	 */
	int pagesize = 10;
	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}
	
	/**
	 * Order matters: window flags are set before the layout is attached, and injection must follow
	 * setContentView so the views exist. The first load waits for onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTranslucentStatus();
		setContentView(R.layout.my_comments_activity_layout);
		ViewUtils.inject(this);
		mToken = SearchDB.getlocalCacheToken(getApplicationContext());
		
		initOnClick();
	}
	
	/**
	 * Every resume, including the first, reloads page 1 of posted comments, so coming back from
	 * the article view shows that tab whatever tab was open before.
	 */
	@Override
	  protected void onResume() {
	    super.onResume();
	    StatService.onResume(this);
	    MobclickAgent.onResume(this);
	    initData("release", 1, 15);
	  }
	
	@Override
	  protected void onPause() {
	    super.onPause();
	    StatService.onPause(this);
	    MobclickAgent.onPause(this);
	  }
	
	
	/**
	 * Starts a fresh listing of one type: resets paging, drops the old rows, posts the request,
	 * then restyles the tabs and rewires the refresh listener. The rows are filled later by the
	 * callback set up in sendUserCommentsListData.
	 */
	private void initData(String type, int page, int pagesize){
		setPage(page);
		setPagesize(pagesize);
		UsersCommArray = new ArrayList<UserCommentsItem>();
		
		if(UsersCommArray != null){
			UsersCommArray.clear();
		}
		sendUserCommentsListData(type, page, pagesize);
		// Only one indicator takes the distinct color; an unknown type leaves all three as they
		// were.
		if(type.equals("reply")){
			userSendbgTag.setBackgroundColor(Color.parseColor("#c6c6c6"));
			userThumbbgTag.setBackgroundColor(Color.parseColor("#c6c6c6"));
			userReplybgTag.setBackgroundColor(Color.parseColor("#df3031"));
		}else if(type.equals("like")){
			userSendbgTag.setBackgroundColor(Color.parseColor("#c6c6c6"));
			userThumbbgTag.setBackgroundColor(Color.parseColor("#df3031"));
			userReplybgTag.setBackgroundColor(Color.parseColor("#c6c6c6"));
		}else if(type.equals("release")){
			userSendbgTag.setBackgroundColor(Color.parseColor("#df3031"));
			userThumbbgTag.setBackgroundColor(Color.parseColor("#c6c6c6"));
			userReplybgTag.setBackgroundColor(Color.parseColor("#c6c6c6"));
		}
		
		// onPullDownRefreshComplete runs on every call because the pull-down handler below also
		// ends up in initData.
		CommentsDataListView.setPullLoadEnabled(false);
		CommentsDataListView.onPullDownRefreshComplete();
		// 上拉加载更多需要设置为true才能出现
		CommentsDataListView.setScrollLoadEnabled(true);
		 //添加下拉刷新事件
		CommentsDataListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				//刷新
				initData(type, 1, 15);
				
			}

			// Advances the page without clearing rows, so the next response is appended; after a
			// first load page goes from 1 to 2 and page 2 of size 15 is requested.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				//加载更多
				setPage(getPage()+1);
				sendUserCommentsListData(type, getPage(), getPagesize());
			}
		});
	}
	
	
	
	private void initOnClick(){
		
		commentsOnBack.setOnClickListener(CommentsListener);
		userSendLayout.setOnClickListener(CommentsListener);
		userThumbLayout.setOnClickListener(CommentsListener);
		userReplyLayout.setOnClickListener(CommentsListener);
		
	}
	
	/**
	 * One listener serves the back arrow and the three tabs, dispatching on view id; each tab
	 * restarts its type at page 1 with 15 rows, and clicking the open tab simply reloads it.
	 */
	View.OnClickListener CommentsListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.commentsOnBack:
				finish();
				break;
			case R.id.userSendLayout:
				initData("release", 1, 15);
				
				
				break;
			case R.id.userThumbLayout:
				initData("like", 1, 15);
				
				
				break;
			case R.id.userReplyLayout:
				initData("reply", 1, 15);
			
				break;
			}
		}
	};
	
	
	/**
	 * Posts one page request and routes the JSON reply. When CommonUtil reports no network,
	 * nothing is sent and the screen stays as it was.
	 */
	private void sendUserCommentsListData(String type, int page, int pagesize){
		String url = "http://203.0.113.10/api/article/usercomment";
		
		// CommentsTag changes only for the three known types; any other value keeps the previous
		// tag, and that tag then decides how the reply is parsed.
		if(type.equals("reply")){
			CommentsTag = type;
		}else if(type.equals("like")){
			CommentsTag = type;
		}else if(type.equals("release")){
			CommentsTag = type;
		}
		
		if (CommonUtil.isNetWork(this)) {
			try {
				params = new RequestParams();
				// Body is a JSON object such as type reply, the cached token, page 2 and pagesize
				// 15, encoded as UTF-8.
				JSONObject jsonSlot = new JSONObject();
				jsonSlot.put("type", type);
				jsonSlot.put("token", mToken);
				jsonSlot.put("page", page);
				jsonSlot.put("pagesize", pagesize);
				StringEntity entity = new StringEntity(jsonSlot.toString(), "UTF-8");
				params.setBodyEntity(entity);
				
			} catch (Exception e) {
				LogUtils.i("", "reportShareSuccess exception:" + e);
			}
			
			xutilsGetData.xUtilsHttpPost(MyCommentsActivity.this, url, params, new XutilsGetData.CallBackHttp() {

				@Override
				public void handleData(String data) {
					LogUtils.i("tester", "CommentsActivty  handleData:" + data.toString());
					
					try {
						JSONObject obj = new JSONObject(data);
						
						// Only statusCode 200 is handled; any other code, or a JSONException,
						// leaves the list as it was.
						if(obj.getInt("statusCode") ==200){
							JSONArray resArray = obj.getJSONArray("result");
							// A non-empty array is parsed and appended. An empty one hides the
							// list and shows the type's message, whether it is the first page or a
							// later one.
							if(resArray.length() > 0){
								showArrayCommentsData(resArray, CommentsTag);
							}else{
								if(CommentsTag.equals("reply")){
									CommentsDataListView.setVisibility(View.GONE);
									emptyLayout.setVisibility(View.VISIBLE);
									emptyText.setText("还没有人回复您");
								}else if(CommentsTag.equals("like")){
									CommentsDataListView.setVisibility(View.GONE);
									emptyLayout.setVisibility(View.VISIBLE);
									emptyText.setText("还没有收到赞");
								}else if(CommentsTag.equals("release")){
									CommentsDataListView.setVisibility(View.GONE);
									emptyLayout.setVisibility(View.VISIBLE);
									emptyText.setText("还没有发布评论");
								}
								
							}
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFail(String data) {
					// Failures are only logged; the list and the empty view stay unchanged.
					LogUtils.i("", " onFail :" + data);
				}
			}, true);
		}
	}

	/**
	 * Parses the array by type, appends to UsersCommArray and binds a new adapter over the whole
	 * list. A JSONException partway keeps the rows already appended but skips the adapter step, so
	 * they appear only with a later successful load.
	 */
	protected void showArrayCommentsData(JSONArray resArray, String type) {
		// Visibility is restored first, since an earlier empty response may have hidden the list.
		CommentsDataListView.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		if(type.equals("like")){
			
			try {
				// Like rows read only ids, time, name and avatar. Title and comment stay unset,
				// and the adapter's compact like row does not use them.
				for(int i = 0; i < resArray.length(); i++){
					UserCommentsItem UserComm = new UserCommentsItem();
					
					JSONObject arrayObj = (JSONObject) resArray.get(i);
					
					UserComm.setUserCommID(arrayObj.getInt("ID"));
					UserComm.setNewsID(arrayObj.getInt("newsID"));
					UserComm.setUserID(arrayObj.getInt("userid"));
					UserComm.setTime(arrayObj.getString("time"));
					UserComm.setUserName(arrayObj.getString("name"));
					UserComm.setUserCommIcon(arrayObj.getString("headimg"));
					
					UsersCommArray.add(UserComm);
				}
				
				// A new adapter is set even on pull-up, and it always shows every row in
				// UsersCommArray.
				adapter = new ListAdapter(getApplicationContext(), UsersCommArray, type);
		    	if(adapter != null){
		    		CommentsDataListView.getRefreshableView().setAdapter(adapter);
		    		adapter.notifyDataSetChanged();
		    	}
				
		    	
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else if(type.equals("release")){
			try {
				for(int i = 0; i < resArray.length(); i++){
					UserCommentsItem UserComm = new UserCommentsItem();
					
					JSONObject arrayObj = (JSONObject) resArray.get(i);
					
					
					UserComm.setUserCommID(arrayObj.getInt("ID"));
					UserComm.setNewsID(arrayObj.getInt("newsID"));
					UserComm.setUserID(arrayObj.getInt("userid"));
					UserComm.setType(arrayObj.getInt("type"));
					UserComm.setChannelid(arrayObj.getInt("channelid"));
					UserComm.setLinkurl(arrayObj.getString("linkurl"));
					UserComm.setNewsTitle(arrayObj.getString("title"));
					UserComm.setUserComment(arrayObj.getString("comment"));
					UserComm.setTime(arrayObj.getString("time"));
					UserComm.setUserName(arrayObj.getString("name"));
					UserComm.setUserCommIcon(arrayObj.getString("headimg"));
					
					// Each parent entry overwrites the same three fields, so with two parents the
					// second one's comment, name and user id are kept; an empty array leaves them
					// unset, and a missing key throws JSONException.
					JSONArray parentArray = arrayObj.getJSONArray("parent");
					if(parentArray.length() > 0){
						for(int p = 0; p < parentArray.length(); p++){
							JSONObject arrayParent = (JSONObject) parentArray.get(p);
							UserComm.setUserParentComment(arrayParent.getString("comment"));
							UserComm.setUserParentName(arrayParent.getString("name"));
							UserComm.setUserParentID(arrayParent.getInt("userid"));
						}
					}
					
					UsersCommArray.add(UserComm);
				}
				
				adapter = new ListAdapter(getApplicationContext(), UsersCommArray, type);
		    	if(adapter != null){
		    		CommentsDataListView.getRefreshableView().setAdapter(adapter);
		    		adapter.notifyDataSetChanged();
		    	}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(type.equals("reply")){
			
			try {
				
				// Reply results are flattened: each child of each entry becomes one row, so two
				// entries with 3 and 0 children give 3 rows. The reply and its parent (pcomment,
				// pname, puserid, reuser) are read from the same child object.
				for(int i = 0; i < resArray.length(); i++){
					JSONObject arrayObj = (JSONObject) resArray.get(i);
					JSONArray parentArray = arrayObj.getJSONArray("child");
					if(parentArray.length() > 0){
						for(int p = 0; p < parentArray.length(); p++){
							JSONObject arrayParent = (JSONObject) parentArray.get(p);
							UserCommentsItem UserComm = new UserCommentsItem();
							UserComm.setUserCommID(arrayParent.getInt("ID"));
							UserComm.setNewsID(arrayParent.getInt("newsID"));
							UserComm.setUserID(arrayParent.getInt("userid"));
							UserComm.setNewsTitle(arrayParent.getString("title"));
							UserComm.setLinkurl(arrayParent.getString("linkurl"));
							UserComm.setChannelid(arrayParent.getInt("channelid"));
							UserComm.setUserComment(arrayParent.getString("comment"));
							UserComm.setTime(arrayParent.getString("time"));
							UserComm.setUserName(arrayParent.getString("name"));
							UserComm.setUserCommIcon(arrayParent.getString("headimg"));
							UserComm.setUserParentComment(arrayParent.getString("pcomment"));
							UserComm.setUserParentName(arrayParent.getString("pname"));
							UserComm.setUserParentID(arrayParent.getInt("puserid"));
							UserComm.setUserParentReuser(arrayParent.getString("reuser"));
							UsersCommArray.add(UserComm);
						}
					}
				}
				
				adapter = new ListAdapter(getApplicationContext(), UsersCommArray, type);
		    	if(adapter != null){
		    		CommentsDataListView.getRefreshableView().setAdapter(adapter);
		    		adapter.notifyDataSetChanged();
		    	}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * 沉浸状态栏和导航栏
	 */
	private void setTranslucentStatus() {
		boolean on = false;
		// The translucent status flag is set on API 19 and up and cleared below it.
		if (Build.VERSION.SDK_INT >= 19) {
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

		// Both the status bar and the navigation bar are tinted with the red color resource at
		// full opacity.
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarAlpha(1);
		tintManager.setStatusBarTintResource(R.color.red);// 通知栏所需颜色
		// 导航栏颜色也可以正常设置
		tintManager.setNavigationBarTintEnabled(true);
		tintManager.setNavigationBarAlpha(1);
		tintManager.setNavigationBarTintResource(R.color.red);
	}
	
	// 适配器
		class ListAdapter extends BaseAdapter {
			/**
			 * Holds the activity's UsersCommArray itself, so rows appended there show up on the
			 * next notifyDataSetChanged or rebind. mType picks the row layout for every row.
			 */
			private Context mContext;
			private ArrayList<UserCommentsItem> UserComment;
			private String mType;
			/**
			 * One instance reused for every title click; each click overwrites its url, title and
			 * news id before the intent carries it.
			 */
			private XinWenXiData xinWenXiData;
			class ViewHolder {
				LinearLayout CommentsLayout;
				RoundImageView commentIcon;
				TextView commentName;
				TextView commentTime;
				LinearLayout ParentCommentsLayout;
				TextView ParentCommentName;
				TextView ParentCommentTex;
				TextView commentText;
				TextView commentNewsTitle;
				
				RelativeLayout ThumbLayout;
				RoundImageView commentThumbIcon;
				TextView commentThumbName;
				TextView commentThumbTime;
			}

			public ListAdapter(Context mContext,
					ArrayList<UserCommentsItem> userComment, String type) {
				this.mContext = mContext;
				this.UserComment = userComment;
				this.mType = type;
				xinWenXiData = new XinWenXiData();
			}

			@Override
			public int getCount() {
				return UserComment.size();
			}

			/**
			 * Returns the position itself, not the item; the title click handler reads UserComment
			 * directly instead.
			 */
			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder mHolder;
				// Holder pattern: a new row inflates the layout and caches its child views in the
				// tag, and a recycled row reuses them. Every field must therefore be set again in
				// setConvertView, or the row keeps the previous row's data.
				if (convertView == null) {
					mHolder = new ViewHolder();
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.my_comments_activity_list_item, null);
					
					mHolder.CommentsLayout = (LinearLayout) convertView.findViewById(R.id.CommentsLayout);	
					mHolder.commentIcon = (RoundImageView) convertView.findViewById(R.id.commentIcon);
					mHolder.commentName =(TextView) convertView.findViewById(R.id.commentName);
					mHolder.commentTime = (TextView) convertView.findViewById(R.id.commentTime);
					mHolder.ParentCommentsLayout = (LinearLayout) convertView.findViewById(R.id.ParentCommentsLayout);
					mHolder.ParentCommentName = (TextView) convertView.findViewById(R.id.ParentCommentName);
					mHolder.ParentCommentTex = (TextView) convertView.findViewById(R.id.ParentCommentTex);
					mHolder.commentText = (TextView) convertView.findViewById(R.id.commentText);
					mHolder.commentNewsTitle = (TextView) convertView.findViewById(R.id.commentNewsTitle);
					
					mHolder.ThumbLayout = (RelativeLayout) convertView.findViewById(R.id.ThumbLayout);
					mHolder.commentThumbIcon = (RoundImageView) convertView.findViewById(R.id.commentThumbIcon);
					mHolder.commentThumbName =(TextView) convertView.findViewById(R.id.commentThumbName);
					mHolder.commentThumbTime = (TextView) convertView.findViewById(R.id.commentThumbTime);
					
					convertView.setTag(mHolder);
				} else {
					mHolder = (ViewHolder) convertView.getTag();
				}
				
				mHolder.commentName.setText("");
				mHolder.commentName.setText("");
				mHolder.commentName.setText("");
				mHolder.commentName.setText("");
				mHolder.commentName.setText("");
				final UserCommentsItem userItem = UserComment.get(position);
				
				setConvertView(mHolder, userItem, mType, position);		
				
				
				return convertView;
			}
			
			/**
			 * Likes show only the compact ThumbLayout; posted comments and replies show the full
			 * CommentsLayout. A null avatar URL skips the image load.
			 */
			private void setConvertView(ViewHolder mHolder, UserCommentsItem userItem, String Type, int mPosition){
				if(Type.equals("like")){
					mHolder.CommentsLayout.setVisibility(View.GONE);
					mHolder.ThumbLayout.setVisibility(View.VISIBLE);
					
					String userIcon = userItem.getUserCommIcon();
					if(userIcon !=null){
						//加载头像
						new ImageAsynaTask(mHolder.commentThumbIcon).execute(userIcon);
					}
					mHolder.commentThumbName.setText(userItem.getUserName());
					mHolder.commentThumbTime.setText(userItem.getTime());
					
					
				}else{
					mHolder.CommentsLayout.setVisibility(View.VISIBLE);
					mHolder.ThumbLayout.setVisibility(View.GONE);
					
					String ParentName = userItem.getUserParentName();
					
					// A non-null parent name shows the quoted parent comment. Otherwise the
					// section is hidden, which also resets a recycled row that showed one.
					if(ParentName != null){
						mHolder.ParentCommentsLayout.setVisibility(View.VISIBLE);
						mHolder.ParentCommentName.setText(userItem.getUserParentName());
						mHolder.ParentCommentTex.setText(userItem.getUserParentComment());
					}else{
						mHolder.ParentCommentsLayout.setVisibility(View.GONE);
					}
					
					String userIcon = userItem.getUserCommIcon();
					if(userIcon !=null){
						//加载头像
						new ImageAsynaTask(mHolder.commentIcon).execute(userIcon);
					}
					mHolder.commentName.setText(userItem.getUserName());
					mHolder.commentTime.setText(userItem.getTime());
					mHolder.commentText.setText(userItem.getUserComment());
					mHolder.commentNewsTitle.setText(userItem.getNewsTitle());
					// The position is stored as a string tag and parsed back on click, so the
					// listener finds the item the view is bound to at click time.
					mHolder.commentNewsTitle.setTag(mPosition+"");
					
					mHolder.commentNewsTitle.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Looks up the item by the tag, fills the shared XinWenXiData with its
							// url, title and news id, and opens WebViewActivity with that data,
							// the channel id and CommentsTag set to true.
							int indexpostion = Integer.parseInt(v.getTag().toString());
							UserCommentsItem Item = UserComment.get(indexpostion);
							xinWenXiData.setUrl(Item.getLinkurl());
							xinWenXiData.setTitle(Item.getNewsTitle());
							xinWenXiData.setNewsId(Item.getNewsID());
							
							Intent intentzhibo = new Intent(MyCommentsActivity.this, WebViewActivity.class);
							intentzhibo.putExtra("xinwendata", xinWenXiData);
							intentzhibo.putExtra("ChannelID", Item.getChannelid());
							intentzhibo.putExtra("CommentsTag", true);
							MyCommentsActivity.this.startActivity(intentzhibo);
							
						}
					});
					
				}
			}
		}

}
