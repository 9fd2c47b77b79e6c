/*
 * Plays a news item's video and shows its comment thread. It also lets the user like the item,
 * toggle it as a favourite, share it, post comments or replies, like single comments and delete
 * their own. onCreate tints the system bars, inflates and injects the views, then initGifView
 * reads the launching Intent and the cached login, requests the first page of comments and starts
 * playback through the player held by App. Each server call builds a JSON body into the shared
 * params field, posts it through XutilsGetData and updates views in the callback. Reply targets
 * picked in the adapters' click handlers are kept in PenartUserID, CommUserID and isCommentsFlag,
 * which the send button reads later.
 */
package com.norbelia.zixun.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.norbelia.zixun.Setting_Utils.SearchDB;
import com.norbelia.zixun.image.RoundImageView;
import com.norbelia.zixun.login.api.OnekeyShare;
import com.norbelia.zixun.login.api.OnekeyShareTheme;
import com.norbelia.zixun.login.api.ShareContentCustomizeCallback;
import com.norbelia.zixun.texturevideo.VideoSuperPlayer;
import com.norbelia.zixun.utils.CommentsItem;
import com.norbelia.zixun.utils.CommonUtil;
import com.norbelia.zixun.utils.ImageAsynaTask;
import com.norbelia.zixun.utils.LogUtils;
import com.norbelia.zixun.utils.MyListView;
import com.norbelia.zixun.utils.Utils;
import com.norbelia.zixun.utils.XinWenXiData;
import com.norbelia.zixun.utils.XutilsGetData;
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

public class VideoShowPlayActivity extends Activity{
    @ViewInject(R.id.gifActivityBack)
    ImageView gifActivityBack; 
    @ViewInject(R.id.gifActivityShare)
    ImageView gifActivityShare;
    @ViewInject(R.id.videoView)
    VideoSuperPlayer gifShowPlayView;
    @ViewInject(R.id.gifViewTitle)
    TextView gifViewTitle;
    @ViewInject(R.id.videoIcon)
    ImageView videoIcon;
   
    @ViewInject(R.id.gifLoveView)
    ImageView gifLoveView;
    @ViewInject(R.id.gifLoveNumView)
    TextView gifLoveNumView;
    @ViewInject(R.id.gifFavouriteView)
    ImageView gifFavouriteView;
    @ViewInject(R.id.gifCommentLayout)
    RelativeLayout gifCommentLayout;
    @ViewInject(R.id.gifCommentsEditIcon)
    EditText gifCommentsEditIcon;
 
    /**
     * One input serves both new comments and replies. Whether its text goes out as a reply depends
     * on isCommentsFlag, not on this view.
     */
    @ViewInject(R.id.gifReplyCommentsText)
    EditText gifReplyCommentsText;
    @ViewInject(R.id.gifReplySendCommentsQuest)
    TextView gifReplySendCommentsQuest;
    /**
     * Reply bar shown in place of gifbottomTabLayout while typing. setSendCommentsQuest hides it
     * and shows the tabs again.
     */
    @ViewInject(R.id.gifReplyCommentsLayout)
    RelativeLayout gifReplyCommentsLayout;

    /**
     * Tapping this image resets the shared player and loads the video again from position 0, the
     * same steps initGifView runs at launch.
     */
    @ViewInject(R.id.VideoPlay)
    ImageView VideoPlay;
    
    /**
     * Top-level comment list. showCommentsData gives it a new Commentsadapter on each successful
     * load.
     */
    @ViewInject(R.id.GifCommentslv)
    MyListView GifCommentslv;   
    
    @ViewInject(R.id.gifbottomTabLayout)
    LinearLayout gifbottomTabLayout;
             
    /**
     * initGifView replaces this with the Intent's "xinwendata" extra, so this initial instance is
     * not used afterwards.
     */
    XinWenXiData detailData = new XinWenXiData();
    /**
     * Login token from the local cache. The like, favourite and send handlers treat an empty token
     * as logged out and open LoginActivity instead.
     */
    String mToken ;
    /**
     * Cached id of the logged-in user. Commentsadapter compares each comment's author with it to
     * choose between the delete control and the reply control.
     */
    int UserID;
    /**
     * Device id sent as "devicenum" with like and comment requests.
     */
    String mIMEI;
    /**
     * Article id sent with every comment, like and favourite request.
     */
    int mNewsId;
    /**
     * Video address played by the player. shareContent also uses it as the link, image and site
     * address.
     */
    String gifViewUrl;
    String giflogoUrl;
    String gifTitle;
    String mXinwentitle;
  
    /**
     * Both the adapter and its list are rebuilt from scratch each time comments are loaded.
     */
    Commentsadapter commAdapter ;
    ArrayList<CommentsItem> commentsList ;


    /**
     * Request holder shared by every network method. Each call overwrites it just before posting,
     * so it only holds the body of the most recent request.
     */
    RequestParams params;
    /**
     * Set from the "ChannelID" and "GifType" extras in initGifView, which default to 0 when
     * absent. Until then they keep -1.
     */
    int channelID=-1;
    int GifType=-1;
    final   int IMAGETYPE =  2;
    final   int GIFTYPE = 6;
    /**
     * Helper used for every server post and for the cover image load.
     */
    XutilsGetData xutilsGetData = new XutilsGetData();
    AsyncHttpClient asyncHttpClient; 
    boolean isPlayGif = false;
    /**
     * Local favourite state, flipped on each favourite tap before the server answers. It starts
     * false on every launch, so the first tap always sends status 0 (add).
     */
    boolean CollectFlag = false;
    boolean hasHead = false;
    /**
     * Set when a reply target is chosen in a comment row. The send handler then posts a reply with
     * PenartUserID and CommUserID and clears the flag. Otherwise it posts a top-level comment with
     * pid 0 and reuserid 0.
     */
    private boolean isCommentsFlag = false;
    
    /**
     * getCommentsData stores its arguments here. The calls in this screen pass page 1 and size 20,
     * which replace these defaults of 1 and 10.
     */
    int page      = 1;
    int pageSize  = 10;   
    /**
     * Author id of the comment being answered, sent as "reuserid" when a reply is posted.
     */
    private int CommUserID;
	/**
	 * Id of the top-level comment a reply belongs to, sent as "pid". It stays the top-level id
	 * even when the reply answers a child comment.
	 */
	private int PenartUserID;
    
    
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
	 * Order matters here. Injection needs the layout set first because it looks views up in it,
	 * and both init methods use the injected fields.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus();
        setContentView(R.layout.video_and_comments_activity_layout);
        ViewUtils.inject(this);
        initGifView(getIntent());
        initOnClick();
     
    }

    
    /**
     * Expects a serialized XinWenXiData under "xinwendata" in the launching Intent. Its title, url
     * and news id drive the title bar, playback and every request below.
     */
    private void initGifView(Intent it){
    	asyncHttpClient = new AsyncHttpClient();
    	// Token and user id come from the SearchDB local cache, so a login made elsewhere is only
    	// seen here when this screen is created again.
    	mToken = SearchDB.getlocalCacheToken(getApplicationContext());	
        UserID = SearchDB.getlocalCacheUserID(getApplicationContext());
        mIMEI  = Utils.getImei(this.getApplication().getApplicationContext());
        detailData =(XinWenXiData) getIntent().getSerializableExtra("xinwendata");
        channelID  = getIntent().getIntExtra("ChannelID", 0);
        GifType    = getIntent().getIntExtra("GifType", 0);
        gifTitle   = detailData.getTitle();
        gifViewUrl = detailData.getUrl();
        mNewsId    = detailData.getNewsId();
        mXinwentitle = detailData.getTitle();
        giflogoUrl = getIntent().getStringExtra("GiflogoUrl"); 
        
        //获取评论
        getCommentsData(0, 1, 20);
        
        // The title bar stays visible only for a non-empty title. A null or empty title hides it.
        if(gifTitle!= null){
        	if(!gifTitle.equals("")){
              gifViewTitle.setText(gifTitle);          
      	    }else{
      		  gifViewTitle.setVisibility(View.GONE);
      		} 
        }else{
        	  gifViewTitle.setVisibility(View.GONE);
      	}
        
      
        // The cover icon is loaded only when the "GiflogoUrl" extra is non-null and non-empty.
        // Otherwise it keeps whatever the layout gives it.
        if(giflogoUrl!=null&&!giflogoUrl.equals("")){
        	xutilsGetData.xUtilsImageiv(videoIcon, giflogoUrl, getApplicationContext(), false);
        }
           
        //播放视频
        if(gifViewUrl!=null&&!gifViewUrl.equals("")){
        	  // Resets the app-wide player held by App before asking it for a player. loadAndPlay
        	  // then starts the address from position 0.
        	  App.setMediaPlayerNull();
        	  gifShowPlayView.setVisibility(View.VISIBLE);
              gifShowPlayView.loadAndPlay(App.getMediaPlayer(), gifViewUrl, 0, false);

              // The replay button repeats the same reset-and-load sequence used at launch.
              VideoPlay.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      App.setMediaPlayerNull();
                	  gifShowPlayView.setVisibility(View.VISIBLE);
                      gifShowPlayView.loadAndPlay(App.getMediaPlayer(), gifViewUrl, 0, false);
                  }
              });


              // Player callbacks: closing hides the player, switching page type may open full
              // screen, and finishing playback does nothing.
              gifShowPlayView.setVideoPlayCallback(new VideoSuperPlayer.VideoPlayCallbackImpl() {
                  @Override
                  public void onCloseVideo() {
                      // Closes playback and resets the shared player, leaving the view hidden once
                      // both visibility calls have run.
                      gifShowPlayView.close();
                      App.setMediaPlayerNull();
                      gifShowPlayView.setVisibility(View.VISIBLE);
                      gifShowPlayView.setVisibility(View.GONE);
                  }

                  @Override
                  public void onSwitchPageType() {
                      // FullActivity is opened only while this screen's requested orientation is
                      // portrait. In any other orientation the switch request is ignored.
                      if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                          Intent intent = new Intent(new Intent(VideoShowPlayActivity.this, FullActivity.class));
                          startActivity(intent);
                      }
                  }

                  @Override
                  public void onPlayFinish() {
                  }
              });
        }
    }
    
    /**
     * App owns the player, so leaving this screen pauses playback through App and returning
     * resumes it.
     */
    @Override
    public void onResume() {
    	super.onResume();
    	App.startPlay();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	App.pauseMediaPlayer();
    }
    
   /**
    * Every tap on the header, bottom bar and reply bar goes to gifViewListener, which dispatches
    * on view id. The two EditTexts are made clickable so their taps reach it too.
    */
   private void initOnClick(){
	    gifActivityBack.setOnClickListener(gifViewListener);
	    gifActivityShare.setOnClickListener(gifViewListener);
	    gifLoveView.setOnClickListener(gifViewListener);
		gifFavouriteView.setOnClickListener(gifViewListener);
		gifCommentLayout.setOnClickListener(gifViewListener);
		gifCommentsEditIcon.setClickable(true);
		gifCommentsEditIcon.setOnClickListener(gifViewListener);
		gifReplySendCommentsQuest.setOnClickListener(gifViewListener);
		gifReplyCommentsText.setClickable(true);
		gifReplyCommentsText.setOnClickListener(gifViewListener);
   }
  
	/**
	 * Likes the article itself. The caller passes state 1, pid 0 and reuserid 0. Nothing is sent
	 * when CommonUtil.isNetWork reports no network.
	 */
	private void isWebCommentThumb(int mNewsId,String mToken,int mstate,int pid,int repid) {
		String url = "http://203.0.113.10/api/article/comment";
		if (CommonUtil.isNetWork(VideoShowPlayActivity.this) == true) {
			try {
				params = new RequestParams();
				JSONObject jsonSlot = new JSONObject();
				jsonSlot.put("newsID", mNewsId);
				jsonSlot.put("token",  mToken);
				jsonSlot.put("state",  mstate);
				jsonSlot.put("devicenum",mIMEI);
				jsonSlot.put("pid", pid);
				jsonSlot.put("reuserid",repid);
				// The body goes out as a UTF-8 JSON string. If building it throws, the exception
				// is only logged and the post below still runs with whatever params holds.
				StringEntity entity = new StringEntity(jsonSlot.toString(),"UTF-8");
				LogUtils.i("appdebug", "WebView isCommentThumb RequestParams() newsID:"+mNewsId);
				params.setBodyEntity(entity);
			} catch (Exception e) {
				LogUtils.i("", "ShareUtils shareContent reportShareSuccess exception:"+ e);
			}
			xutilsGetData.xUtilsHttpPost(VideoShowPlayActivity.this, url, params,new XutilsGetData.CallBackHttp() {
				@Override
				public void handleData(String data) {
					LogUtils.i("appdebug", "WebView isCommentThumb reportShareSuccess handleData data:"+ data);
					try {
						JSONObject objResponse = new JSONObject(data);
						// statusCode is read with getString here, so a numeric 200 in the JSON
						// also matches, because org.json converts it to the text "200".
						if (objResponse.getString("statusCode").equals("200")){
							if(gifLoveView!=null){
								// The filled heart is shown as soon as the server returns 200,
								// even before the count is read.
								gifLoveView.setImageResource(R.mipmap.praise_prl);
							}
							// "result" is read as a string and parsed again as an object, so it
							// may be a nested object or a string holding JSON. Its "goodnum"
							// becomes the new like count shown next to the heart.
							String result  = objResponse.getString("result");
							JSONObject dataObj = new JSONObject(result);
							if(gifLoveNumView!=null){
								gifLoveNumView.setText("");
								gifLoveNumView.setTextColor(Color.parseColor("#df3031"));
								gifLoveNumView.setText(dataObj.getString("goodnum"));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFail(String data) {
					LogUtils.i("", "ShareUtils shareContent reportShareSuccess onFail :"+ data);
				}		
			},false);
		}
	}
    
	/**
	 * Single click handler for the screen's fixed controls, dispatched by view id.
	 */
	View.OnClickListener gifViewListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.gifActivityBack:
				finish();
				break;

			case R.id.gifActivityShare:
				shareContent(VideoShowPlayActivity.this.getApplicationContext(),
						      null,true,mXinwentitle,gifViewUrl );
				break;
				
			case R.id.gifLoveView:
				// An empty token means logged out, so LoginActivity opens and no like is posted.
				if(mToken.equals("")){
	        	   startActivity(new Intent(VideoShowPlayActivity.this,LoginActivity.class));
	        	   break;
	            } 
				isWebCommentThumb(mNewsId,mToken,1,0,0);
				break;

			case R.id.gifFavouriteView:
				if(mToken.equals("")){
		        	   startActivity(new Intent(VideoShowPlayActivity.this,LoginActivity.class));
		        	   break;
		        } 
				// The local state flips before the reply arrives. For example, the first tap sends
				// status 0 and sets CollectFlag true, and the second tap sends -1 and sets it
				// false, whatever the server answered.
				if(CollectFlag){
					sendQuestSetCollect(mNewsId,-1);
					CollectFlag =false;
				}else{
					sendQuestSetCollect(mNewsId,0);
					CollectFlag =true;
				}				
				break;
				
			// Both the comment bar and the edit icon hide the bottom tabs and open the reply bar.
			// They focus the input, raise the keyboard after a delay and clear the text.
			// isCommentsFlag is left as it was.
			case R.id.gifCommentLayout:
			case R.id.gifCommentsEditIcon:
				gifbottomTabLayout.setVisibility(View.GONE);
				gifReplyCommentsLayout.setVisibility(View.VISIBLE);
				gifReplyCommentsText.setFocusable(true);
				gifReplyCommentsText.requestFocus();
				openInputMethod(gifReplyCommentsText);
				gifReplyCommentsText.setText("");
				break;
				
			case R.id.gifReplySendCommentsQuest:
				// A null token and an empty token both lead to LoginActivity. The null case
				// returns at once, while the empty case falls through to break, which has the same
				// effect.
				if( mToken==null){ 
			           startActivity(new Intent(getApplicationContext(),LoginActivity.class));
			           return ;
			    }else{
			    	if(mToken.equals("")){
			    		startActivity(new Intent(getApplicationContext(),LoginActivity.class));
			    	}else{
						// A reply is sent only when neither stored id is -1. Either way the flag
						// is cleared, so the next send without picking a target posts a top-level
						// comment.
						if(isCommentsFlag){
							int mPid = getPenartUserID();
							int muserId = getCommUserID();
							LogUtils.i("appdebug", "SendCommentsQuest isCommentsFlag :"+isCommentsFlag+ "=== pid:"+ mPid +"=== userId:"+muserId);
							if(mPid!=-1&&muserId!=-1){
								setSendCommentsQuest(mPid,muserId);
							}
							isCommentsFlag =false;
						}else{
							// Top-level comment: pid and reuserid are both 0.
							setSendCommentsQuest(0,0);
						}
			    	}
			    }
				break;
			}
		}
	};
    
	/**
	 * Builds and shows the share dialog in dialog mode with the classic theme. showContentEdit
	 * false makes the share silent, and a null platformToShare leaves the choice of platform to
	 * the user. mShareUrl is used for the title link, image, page and site link alike.
	 */
	public void shareContent(Context context, String platformToShare,boolean showContentEdit,String mXinwentitle,String mShareUrl) {
		OnekeyShare oks = new OnekeyShare();
		oks.setSilent(!showContentEdit);
		if (platformToShare != null) {
			oks.setPlatform(platformToShare);
		}
		// 令编辑页面显示为Dialog模式
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(mXinwentitle);
		oks.setTitleUrl(mShareUrl);
		oks.setImageUrl(mShareUrl);
		oks.setUrl(mShareUrl);
		oks.setComment("分享");
		oks.setSite("ShareSDK");
		oks.setSiteUrl(mShareUrl);
		oks.setVenueName("ShareSDK");
		oks.setVenueDescription(mXinwentitle);

		// 设置自定义的外部回调
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			// Leaves every platform's share parameters as set above.
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			}
		});
		// 启动分享GUI
		oks.show(context);
	}
	
	
	/**
	 * 收藏文章
	 * @param newsId
	 * @param status
	 */
	protected void sendQuestSetCollect(int newsId,final int status) {
		// Status 0 adds the favourite and -1 removes it. On a 200 reply the toast and icon follow
		// the status that was sent, not any field of the reply. Any other status code shows a
		// failure toast. statusCode is read as an int here.
		String url = "http://203.0.113.10/api/article/setcollect";
        if (CommonUtil.isNetWork(this) == true) {
        	try {
	            params = new RequestParams();
	            JSONObject jsonSlot = new JSONObject();
	            jsonSlot.put("newsids", newsId);
	            jsonSlot.put("token", mToken);
	            jsonSlot.put("status", status);
	            StringEntity entity = new StringEntity(jsonSlot.toString(),"UTF-8");
	            params.setBodyEntity(entity);
	        } catch (Exception e){
	        	
	        }
	        xutilsGetData.xUtilsHttpPost(this, url,params,new XutilsGetData.CallBackHttp() {
	            @Override
	            public void handleData(String data) {
	            	try {
						JSONObject object = new JSONObject(data);
						int statusCode = object.getInt("statusCode");
						if(statusCode==200){
							if(status==0){
								Toast.makeText(getApplicationContext(), "已成功收藏", Toast.LENGTH_LONG).show();
								gifFavouriteView.setImageResource(R.mipmap.collection_pas);
							}else{
								Toast.makeText(getApplicationContext(), "取消收藏", Toast.LENGTH_LONG).show();
								gifFavouriteView.setImageResource(R.mipmap.collection_nol);
							}
						}else{
							Toast.makeText(getApplicationContext(), "失败", Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
	            }
				@Override
				public void onFail(String data) {
					LogUtils.i("", "ShareUtils shareContent reportShareSuccess onFail :"+ data);
				}
			},false);
        }
    }
	
	
	/**
	 * Sets the translucent status flag on API 19 and later and clears it on older versions. It
	 * then tints both the status bar and the navigation bar with the red color resource at full
	 * opacity.
	 */
	private void setTranslucentStatus() {
	        boolean on = false;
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
	
	        SystemBarTintManager tintManager = new SystemBarTintManager(this);
	        tintManager.setStatusBarTintEnabled(true);
	        tintManager.setStatusBarAlpha(1f);
	        tintManager.setStatusBarTintResource(R.color.red);
	        tintManager.setNavigationBarTintEnabled(true);
	        tintManager.setNavigationBarAlpha(1f);
	        tintManager.setNavigationBarTintResource(R.color.red);
    }
		

	/**
	 * Hides the keyboard using the focused view's window token. Any failure, such as no view
	 * having focus, is caught and ignored.
	 */
	public void closeInputMethod(){
        try{
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }catch (Exception e){
        }
    }
	
   /**
    * Shows the keyboard 200 ms later on a Timer thread, after the caller has already requested
    * focus on the field. Each call creates its own Timer.
    */
   public void openInputMethod(final EditText editText) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)  editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 200);
    }
        
   /**
    * Requests one page of comments for mNewsId under parent pId, where 0 means top level. The list
    * is rebuilt only when the returned array is non-empty, so an empty page leaves the current
    * rows on screen. It runs at launch and after each successful post, both times with page 1 and
    * size 20.
    */
   private void getCommentsData(int pId ,int page ,int pagesize){
	   setPage(page);
	   setPageSize(pagesize);
	   String url = "http://203.0.113.10/api/article/getcomment";
	   if (CommonUtil.isNetWork(this) == true) {
			try {
				params = new RequestParams();
				JSONObject jsonSlot = new JSONObject();
				jsonSlot.put("newsID",mNewsId);
				jsonSlot.put("token",mToken);
				jsonSlot.put("pid",pId);
				jsonSlot.put("page",page);
				jsonSlot.put("pagesize",pagesize);
				StringEntity entity = new StringEntity(jsonSlot.toString(),"UTF-8");
				params.setBodyEntity(entity);
			    LogUtils.i("appdebug", "InAppWebViewCommentsActivity getCommentsData newsID:"+ mNewsId);
			} catch (Exception e) {
				LogUtils.i("", "WebView getNewdata exception:"+ e);
			}
			 xutilsGetData.xUtilsHttpPost(this, url, params, new XutilsGetData.CallBackHttp() {
					
					@Override
					public void onFail(String data) {
						
					}
					@Override
					public void handleData(String data) {
						try {
							JSONObject objResponse = new JSONObject(data);
							// Only a 200 status with a "result" array is used. Other statuses and
							// parse errors leave the list untouched.
							if (objResponse.getInt("statusCode") == 200) {
								JSONArray array = objResponse.getJSONArray("result");
								if(array.length() > 0){
								   showCommentsData(array);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					   LogUtils.i("appdebug", "InAppWebViewCommentsActivity getCommentsData handleData data:"+ data);
					}
					
			 },true);
		}		
   }

   /**
    * Turns the JSON array into a new CommentsItem list and installs a new Commentsadapter over it.
    * If any item lacks one of the keys read below, the exception skips the adapter update and the
    * old list stays shown.
    */
   private void showCommentsData(JSONArray arry){
	   	commentsList = new ArrayList<CommentsItem>();
		if(commentsList.size() >0){
	       	commentsList.clear();
	    }
		try {
			for(int i = 0; i< arry.length();i++ ){
			   CommentsItem comItem = new CommentsItem();
			   JSONObject itemObj   = arry.getJSONObject(i);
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
			   // "child" holds the nested replies and is stored only when non-empty. getView
			   // treats a missing array and an empty one alike and hides the reply block.
			   JSONArray parentArray = itemObj.getJSONArray("child");
			   if(parentArray.length()>0){
				   comItem.setmParentCommentsItem(parentArray);
			   }
			   commentsList.add(comItem);
			}
			
		   // A fresh adapter replaces the previous one, so each reload resets the rows to the
		   // first page.
		   commAdapter = new Commentsadapter(getApplicationContext(), commentsList);
			if(commAdapter!=null){
			   GifCommentslv.setAdapter(commAdapter);
			   commAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
   }
   
   
   /**
    * Adapter for top-level comments. Each row shows author, icon, text, time and like state, plus
    * an inline list of the returned child replies. It shows a delete control on the current user's
    * own comments and a reply control on everyone else's.
    */
   class Commentsadapter extends BaseAdapter {
	  	private ArrayList<CommentsItem> aCommrry ;
        private Context mContext;
        public boolean isstate = true;
        public Commentsadapter(Context context,ArrayList<CommentsItem> mArry){
			aCommrry = mArry;
			mContext = context;
		}

		@Override
		public int getCount() {
			return aCommrry == null ? 0 : aCommrry.size();
		}

		@Override
		public CommentsItem getItem(int position) {
			return ((aCommrry == null || aCommrry.size() == 0) ? null : aCommrry.get(position));
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override	
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are looked up once per inflated row and kept in a ViewHolder tag. TopLayout
			// and BottomLayout are hidden at inflation, and this adapter never shows them again.
			if(convertView == null){
				final ViewHolder mholder = new ViewHolder();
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
				mholder.commentMoreText = (CheckOverSizeTextView)convertView.findViewById(R.id.commentMoreText);
				mholder.CommentReplyCommentList = (ListView) convertView.findViewById(R.id.CommentReplyCommentList);
				mholder.CommentListLayout = (LinearLayout) convertView.findViewById(R.id.CommentListLayout);
				
				mholder.TopLayout.setVisibility(View.GONE);
				mholder.BottomLayout.setVisibility(View.GONE);
				convertView.setTag(mholder);	
			}else{
				ViewHolder holder = (ViewHolder)convertView.getTag();	 
			}
			// The holder is read back from the tag for both new and recycled rows, so the code
			// below runs the same in both cases.
			final ViewHolder finalHolder = (ViewHolder)convertView.getTag();
			final CommentsItem commItem = getItem(position);
			// The trimmed icon address is loaded into the round image by a new ImageAsynaTask on
			// every bind.
			String userIcon = commItem.getCommentsIcon().toString().trim();
			if(userIcon!=null){
			   new ImageAsynaTask(finalHolder.commentIcon).execute(userIcon);
			} 
		    finalHolder.commentTime.setText(commItem.getUpdatetime());
			finalHolder.commentMoreText.setDesc(commItem.getComment().toString(), TextView.BufferType.NORMAL);
			// Comments whose author id equals the cached UserID show the delete label and hide
			// reply. All other comments show reply.
			if(commItem.getUserID()==UserID){
			  finalHolder.isCommentLocalName.setVisibility(View.VISIBLE);
			  finalHolder.commentReplyView.setVisibility(View.GONE);
			}else{
			  finalHolder.isCommentLocalName.setVisibility(View.GONE);
			  finalHolder.commentReplyView.setVisibility(View.VISIBLE);
			}
		   // The reply list is rebuilt from the stored JSON on every bind. Each reply's id, text,
		   // names, author id and like data are parsed into ParentCommentsItem objects. If a field
		   // is missing, the exception is swallowed and the reply block keeps its current state.
		   JSONArray ParentComm = commItem.getmParentCommentsItem();
		   if(ParentComm!=null){
			   if(ParentComm.length()>0){
                 ArrayList<com.norbelia.zixun.utils.CommentsItem.ParentCommentsItem> ParentItemList = new ArrayList<CommentsItem.ParentCommentsItem>(); 
                 if(ParentItemList != null){
                	 ParentItemList.clear();
                 }
                 try {
                	 for(int p = 0 ;p < ParentComm.length();p++){
	             	  JSONObject arrayParent = (JSONObject)ParentComm.get(p);
	             	  CommentsItem.ParentCommentsItem  mParentComm  =  new CommentsItem.ParentCommentsItem();
	             	   mParentComm.setUserParentCommentsID(arrayParent.getInt("ID"));
	             	  mParentComm.setUserParentComment(arrayParent.getString("comment"));
	             	  mParentComm.setUserParentName(arrayParent.getString("name"));
	             	  mParentComm.setUserParentID(arrayParent.getInt("userid"));
	             	  mParentComm.setUserParentReuser(arrayParent.getString("reuser"));
	             	  mParentComm.setUserParentlike(arrayParent.getInt("userlike"));
	             	  mParentComm.setUserParentlikenum(arrayParent.getInt("likenum"));
	             	  ParentItemList.add(mParentComm);
                	 }
	             		// childAdapter is one activity field, so it always refers to the adapter
	             		// of the row bound most recently.
	             		childAdapter = new ChildCommmentsAdapter(mContext,ParentItemList,commItem,commItem.getChildnum());
	             		if(childAdapter!=null){
	             		   finalHolder.CommentListLayout.setVisibility(View.VISIBLE);
		           	       finalHolder.CommentReplyCommentList.setAdapter(childAdapter);
		           	       childAdapter.notifyDataSetChanged();
	             		}
                    }catch(Exception e){
                    
                    }
			   }else{
				 finalHolder.CommentListLayout.setVisibility(View.GONE);
			 }
		   }else{
			 finalHolder.CommentListLayout.setVisibility(View.GONE);
		   }
			   
		   // Each control stores its row position in its tag, so click handlers read the position
		   // at click time instead of capturing it.
		   finalHolder.isCommentLocalName.setTag(position);	
		   finalHolder.isCommentLocalName.setOnClickListener(new View.OnClickListener() {
			
			   @Override
			   public void onClick(View v) {			
				   final int indexPosition = (Integer)v.getTag();
				   CommentsItem item = aCommrry.get(indexPosition);
				   // The delete request is sent and the row is removed from the list at once,
				   // without waiting for the server's answer.
				   deleteReplyCommentsRequest(mToken,item.getCommentsID());
				   aCommrry.remove(indexPosition); 
				   notifyDataSetChanged();	
			   }

		   });
			
		  finalHolder.commentReplyView.setTag(position);	
		  finalHolder.commentReplyView.setOnClickListener(new View.OnClickListener() {
				
			  @Override
			  public void onClick(View v) {			
				   // Makes this comment the reply target: its id becomes pid and its author id
				   // becomes reuserid. The hint shows the author's name and the keyboard opens.
				   // The next send posts a reply.
				   final int indexPosition = (Integer)v.getTag();
				   CommentsItem item = aCommrry.get(indexPosition);
				   gifReplySendCommentsQuest.setVisibility(View.VISIBLE);
				   gifReplyCommentsLayout.setVisibility(View.VISIBLE);
				   gifReplyCommentsText.setFocusable(true);
				   gifReplyCommentsText.requestFocus();
				   gifReplyCommentsText.setHint("回復:"+item.getCommentsName());
				   openInputMethod(gifReplyCommentsText);	
				   setPenartUserID(item.getCommentsID());
				   setCommUserID(item.getUserID());
				   isCommentsFlag = true;
				   notifyDataSetChanged();			
			   }

		  });
		  
		  // userlike 1 means the current user has already liked this comment, shown as the filled
		  // heart.
		  if(commItem.getUserlike()==1){
			  finalHolder.commentLikeIcon.setImageResource(R.mipmap.praise_prl);
		  }else{
			  finalHolder.commentLikeIcon.setImageResource(R.mipmap.praise_nol); 
		  }
		  finalHolder.commentName.setText(commItem.getCommentsName());
		  // A count of zero or less is shown as blank text instead of "0".
		  if(commItem.getLikenum()>0){
			  finalHolder.commentLikeNum.setText(commItem.getLikenum()+"");
		  }else{
			  finalHolder.commentLikeNum.setText("");
		  }
		  finalHolder.commentLikeIcon.setTag(position);
		  finalHolder.commentLikeIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final int indexPosition = (Integer)v.getTag();
				CommentsItem item = aCommrry.get(indexPosition);
				// Likes this comment by sending its id as pid. The row's icon and count are
				// updated from the response, not by refreshing the list.
				iscommentThumb(mNewsId,mToken,item.getCommentsID(),0,finalHolder.commentLikeIcon,finalHolder.commentLikeNum);
			}
		 });
		
		  return convertView;
	   }	
	
	class ViewHolder{
			RelativeLayout TopLayout;
			LinearLayout BottomLayout;
			RoundImageView commentIcon;
			TextView commentName;
			CheckOverSizeTextView commentMoreText;
		   /**************评论的*************/
		   TextView commentTime;
		   TextView commentLikeNum;
		   ImageView commentLikeIcon;
		   TextView commentReplyView;
		   TextView isCommentLocalName;
		   ListView CommentReplyCommentList;
		   LinearLayout CommentListLayout;
	}
	
	/**
	 * Posts state 1 with the article id, device id and the comment's id as pid. The response and
	 * the row's two views go to iscommentThumbResult.
	 */
	private void iscommentThumb(int newID,String mToken,int pid,int repid,final ImageView imagV,final TextView textV) {
		String url = "http://203.0.113.10/api/article/comment";
		if (CommonUtil.isNetWork(mContext) == true) {
			try {
				params = new RequestParams();
				JSONObject jsonSlot = new JSONObject();
				jsonSlot.put("newsID", newID);
				jsonSlot.put("token",  mToken);
				jsonSlot.put("state",  1);
				jsonSlot.put("devicenum",mIMEI);
				jsonSlot.put("pid", pid);
				jsonSlot.put("reuserid",repid);
				StringEntity entity = new StringEntity(jsonSlot.toString(),"UTF-8");
				LogUtils.i("appdebug", "iscommentThumb reportShareSuccess pid :"+ pid);
				params.setBodyEntity(entity);
			} catch (Exception e) {
			}
			xutilsGetData.xUtilsHttpPost(mContext, url, params,new XutilsGetData.CallBackHttp() {
				@Override
				public void handleData(String data) {
					LogUtils.i("appdebug", "iscommentThumb reportShareSuccess handleData :"+ data);
					iscommentThumbResult(data,imagV,textV);
				}
				@Override
				public void onFail(String data) {
					LogUtils.i("", "ShareUtils shareContent reportShareSuccess onFail :"+ data);
				}	
			},false);
		}
	}

	/**
	 * Views change only for a 200 status with a non-null result that carries goodnum. For example,
	 * goodnum 5 sets the count to "5" in the fixed color and fills the heart. Any other response
	 * leaves the row unchanged.
	 */
	private void iscommentThumbResult(String data ,ImageView imagV,TextView textV) {
		try {
			JSONObject objResponse = new JSONObject(data);
			if (objResponse.getString("statusCode").equals("200")){
				if(!objResponse.isNull("result")){
				String result  = objResponse.getString("result");
				JSONObject dataObj = new JSONObject(result);
				if(!dataObj.isNull("goodnum")){
					textV.setTextColor(Color.parseColor("#df3031"));
					textV.setText(dataObj.getString("goodnum"));
					imagV.setImageResource(R.mipmap.praise_prl);
				}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
  }
   
   /**
    * Holds the reply adapter most recently created by Commentsadapter.getView.
    */
   ChildCommmentsAdapter childAdapter =null;
   
   /**
    * Adapter for the replies under one top-level comment. mChildNum is the total reply count the
    * server reported, which can be larger than the number of replies held in mParentComm.
    */
   class ChildCommmentsAdapter extends BaseAdapter{
	  private ArrayList<CommentsItem.ParentCommentsItem> mParentComm;
	  private Context mContext;
	  CommentsItem userItemArray;
	  private int mChildNum ;
      public  ChildCommmentsAdapter(Context context,ArrayList<CommentsItem.ParentCommentsItem> parentComm,CommentsItem itemArray,int childNum){
    	 mParentComm = parentComm;
    	 mContext = context;
    	 userItemArray = itemArray;
    	 mChildNum = childNum;
	  }
      		
	   @Override
		public int getCount() {
		    return mParentComm == null ? 0 : mParentComm.size();
		} 

		@Override
		public com.norbelia.zixun.utils.CommentsItem.ParentCommentsItem getItem(int position) {
			
			return ((mParentComm == null || mParentComm.size() == 0) ? null: mParentComm.get(position));
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Plain wrapper around notifyDataSetChanged, called right after a reply's like is sent.
		 */
		public void UpdataView(){
			notifyDataSetChanged();
		}
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {		
			 if(convertView == null){
				 final ViewHolder mHolder = new ViewHolder();
				 convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_reply_comment_item_layout, null);
				 mHolder.firstCommentItemLayout = (LinearLayout) convertView.findViewById(R.id.firstCommentItemLayout);
				 mHolder.replyLayoutOnClick = (LinearLayout) convertView.findViewById(R.id.replyLayoutOnClick);
				 mHolder.userCommentsName = (TextView) convertView.findViewById(R.id.userCommentsName);
				 mHolder.userCommentsReply = (TextView) convertView.findViewById(R.id.userCommentsReply);
				 mHolder.userCommentsReplyName = (TextView) convertView.findViewById(R.id.userCommentsReplyName);
				 mHolder.ParentcommentLikeNum = (TextView) convertView.findViewById(R.id.commentLikeNum);
				 mHolder.ParentcommentLikeIcon = (ImageView) convertView.findViewById(R.id.commentLikeIcon);
				 mHolder.userCommentsMoreText = (CheckOverSizeTextView) convertView.findViewById(R.id.userCommentsMoreText);
				 mHolder.AllCommentsList = (LinearLayout) convertView.findViewById(R.id.AllCommentsList);
				 mHolder.AllCommentsListNum = (TextView) convertView.findViewById(R.id.AllCommentsListNum);
				 mHolder.firstDiver = (TextView) convertView.findViewById(R.id.firstDiver);
				 convertView.setTag(mHolder);
			}else{
			    ViewHolder mHolder = (ViewHolder)convertView.getTag();
			}
			final ViewHolder finalHolder = (ViewHolder)convertView.getTag();
			CommentsItem.ParentCommentsItem parentItem;
			
			// When the total reply count is above 3, row 0 shows the expand bar with that total
			// and hides its divider, and later rows show only the divider. For example, childNum 5
			// with three held replies gives one expand bar reading 5, on row 0.
			if(mChildNum> 3){
				if(position == 0){
					finalHolder.AllCommentsList.setVisibility(View.VISIBLE);
	                finalHolder.firstDiver.setVisibility(View.GONE);
	                parentItem = getItem(position);
				}else{
					finalHolder.AllCommentsList.setVisibility(View.GONE);
	                finalHolder.firstDiver.setVisibility(View.VISIBLE);
	                parentItem = getItem(position);
				}
			
				if(parentItem!=null){
	    			finalHolder.firstCommentItemLayout.setVisibility(View.VISIBLE);
	    			String UserName = parentItem.getUserParentName();
	    			String UserReplyName = parentItem.getUserParentReuser();
	    			// If author and target names are equal, or either is empty, only the author's
	    			// name is shown. Otherwise both names are set.
	    			if(UserName.equals(UserReplyName)){	
	    				finalHolder.userCommentsReply.setVisibility(View.GONE);
	    				finalHolder.userCommentsReplyName.setVisibility(View.GONE);
	    				finalHolder.userCommentsName.setText(UserName);
	    			}else{
	    				if(UserName.equals("")||UserReplyName.equals("")){
	    					finalHolder.userCommentsReply.setVisibility(View.GONE);
		       				finalHolder.userCommentsReplyName.setVisibility(View.GONE);
		       				finalHolder.userCommentsName.setText(UserName);		
	    				}else{
	    					finalHolder.userCommentsName.setText(UserName);	
		    				finalHolder.userCommentsReplyName.setText(UserReplyName);
	    				}	    				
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
		    				final int indexPosition = (Integer)v.getTag();
		    				final CommentsItem.ParentCommentsItem parentItem = mParentComm.get(indexPosition);
		    				// Likes the reply by its own id. UpdataView runs right away, before
		    				// the server's answer arrives.
		    				isParentcommentThumb(mNewsId,mToken,parentItem.getUserParentCommentsID(),0,finalHolder.ParentcommentLikeIcon,finalHolder.ParentcommentLikeNum);
		    				UpdataView();
		    			}
		    		});
		    		// The like count is written only when it is positive.
		    		if(parentItem.getUserParentlikenum()>0){
		    	        finalHolder.ParentcommentLikeNum.setText(parentItem.getUserParentlikenum()+"");
	                }
		    		finalHolder.AllCommentsListNum.setText("展开("+mChildNum+")全部评论");
		    		finalHolder.AllCommentsList.setTag(position);
		    		// Opens CommentsDeatilsActivity with the article id as NewsID and the
		    		// top-level comment's id as PID.
		    		finalHolder.AllCommentsList.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent it=new Intent(getApplicationContext(),CommentsDeatilsActivity.class);
							it.putExtra("NewsID",mNewsId);
							it.putExtra("PID",userItemArray.getCommentsID());
						    startActivity(it);		
						}
		    		});
		    		finalHolder.replyLayoutOnClick.setTag(position);
		    		finalHolder.replyLayoutOnClick.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							 final int indexPosition = (Integer)v.getTag();
							 final CommentsItem.ParentCommentsItem item = mParentComm.get(indexPosition);
							 gifReplySendCommentsQuest.setVisibility(View.VISIBLE);
							 gifReplyCommentsLayout.setVisibility(View.VISIBLE);
							 gifReplyCommentsText.setFocusable(true);
							 gifReplyCommentsText.requestFocus();
							 gifReplyCommentsText.setHint("回復:"+item.getUserParentName());							
							 openInputMethod(gifReplyCommentsText);
							 
							 // Replying to a reply still uses the top-level comment's id as pid,
							 // with the chosen reply's author as reuserid.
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
				// Same binding as the branch above, except the expand bar stays hidden on every
				// row. Only rows after the first show a divider.
				if(position == 0){
					finalHolder.AllCommentsList.setVisibility(View.GONE);
	                finalHolder.firstDiver.setVisibility(View.GONE);
	                parentItem = getItem(position);
				}else{
					finalHolder.AllCommentsList.setVisibility(View.GONE);
	                finalHolder.firstDiver.setVisibility(View.VISIBLE);
	                parentItem = getItem(position);
				}
				if(parentItem!=null){
	    			finalHolder.firstCommentItemLayout.setVisibility(View.VISIBLE);
	    			String UserName = parentItem.getUserParentName();
	    			String UserReplyName = parentItem.getUserParentReuser();
	    			if(UserName.equals(UserReplyName)){	
	    				finalHolder.userCommentsReply.setVisibility(View.GONE);
	    				finalHolder.userCommentsReplyName.setVisibility(View.GONE);
	    				finalHolder.userCommentsName.setText(UserName);
	    			}else{
	    				if(UserName.equals("")||UserReplyName.equals("")){
	    					finalHolder.userCommentsReply.setVisibility(View.GONE);
		       				finalHolder.userCommentsReplyName.setVisibility(View.GONE);
		       				finalHolder.userCommentsName.setText(UserName);		
	    				}else{
	    					finalHolder.userCommentsName.setText(UserName);	
		    				finalHolder.userCommentsReplyName.setText(UserReplyName);
	    				}	    				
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
		    				final int indexPosition = (Integer)v.getTag();
		    				final CommentsItem.ParentCommentsItem parentItem = mParentComm.get(indexPosition);
		    				isParentcommentThumb(mNewsId,mToken,parentItem.getUserParentCommentsID(),0,finalHolder.ParentcommentLikeIcon,finalHolder.ParentcommentLikeNum);
		    				UpdataView();
		    			}
		    		});
		    		if(parentItem.getUserParentlikenum()>0){
		    	        finalHolder.ParentcommentLikeNum.setText(parentItem.getUserParentlikenum()+"");
	                }
		    		finalHolder.AllCommentsListNum.setText("展开("+mChildNum+")全部评论");
		    		finalHolder.AllCommentsList.setTag(position);
		    		finalHolder.AllCommentsList.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent it=new Intent(getApplicationContext(),CommentsDeatilsActivity.class);
							it.putExtra("NewsID",mNewsId);
							it.putExtra("PID",userItemArray.getCommentsID());
						    startActivity(it);		
						}
		    		});
		    		finalHolder.replyLayoutOnClick.setTag(position);
		    		finalHolder.replyLayoutOnClick.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							 final int indexPosition = (Integer)v.getTag();
							 final CommentsItem.ParentCommentsItem item = mParentComm.get(indexPosition);
							 gifReplySendCommentsQuest.setVisibility(View.VISIBLE);
							 gifReplyCommentsLayout.setVisibility(View.VISIBLE);
							 gifReplyCommentsText.setFocusable(true);
							 gifReplyCommentsText.requestFocus();
							 gifReplyCommentsText.setHint("回復:"+item.getUserParentName());							
							 openInputMethod(gifReplyCommentsText);			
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

		/**
		 * Same like request as iscommentThumb (state 1, reuserid from the caller), sent for a
		 * reply's own id.
		 */
		private void isParentcommentThumb(int newID,String mToken,int pid,int repid,final ImageView imagV,final TextView textV) {
			String url = "http://203.0.113.10/api/article/comment";
			if (CommonUtil.isNetWork(mContext) == true) {
				try {
					params = new RequestParams();
					JSONObject jsonSlot = new JSONObject();
					jsonSlot.put("newsID", newID);
					jsonSlot.put("token",  mToken);
					jsonSlot.put("state",  1);
					jsonSlot.put("devicenum",mIMEI);
					jsonSlot.put("pid", pid);
					jsonSlot.put("reuserid",repid);
					StringEntity entity = new StringEntity(jsonSlot.toString(),"UTF-8");
					params.setBodyEntity(entity);
				} catch (Exception e) {
					LogUtils.i("", "ShareUtils shareContent reportShareSuccess exception:"+ e);
				}
				xutilsGetData.xUtilsHttpPost(mContext, url, params,new XutilsGetData.CallBackHttp() {
					@Override
					public void handleData(String data) {
						isParentcommentThumbResult(data,imagV,textV);
					}
					@Override
					public void onFail(String data) {
						LogUtils.i("", "ShareUtils shareContent reportShareSuccess onFail :"+ data);
					}	
				},false);
			}
		}

		/**
		 * Applies the same rules as iscommentThumbResult: only a 200 status with a non-null
		 * goodnum changes the count and the heart.
		 */
		private void isParentcommentThumbResult(String data ,ImageView imagV,TextView textV) {
			try {
				JSONObject objResponse = new JSONObject(data);
				if (objResponse.getString("statusCode").equals("200")){
					if(!objResponse.isNull("result")){
					String result  = objResponse.getString("result");
					JSONObject dataObj = new JSONObject(result);
					if(!dataObj.isNull("goodnum")){
						textV.setTextColor(Color.parseColor("#df3031"));
						textV.setText(dataObj.getString("goodnum"));
			            imagV.setImageResource(R.mipmap.praise_prl);
					}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	  
		class ViewHolder{
			/**************评论的评论 customer comment start*************/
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
			/**************评论的评论 customer comment end*************/
		}
		
	}
   
   
   /**
    * Blank text shows a toast and sends nothing. In both cases the keyboard closes, the bottom
    * tabs come back and the input is cleared, so the typed text is gone afterwards.
    */
   private void setSendCommentsQuest(int pid,int repid){
		String CommentsContext =  gifReplyCommentsText.getText().toString();
		LogUtils.i("appdebug", "SendCommentsQuest CommentsContext :"+CommentsContext);
		if(CommentsContext==null||CommentsContext.equals("")){
			Toast.makeText(getApplicationContext(), "评论内容不能为空！", Toast.LENGTH_LONG).show();
		}else{
			isComment(mNewsId,mToken,pid,repid,CommentsContext);
		}
		closeInputMethod();
		gifbottomTabLayout.setVisibility(View.VISIBLE);
		gifReplyCommentsLayout.setVisibility(View.GONE);
		gifReplyCommentsText.setText("");
	}
   
   /**
    * Posts state 0 with the comment text. pid and repid are both 0 for a top-level comment, or the
    * stored target ids for a reply. On a 200 status it toasts with the server's "msg" and reloads
    * page 1 so the new comment appears.
    */
   private void isComment(int newID, String mToken, final int pid,final int repid,String comment) {
		String url = "http://203.0.113.10/api/article/comment";
		if (CommonUtil.isNetWork(this) == true) {
			try {
				params = new RequestParams();
				JSONObject jsonSlot = new JSONObject();
				jsonSlot.put("newsID", newID);
				jsonSlot.put("token", mToken);
				jsonSlot.put("state", 0);
				jsonSlot.put("devicenum", mIMEI);
				jsonSlot.put("comment", comment);
				jsonSlot.put("pid", pid);
				jsonSlot.put("reuserid",repid);
				StringEntity entity = new StringEntity(jsonSlot.toString(),
						"UTF-8");
				LogUtils.i("appdebug", "WebView isCommentThumb RequestParams() newsID:"+ newID);
				params.setBodyEntity(entity);
			} catch (Exception e) {
				LogUtils.i("", "ShareUtils shareContent reportShareSuccess exception:"+ e);
			}
			xutilsGetData.xUtilsHttpPost(this, url, params,new XutilsGetData.CallBackHttp() {
				@Override
				public void handleData(String data) {
					LogUtils.i("appdebug", "WebView isCommentThumb reportShareSuccess handleData data:"+ data);
					try {
						JSONObject objResponse = new JSONObject(data);
						if (objResponse.getString("statusCode").equals("200")) {
							String msg =objResponse.getString("msg");
							Toast.makeText(getApplicationContext(), "发表"+msg, Toast.LENGTH_LONG).show();
							getCommentsData(0, 1, 20);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFail(String data) {
					LogUtils.i("","ShareUtils shareContent reportShareSuccess onFail :"+ data);
				}
			}, false);
		}
	}
   
   /**
    * Deletes the comment whose id is sent as "cid". The toast reports the server's status, but the
    * caller has already removed the row, so a failed delete still leaves it gone until the next
    * reload.
    */
   private void deleteReplyCommentsRequest(String mToken ,int pid) {
		String url = "http://203.0.113.10/api/article/delcomment";
		if (CommonUtil.isNetWork(this) == true) {
			try {
				params = new RequestParams();
				JSONObject jsonSlot = new JSONObject();
				jsonSlot.put("token", mToken);
				jsonSlot.put("cid",pid);
				StringEntity entity = new StringEntity(jsonSlot.toString(),"UTF-8");
				LogUtils.i("appdebug", "CommentsDeatilsActivity  RequestParams cid:"+ pid);
				params.setBodyEntity(entity);
			} catch (Exception e) {
				LogUtils.i("", "ShareUtils shareContent reportShareSuccess exception:"+ e);
			}
			xutilsGetData.xUtilsHttpPost(this, url, params, new XutilsGetData.CallBackHttp() {
				@Override
				public void handleData(String data) {
					LogUtils.i("appdebug", "CommentsDeatilsActivity  deleteReplyCommentsRequest reportShareSuccess handleData data:"+ data);
					try {
						JSONObject objResponse = new JSONObject(data);
						if (objResponse.getInt("statusCode") == 200) {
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
					LogUtils.i("","ShareUtils shareContent reportShareSuccess onFail :" + data);
				}
			}, true);
		}
	}
    
    
 }
