/*
 * Shows the user's saved articles, fetched from a server every time the screen resumes and
 * rendered in a list whose rows use one of three layouts. The token read from the local cache in
 * onCreate feeds a POST to getcollect. Its nested JSON reply is parsed into itemList, and a
 * ListAdapter draws that list. The adapter holds the same ArrayList instance as itemList, so
 * removals made by the bulk-clear popup or by a row's delete icon show up on both sides. Deletions
 * POST to setcollect with status -1 and update the local list at once, without waiting for the
 * server's answer.
 */
package com.norbelia.zixun.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norbelia.zixun.Setting_Utils.SearchDB;
import com.norbelia.zixun.utils.CommonUtil;
import com.norbelia.zixun.utils.LogUtils;
import com.norbelia.zixun.utils.NewsItem;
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

public class MyFavouriteActivity extends Activity {
	@ViewInject(R.id.favouriteLayout)
	private LinearLayout favouriteLayout;
	@ViewInject(R.id.emptyLayout)
	private RelativeLayout emptyLayout;
	@ViewInject(R.id.myFavouriteOnBack)
	private ImageView myFavouriteOnBack;
	@ViewInject(R.id.myFavouriteClear)
	private TextView myFavouriteClear;
	@ViewInject(R.id.myFavouriteEditor)
	private TextView myFavouriteEditor;
	@ViewInject(R.id.favouriteListData)
	private ListView favouriteListData;
	@ViewInject(R.id.myFavouriteTitle)
	private TextView myFavouriteTitle;
	@ViewInject(R.id.Articlebg)
	private View Articlebg;
	@ViewInject(R.id.Videobg)
	private View Videobg;
	@ViewInject(R.id.myFavouriteArticle)
	private TextView myFavouriteArticle;
	@ViewInject(R.id.myFavouriteVideo)
	private TextView myFavouriteVideo;
	private XutilsGetData xutilsGetData = new XutilsGetData();
	/**
	 * Static and shared by both requests; each request builds a fresh instance and assigns it here
	 * before posting.
	 */
	private static RequestParams params;
	
	/**
	 * Passed by reference to each ListAdapter this screen creates, so clearing or removing here
	 * also changes what the adapter shows.
	 */
	ArrayList<NewsItem> itemList = new ArrayList<NewsItem>();
	/**
	 * Stays null until showFavouriteData receives at least one item.
	 */
	ListAdapter dataAdapter = null;
	private XinWenXiData xinWenXiData = new XinWenXiData();
	/**
	 * Read once in onCreate and reused by both the fetch and the delete requests.
	 */
	String mToken;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView so the window flags and bar tints are in place when the
		// layout is attached.
		setTranslucentStatus();
		setContentView(R.layout.my_favourite_activity_layout);
	    // Fills the @ViewInject fields, so it must run before initOnClick dereferences them.
	    ViewUtils.inject(this);
		mToken = SearchDB.getlocalCacheToken(getApplicationContext());
		initOnClick();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		MobclickAgent.onResume(this);
		// Reloading on every resume refreshes the list after the user returns from an article or
		// another screen.
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPause(this);
	}

	private void initData(){
		sendQuestGetFavourite(mToken);
	}
	private void initOnClick(){
		myFavouriteOnBack.setOnClickListener(favouriteListener);
		myFavouriteClear.setOnClickListener(favouriteListener);
		myFavouriteEditor.setOnClickListener(favouriteListener);
		myFavouriteArticle.setOnClickListener(favouriteListener);
		myFavouriteVideo.setOnClickListener(favouriteListener);
	}
	private void sendQuestGetFavourite(String token){
		// Returns without any request or UI change when CommonUtil.isNetWork reports no network.
		String url = "http://203.0.113.10/api/article/getcollect";
		if(CommonUtil.isNetWork(this)){
			try {
				params = new RequestParams();
				JSONObject jsonSlot = new JSONObject();
				// The request body is a single JSON object carrying only the token, sent as a
				// UTF-8 string entity.
				jsonSlot.put("token", token);
				StringEntity entity = new StringEntity(jsonSlot.toString(), "UTF-8");
				LogUtils.i("appdebug", "MyFavouriteActivity sendQuestGetFavourite RequestParams()");
				params.setBodyEntity(entity);
			} catch (Exception e) {
			}
			xutilsGetData.xUtilsHttpPost(this, url, params,
					new XutilsGetData.CallBackHttp() {
						@Override
						public void handleData(String data) {
							LogUtils.i("appdebug", "WebView sendQuestSetCollect reportShareSuccess handleData data:"+data );
							try {
								// The reply is parsed in three layers: the top level must have
								// statusCode 200, its "result" string is parsed again as JSON, and
								// that object's "news" string goes to showFavouriteData for a
								// third parse. A missing or null key at any level makes it stop
								// quietly with no UI change.
								JSONObject objResponse = new JSONObject(data);
								int ResponseStatu = objResponse.getInt("statusCode");
	    							if(ResponseStatu == 200){
		      							if(!objResponse.isNull("result")){
											String result = objResponse.getString("result");
											JSONObject newsData = new JSONObject(result);
					    					if(!newsData.isNull("news")){
					    						showFavouriteData(newsData.getString("news").toString().trim());
					    					}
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
					}, true);
		}
	}
	private void showFavouriteData(String data){
		// Clears earlier results so a reload from onResume or the article tab replaces the list
		// rather than appending to it.
		if(itemList.size()>0){
			itemList.clear();
		}
		try {
			NewsItem news;
			JSONObject itemObj;
			JSONObject newsData = new JSONObject(data);
			// Every item must carry all nine keys read below with matching types; the first
			// missing one throws JSONException, which ends the loop and skips the visibility and
			// adapter updates.
			JSONArray itemArray = newsData.getJSONArray("items");
        	if(itemArray.length()>0){
    			for (int i = 0; i < itemArray.length(); i++) {
    				news = new NewsItem();
    				itemObj = itemArray.getJSONObject(i);
    				news.setNewsID(itemObj.getInt("id"));
    				news.setNewsTitle(itemObj.getString("title"));
    				news.setLogoImageUrl(itemObj.getString("logoImageUrl"));
    				news.setScanCount(itemObj.getInt("scanCount"));
    				news.setPublishTime(itemObj.getString("publishTime"));
    				news.setLinkUrl(itemObj.getString("linkUrl"));
    				news.setChannelid(itemObj.getInt("channelid"));
    				news.setType(itemObj.getInt("type"));
    				news.setNewsSource(itemObj.getString("source"));
    					itemList.add(news);
    				}
        	}
        	if(itemList.size()>0){
        		favouriteListData.setVisibility(View.VISIBLE);
        		myFavouriteEditor.setVisibility(View.VISIBLE);
				// A new adapter is bound on every successful load; it wraps itemList itself, not a
				// copy.
				dataAdapter = new ListAdapter(getApplicationContext(),itemList);
				favouriteListData.setAdapter(dataAdapter);
				dataAdapter.notifyDataSetChanged();
        	}else{
        		// Reached when "items" is an empty array; the list is hidden and the empty
        		// placeholder shown.
        		emptyLayout.setVisibility(View.VISIBLE);
        		favouriteListData.setVisibility(View.GONE);
        	}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}
	View.OnClickListener favouriteListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.myFavouriteOnBack:
				finish();
				break;
			case R.id.myFavouriteClear:
				setClearFavouritePopuView();
				break;
			case R.id.myFavouriteEditor:
				// The mode is read from the button's own text: "编辑" enters batch-edit mode (title
				// changes, back hidden, clear shown, delete icons on), and any other text leaves
				// it. It relies on dataAdapter having been created by a successful load.
				if(myFavouriteEditor.getText().toString().equals("编辑")){
					myFavouriteEditor.setText("完成");
					myFavouriteTitle.setText("批量編輯");
					dataAdapter.setDeleteFavourite(true);
					myFavouriteOnBack.setVisibility(View.GONE);
					myFavouriteClear.setVisibility(View.VISIBLE);
					dataAdapter.notifyDataSetChanged();
				}else{
					dataAdapter.setDeleteFavourite(false);
					myFavouriteEditor.setText("编辑");
					myFavouriteTitle.setText("我的收藏");
					myFavouriteOnBack.setVisibility(View.VISIBLE);
					myFavouriteClear.setVisibility(View.GONE);
					dataAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.myFavouriteArticle:
				// The article tab marks itself with the red underline and refetches; the video tab
				// below shows the empty placeholder without sending any request.
				Articlebg.setBackgroundColor(Color.parseColor("#ff0000"));
				Videobg.setBackgroundColor(Color.parseColor("#cecece"));
				initData();
				emptyLayout.setVisibility(View.GONE);
				break;
			case R.id.myFavouriteVideo:
				Videobg.setBackgroundColor(Color.parseColor("#ff0000"));
				Articlebg.setBackgroundColor(Color.parseColor("#cecece"));
				emptyLayout.setVisibility(View.VISIBLE);
				favouriteListData.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * 批量删除的窗口
	 */
	private void setClearFavouritePopuView(){
		// Popup spans the full screen width and a quarter of its height, anchored at the bottom of
		// favouriteLayout.
		final PopupWindow popu = new PopupWindow(getWindowManager().getDefaultDisplay().getWidth(),
				getWindowManager().getDefaultDisplay().getHeight()/4);
		View view = View.inflate(this, R.layout.my_favourite_clear_list_popu_view, null);
		popu.setContentView(view);
		popu.setFocusable(true);//设置pop点点外部是否可以响应
		popu.setBackgroundDrawable(new BitmapDrawable(getResources()));//设置窗口背景，防止点击外部无法响应
		popu.setOutsideTouchable(true);//设置窗口可以点击
		// Dims the activity window while the popup is shown; the dismiss listener restores full
		// opacity however the popup closes.
		backgroundAlpha(0.2f);
		popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		popu.showAtLocation(favouriteLayout, Gravity.BOTTOM, -1, -2);
		LinearLayout clearListData = (LinearLayout)view.findViewById(R.id.clearListData);
		LinearLayout userCancel = (LinearLayout)view.findViewById(R.id.CancelClear);
		
		clearListData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Joins every loaded ID with commas and no trailing comma, e.g. IDs 5, 9 and 12
				// become "5,9,12". With an empty list the string is empty.
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < itemList.size(); i++) {
					sb.append(itemList.get(i).getNewsID());
					if(i != itemList.size()-1){
						sb.append(",");
					}
				}
				LogUtils.i("appdebug", "PopupWindow newsID:"+sb.toString());
				sendDeleteCollectQuest(sb.toString());
				
				// The screen is reset to its normal, empty state at once, without waiting for the
				// delete request's response.
				myFavouriteTitle.setText("我的收藏");
				myFavouriteClear.setVisibility(View.GONE);
				myFavouriteEditor.setVisibility(View.GONE);
				myFavouriteOnBack.setVisibility(View.VISIBLE);
				// Because the adapter shares this list, notifyDataSetChanged below makes it report
				// zero rows.
				itemList.clear();
				emptyLayout.setVisibility(View.VISIBLE);
				favouriteListData.setVisibility(View.GONE);
				dataAdapter.notifyDataSetChanged();
				popu.dismiss();
			}
		});
	
		userCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popu.dismiss();
			}
		});
	}
	  /**
     * 设置添加屏幕的背景透明度
     * 
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha)
    {
        // Changes the alpha of the whole activity window; 1f is fully opaque and 0.2f leaves it
        // mostly transparent.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
    /**
     * 删除收藏
     * @param newsId
     */
    protected void  sendDeleteCollectQuest(String newsId){
    	// Takes either one ID or a comma-joined list, sent as "newsids" together with the token
    	// and status -1.
    	String url = "http://203.0.113.10/api/article/setcollect";
		if(CommonUtil.isNetWork(this)){
			try {
				params = new RequestParams();
				JSONObject jsonSlot = new JSONObject();
				jsonSlot.put("newsids", newsId);
				jsonSlot.put("token", mToken);
				jsonSlot.put("status", -1);
				StringEntity entity = new StringEntity(jsonSlot.toString(), "UTF-8");
				LogUtils.i("appdebug", "MyFavouriteActivity sendDeleteCollectQuest RequestParams() newsids:"+newsId);
				params.setBodyEntity(entity);
			} catch (Exception e) {
			}
			xutilsGetData.xUtilsHttpPost(this, url, params,
					new XutilsGetData.CallBackHttp() {
						@Override
						public void handleData(String data) {
							try {
								JSONObject objResponse = new JSONObject(data);
								int responseStatu = objResponse.getInt("statusCode");
								// The server's statusCode decides which toast is shown. A
								// network-level failure only reaches onFail, which logs and shows
								// nothing.
								if(responseStatu==200){
									Toast.makeText(getApplicationContext(),"成功刪除收藏", Toast.LENGTH_LONG).show();
								}else{
									Toast.makeText(getApplicationContext(),"刪除失败", Toast.LENGTH_LONG).show();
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
    /**
     * Draws the favourites list and owns the batch-delete mode flag, which the activity toggles
     * before calling notifyDataSetChanged.
     */
    class ListAdapter extends BaseAdapter{
    	private Context mContext;
    	/**
    	 * The same ArrayList instance as the activity's itemList, so the per-row delete's remove
    	 * call also shrinks itemList.
    	 */
    	private ArrayList<NewsItem>newsArray;
    	private XutilsGetData xutilsImgGetData;

    	private boolean isDeleteFavourite= false;

    	public ListAdapter(Context context,ArrayList<NewsItem>array){
    		mContext = context;
    		newsArray = array;
    		xutilsImgGetData = new XutilsGetData();
    	}
        public boolean isDeleteFavourite(){
     	   return isDeleteFavourite;
        }
        public void setDeleteFavourite(boolean isDeleteFavourite){
     	   this.isDeleteFavourite =  isDeleteFavourite;
        }
		@Override
		public int getCount() {
			return newsArray.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the NewsItem; click handlers read newsArray
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int postion, View convertView, ViewGroup viewGroup) {
			ViewHolder Holder = null;
			// Holder pattern: row views are looked up once per inflated row and cached in the tag,
			// then reused for recycled rows.
			if(convertView==null){
				Holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.my_favourite_list_item,viewGroup,false);
				Holder.favouriteDeleteItem = (ImageView)convertView.findViewById(R.id.favouriteDeleteItem);
				Holder.favtextLayout = (LinearLayout)convertView.findViewById(R.id.favtextLayout);
				Holder.favtextTitle = (TextView)convertView.findViewById(R.id.favtextTitle);
				Holder.favscanView = (TextView)convertView.findViewById(R.id.favscanView);
				Holder.favsourceView = (TextView)convertView.findViewById(R.id.favsourceView);
				Holder.favpublishView = (TextView)convertView.findViewById(R.id.favpublishView);
				Holder.favxImgLayout = (LinearLayout)convertView.findViewById(R.id.favXLayout);
				Holder.favxImgTitle = (TextView)convertView.findViewById(R.id.favxImgTitle);
				Holder.favxImgView1 = (ImageView)convertView.findViewById(R.id.favxImgView1);
				Holder.favxImgView2 = (ImageView)convertView.findViewById(R.id.favxImgView2);
				Holder.favxImgView3 = (ImageView)convertView.findViewById(R.id.favxImgView3);
				Holder.favxsourceView = (TextView)convertView.findViewById(R.id.favxsourceView);
				Holder.favxscanView = (TextView)convertView.findViewById(R.id.favxscanView);
				Holder.favxpublishView = (TextView)convertView.findViewById(R.id.favxpublishView);

				Holder.favsignLayout = (LinearLayout)convertView.findViewById(R.id.favsignLayout);
				Holder.favsignTitle = (TextView)convertView.findViewById(R.id.favsign_title);
				Holder.favsignImgsrc = (ImageView)convertView.findViewById(R.id.favsign_imgsrc);
				Holder.favsignsourceView = (TextView)convertView.findViewById(R.id.favsignsourceView);
				Holder.favsignScanView = (TextView)convertView.findViewById(R.id.favsign_browse);
				Holder.favsignPublish = (TextView)convertView.findViewById(R.id.favsign_data);
				convertView.setTag(Holder);
			}else{
				Holder = (ViewHolder)convertView.getTag();
			}
			NewsItem item = null;
			String img = "";
			if(newsArray!=null&&newsArray.size()>0){
				item = newsArray.get(postion);
				img = item.getLogoImageUrl();
			}
			// Both branches give the three row layouts the full screen width; the mode only
			// decides whether the delete icon is visible.
			int width = getWindowManager().getDefaultDisplay().getWidth();
			if(isDeleteFavourite()){
				Holder.favouriteDeleteItem.setVisibility(View.VISIBLE);
				Holder.favxImgLayout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
				Holder.favtextLayout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
				Holder.favsignLayout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
			}else{
				Holder.favouriteDeleteItem.setVisibility(View.GONE);
				Holder.favxImgLayout.setLayoutParams(new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT));
				Holder.favtextLayout.setLayoutParams(new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT));
				Holder.favsignLayout.setLayoutParams(new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			// The row layout is chosen from logoImageUrl: an empty string gives the text-only
			// layout, and otherwise the value is split on ';'.
			if(img.equals("")){
				Holder.favxImgLayout.setVisibility(View.GONE);
				Holder.favtextLayout.setVisibility(View.VISIBLE);
				Holder.favsignLayout.setVisibility(View.GONE);
	    		if(item!=null){
	    			Holder.favtextTitle.setText(item.getNewsTitle());
	    			Holder.favscanView.setText("浏览:"+item.getScanCount()+"次");
	    			Holder.favpublishView.setText(item.getPublishTime());
	    			Holder.favsourceView.setText(item.getNewsSource());
	    		}

	    	}else{
	    		// Java's split drops trailing empty strings, so "a.jpg;" yields one element and
	    		// ";;" yields none. With none, no branch runs and a recycled row keeps whatever
	    		// layout it showed before.
	    		String [] imgUrl = img.split(";");
	    		// Three or more URLs use the three-image layout with only the first three shown,
	    		// e.g. "a;b;c;d" loads a, b and c.
	    		if(imgUrl.length>2){
	    			Holder.favxImgLayout.setVisibility(View.VISIBLE);
	    			Holder.favtextLayout.setVisibility(View.GONE);
	    			Holder.favsignLayout.setVisibility(View.GONE);
	    			xutilsGetData.xUtilsImageiv(Holder.favxImgView1, imgUrl[0].toString(), mContext, false);
	    			xutilsGetData.xUtilsImageiv(Holder.favxImgView2, imgUrl[1].toString(), mContext, false);
	    			xutilsGetData.xUtilsImageiv(Holder.favxImgView3, imgUrl[2].toString(), mContext, false);
		    		if(item!=null){
		    			Holder.favxImgTitle.setText(item.getNewsTitle());
		    			Holder.favxscanView.setText("浏览:"+item.getScanCount()+"次");
		    			Holder.favxpublishView.setText(item.getPublishTime());
		    			Holder.favxsourceView.setText(item.getNewsSource());
		    		}
	    		}else if(imgUrl.length==2||imgUrl.length==1){
	    			Holder.favxImgLayout.setVisibility(View.GONE);
	    			Holder.favtextLayout.setVisibility(View.GONE);
	    			Holder.favsignLayout.setVisibility(View.VISIBLE);
	    			xutilsGetData.xUtilsImageiv(Holder.favsignImgsrc, imgUrl[0].toString(),mContext,false);
	    			if(item!=null){
	    				Holder.favsignTitle.setText(item.getNewsTitle());
	    				Holder.favsignScanView.setText("浏览:"+item.getScanCount()+"次");
	    				Holder.favsignPublish.setText(item.getPublishTime());
	    				Holder.favsignsourceView.setText(item.getNewsSource());
	    			}
	    		}
    		}
			// The listener captures this row's position at bind time. It asks the server to delete
			// that single ID, then removes the item locally without waiting for a reply.
			Holder.favouriteDeleteItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NewsItem item = (NewsItem)newsArray.get(postion);
					sendDeleteCollectQuest(item.getNewsID()+"");
					newsArray.remove(postion);
					notifyDataSetChanged();
				}
			});
    		// Each of the three layouts gets a click listener bound to this position, whichever
    		// one is visible.
    		if(Holder.favtextLayout!=null){
    			Holder.favtextLayout.setOnClickListener(new MyOnClickListener(postion));
    		}
    		if(Holder.favxImgLayout!=null){
    			Holder.favxImgLayout.setOnClickListener(new MyOnClickListener(postion));
    		}
    		if(Holder.favsignLayout!=null){
    			Holder.favsignLayout.setOnClickListener(new MyOnClickListener(postion));
    		}
			return convertView;
		}
		
		
		/**
		 * Caches the views of all three row layouts so a recycled row can switch between them
		 * without new lookups.
		 */
		class ViewHolder{
			LinearLayout favxImgLayout;
			LinearLayout favtextLayout;
			LinearLayout favsignLayout;

			ImageView    favsignImgsrc;
			TextView	 favsignTitle;
			TextView	 favsignScanView;
			TextView	 favsignsourceView;
			TextView	 favsignPublish;

			TextView favsourceView,favscanView,favpublishView;

			ImageView favouriteDeleteItem,favxImgView1, favxImgView2,favxImgView3;

			TextView favxImgTitle,favtextTitle,favxsourceView,favxpublishView,favxscanView;
		}
		class MyOnClickListener implements View.OnClickListener{
			/**
			 * Fixed when the row is bound; getView creates new listeners on every bind, so it
			 * follows the row's current position.
			 */
			private int position = 0;
			MyOnClickListener(int index){
				this.position = index;
			}
			@Override
			public void onClick(View v) {
				LogUtils.i("appdebug", "FavouriteActivity onItemClick() position:"+position);
				NewsItem Item = (NewsItem)newsArray.get(position);
				// Channel 13 opens InAppWebView; every other channel opens WebViewActivity with
				// CommentsTag set to true. Both reuse the single xinWenXiData instance,
				// overwriting its URL, title and ID before each launch.
				if(Item.getChannelid() == 13){
					xinWenXiData.setUrl(Item.getLinkUrl());
					xinWenXiData.setTitle(Item.getNewsTitle());
					xinWenXiData.setNewsId(Item.getNewsID());
					Intent intentzhibo = new Intent(MyFavouriteActivity.this,InAppWebView.class);
					intentzhibo.putExtra("xinwendata", xinWenXiData);
					intentzhibo.putExtra("ChannelID", Item.getChannelid());
					startActivity(intentzhibo);
				}else{
					xinWenXiData.setUrl(Item.getLinkUrl());
					xinWenXiData.setTitle(Item.getNewsTitle());
					xinWenXiData.setNewsId(Item.getNewsID());
					Intent intentzhibo = new Intent(MyFavouriteActivity.this,WebViewActivity.class);
					intentzhibo.putExtra("xinwendata", xinWenXiData);
					intentzhibo.putExtra("ChannelID", Item.getChannelid());
					intentzhibo.putExtra("CommentsTag", true);
					startActivity(intentzhibo);
				}
			}
		}
    }
    
    
	private void setTranslucentStatus() {
		boolean on = false;
		// Translucent status is turned on from API 19 and explicitly cleared below it.
		if (Build.VERSION.SDK_INT >= 19) {
			on = true;
		} else {
			on = false;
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
		// Tints both the status bar and the navigation bar with the red colour resource at full
		// opacity, regardless of the API branch above.
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarAlpha(1f);
		tintManager.setStatusBarTintResource(R.color.red);
		tintManager.setNavigationBarTintEnabled(true);
		tintManager.setNavigationBarAlpha(1f);
		tintManager.setNavigationBarTintResource(R.color.red);
	}
}
