/*
 * Shows one news article and its actions. onCreate reads the serialized article from the intent,
 * hosts InAppWebViewFragment on its URL, and posts a detail request that fills InxinWenXiData
 * (counts, share URL, collect state, related news) and updates the bottom bar. For a logged-in
 * user it also hands a read event to TrackerService. The click listener opens the comments screen,
 * sends collect and uncollect requests, or opens the share dialog. Completing a share posts one
 * share report, then broadcasts the reward text. The static params object is shared by every
 * request built here, and each builder replaces it just before posting.
 */
package com.norbelia.zixun.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norbelia.zixun.Setting_Utils.SearchDB;
import com.norbelia.zixun.conent_frament.InAppWebViewFragment;
import com.norbelia.zixun.login.api.OnekeyShare;
import com.norbelia.zixun.login.api.OnekeyShareTheme;
import com.norbelia.zixun.login.api.ShareContentCustomizeCallback;
import com.norbelia.zixun.utils.CommonUtil;
import com.norbelia.zixun.utils.LogUtils;
import com.norbelia.zixun.utils.TrackEvent;
import com.norbelia.zixun.utils.TrackerService;
import com.norbelia.zixun.utils.Utils;
import com.norbelia.zixun.utils.XinWenXiData;
import com.norbelia.zixun.utils.XutilsGetData;
import com.umeng.analytics.MobclickAgent;
import com.dalteren.zixun.R;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class InAppWebView extends Activity {

	String mUrl;
	/**
	 * Sent as devicenum in the detail request body.
	 */
	String mIMEI = "";
	private long mStartTime;
	private long mQuitTime;
	WebSettings settings;
	public static final String URL_EXTRA = "extra_url";
	@ViewInject(R.id.InAppWebBack)
	private ImageView InAppWebBack;
	@ViewInject(R.id.InAppWebShare)
	private ImageView InAppWebShare;

	/**
	 * An empty string means no logged-in user; reportRead and the collect button both test for it.
	 */
	private String mToken;
	private String mUsername;
	int mNewsId;
	private XutilsGetData xutilsGetData = new XutilsGetData();
	/**
	 * Static, so the instance requests and the static reportShareSuccess all reuse one slot. Each
	 * request assigns a fresh object here before filling its body and posting it.
	 */
	private static RequestParams params;
	/**
	 * The article as received from the intent; it supplies the title for sharing and the URL and
	 * id used at startup.
	 */
	private XinWenXiData xinWenXiData;//<<新闻的全部数据>>
	/**
	 * Filled field by field from the detail response; passed whole to the comments screen and read
	 * for the share URL.
	 */
	XinWenXiData InxinWenXiData;
	@ViewInject(R.id.InAppBottomTabLayout)
	private LinearLayout InAppBottomTabLayout;
	int Goodnum;
	int badnum;
	int commentstate;
	int ChannelID;

	@ViewInject(R.id.InAppWebCommentMsgIcon)
	private ImageView InAppWebCommentMsgIcon;
	@ViewInject(R.id.InAppWebCollectionIcon)
	private ImageView InAppWebCollectionIcon;

	@ViewInject(R.id.InAppWebCommentsMsgNum)
	private TextView InAppWebCommentsMsgNum;



	/*<<Comments>>*/
	int screenWidth;
	@ViewInject(R.id.InAppWebCommentsEditIcon)
	private EditText InAppWebCommentsEditIcon;
	@ViewInject(R.id.InAppCommentLayout)
	private RelativeLayout InAppCommentLayout;
	/*<</Comments>>*/
	private boolean CollectFlag = false;
	/**
	 * Static and reset by every shareContent call. The first reported completion sets it, so later
	 * completions of the same share dialog post nothing.
	 */
	private static boolean mReportingFlag = false;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_PROGRESS);//使用ProgressBar
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
				Window.PROGRESS_VISIBILITY_ON);
		setContentView(R.layout.set_deatils_inapp_webview_layout);
		// Fills the @ViewInject fields; initOnClick below dereferences them, so it must come after
		// this call.
		ViewUtils.inject(this);  
		mUsername = SearchDB.getlocalCacheAccount(getApplicationContext());
		mToken = SearchDB.getlocalCacheToken(getApplicationContext());
		Intent intent = getIntent();
		// The activity requires the xinwendata extra; without it, the getUrl call below throws
		// NullPointerException.
		xinWenXiData = (XinWenXiData) intent.getSerializableExtra("xinwendata");  
		ChannelID = intent.getIntExtra("ChannelID", 0);
		mUrl = xinWenXiData.getUrl();
		LogUtils.i("litao","InAppWebView onCreate url:"+mUrl);

		mNewsId = xinWenXiData.getNewsId();
		initOnClick(); 

		InAppWebViewFragment webViewFragment = new InAppWebViewFragment();
		FragmentManager fm = getFragmentManager();
		//创建FragmentManager对象
		Bundle mBundle = new Bundle();
		// The fragment is added only when there is a URL. The detail request and read report below
		// run either way.
		if (mUrl != null) {
			mBundle.putString("InAppWebViewUrl",mUrl);   
			webViewFragment.setArguments(mBundle);
			fm.beginTransaction().add(R.id.InAppWebView, webViewFragment).commit();
		}

		initData(mNewsId,ChannelID,xinWenXiData.getTitle());
		reportRead();
	}
	/** 阅读积分：登录后打开文章即排队上报一次阅读，结果由TrackerService广播给OtherReceiver提示 */
	private void reportRead() {
		// Skips the report entirely for logged-out users.
		if (mToken.equals("")) {
			return;
		}
		TrackEvent read = new TrackEvent();
		read.url = "http://203.0.113.10/api/article/read";
		read.type = "read";
		read.timestamp = System.currentTimeMillis();
		try {
			// The body is {"token":…,"newsID":…}; if it cannot be built the report is dropped
			// silently.
			read.postBody = new JSONObject().put("token", mToken).put("newsID", mNewsId).toString();
		} catch (JSONException e) {
			return;
		}
		// The context is set before requestTrack so the service has one when the event is handled.
		TrackerService.setContext(getApplicationContext());
		TrackerService.requestTrack(read);
	}
	private void initData(int mNewsId,int ChannelID,String title){
		// Created before any request, so the comments screen can open early with the fields still
		// unset.
		InxinWenXiData = new XinWenXiData();
		// Without a network no request is made, and InxinWenXiData stays empty.
		if (CommonUtil.isNetWork(InAppWebView.this)) {
			try {
				params = new RequestParams(); 
				JSONObject jsonSlot = new JSONObject();   
				jsonSlot.put("newsID", mNewsId);
				jsonSlot.put("token", mToken);
				jsonSlot.put("channelID", ChannelID);
				jsonSlot.put("devicenum", mIMEI);  
				// 客户端类型
				jsonSlot.put("it", 11);
				// 设备屏幕尺寸
				jsonSlot.put("dt", 3);
				jsonSlot.put("os", "android");
				jsonSlot.put("osver", Utils.getDevOSV());

				StringEntity entity = new StringEntity(jsonSlot.toString(), HTTP.UTF_8);

				params.setBodyEntity(entity);
				LogUtils.i("litao", "WebView initData newsID:" + mNewsId + " channelID:" + ChannelID);
			} catch (Exception e) {
				LogUtils.i("", "WebView getNewdata exception:" + e);
			}
						// If building the body threw above, the freshly created params is posted
						// without a body.
						xutilsGetData.xUtilsHttpPost(InAppWebView.this, "http://203.0.113.10/api/article/detail",
								params, new XutilsGetData.CallBackHttp() {


				@Override
				public void handleData(String data) {

					LogUtils.i("litao", "WebView initData handleData data:" + data);
					try {
						JSONObject objResponse = new JSONObject(data);
						int code = 200;
						int statusCode = 0;
						String result = "";
						// The envelope needs resultCode 200. result and detail are parsed again
						// from their getString text, which works whether the server nests them as
						// objects or as JSON strings.
						statusCode = objResponse.getInt("resultCode");
						result = objResponse.getString("result");
						if (code == statusCode) {
							JSONObject resultObj = new JSONObject(result);
							String detailStr = resultObj.getString("detail");
							LogUtils.i("litao", "InAppWebView initData detail:" + detailStr);
							JSONObject detailObj = new JSONObject(detailStr);

							// isNull is true both for absent keys and for JSON null, so each field
							// is copied only when it really has a value.
							if (!detailObj.isNull("ID")) {
								//<<新闻的全部数据>>
								InxinWenXiData.setNewsId(detailObj.getInt("ID"));
							}

							if (!detailObj.isNull("linkUrl")) {
								//<<新闻的全部数据>>
								String linkUrl = detailObj.getString("linkUrl").trim();
								InxinWenXiData.setUrl(linkUrl);
							}
							if (!detailObj.isNull("goodnum")) {
								int goodnum = detailObj.getInt("goodnum");
								InxinWenXiData.setGoodnum(goodnum);
							}
							if (!detailObj.isNull("commentstate")) {
								int commentstate = detailObj.getInt("commentstate");
								InxinWenXiData.setCommentstate(commentstate);
							}
							if (!detailObj.isNull("badnum")) {
								int badnum = detailObj.getInt("badnum");
								InxinWenXiData.setBadnum(badnum);
							}
							if (!detailObj.isNull("shareUrl")) {
								String shareUrl = detailObj.getString("shareUrl");
								InxinWenXiData.setShareurl(shareUrl);
							}
							// The comment count goes straight to the badge and is not stored in
							// InxinWenXiData.
							if (!detailObj.isNull("commentnum")) {
								int commentnum = detailObj.getInt("commentnum");

								InAppWebCommentsMsgNum.setText(commentnum+"");  
							}
							if (!detailObj.isNull("collectflag")) {
								int collectflag = detailObj.getInt("collectflag");
								// Zero leaves the layout's default icon in place; any other value
								// marks the article collected and shows the collected icon.
								if(collectflag == 0){
									CollectFlag = false;
								}else {
									CollectFlag = true;
									InAppWebCollectionIcon.setImageResource(R.mipmap.collection_pas);
								}
							}
							// 缺少keywords时抛出异常，后续不再解析
							detailObj.getJSONArray("keywords");
							// Reached only when keywords parsed, so news is stored only for
							// responses that carry keywords.
							if (!resultObj.isNull("news")) {
								String newStr = resultObj.getString("news");
								InxinWenXiData.setNewData(newStr);

							}
						}
					} catch (JSONException e) {
						// Fields copied before the failing key stay in InxinWenXiData.
						e.printStackTrace();
					}

				}
				@Override
				public void onFail(String data) {
					LogUtils.i("", "toutiaofragment getNewdata onFail :" + data);
				}

			}, false); 
		}

	}
	private void initOnClick(){
		InAppWebBack.setOnClickListener(InAppWebClickListener);
		InAppWebShare.setOnClickListener(InAppWebClickListener);
		/* comment  */
		InAppWebCommentMsgIcon.setOnClickListener(InAppWebClickListener);
		
		// Not focusable, so a tap arrives as a click and opens the comments screen instead of
		// editing here.
		InAppWebCommentsEditIcon.setFocusable(false); 
		InAppWebCommentsEditIcon.setOnClickListener(InAppWebClickListener);
		InAppCommentLayout.setOnClickListener(InAppWebClickListener);
		/* collect  */
		InAppWebCollectionIcon.setOnClickListener(InAppWebClickListener);
	}


	View.OnClickListener InAppWebClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.InAppWebBack:
				finish();
				break;
			case R.id.InAppWebCommentsEditIcon:
			case R.id.InAppCommentLayout:

				// true asks the comments screen to open its input method; the message icon passes
				// false.
				IntentCommentsActivity(true); 
				
				break;
			case R.id.InAppWebCommentMsgIcon: 

				IntentCommentsActivity(false); 
				
				break;
				/* collection  */
			case R.id.InAppWebCollectionIcon:
				// Logged-out users are sent to login and the collect state is left unchanged.
				if(mToken.equals("")){
					startActivity(new Intent(InAppWebView.this,LoginActivity.class));
					break;
				}
				// Status -1 removes the collection and 0 adds it. The flag flips at once, while
				// the icon changes only on a 200 reply in sendQuestSetCollect.
				if (CollectFlag == true) {
					sendQuestSetCollect(mNewsId,-1);
					CollectFlag = false;
				}else {
					sendQuestSetCollect(mNewsId,0);
					CollectFlag = true;
				}
				break;
																	
			case R.id.InAppWebShare:
				LogUtils.i("litao", "InAppWebView Share");
				// Sharing proceeds when either the title or the share URL is present, so one of
				// them may still be null.
				if (xinWenXiData.getTitle() != null || InxinWenXiData.getShareurl() != null) {
					shareContent(getApplicationContext(), null, true,xinWenXiData.getTitle(),InxinWenXiData.getShareurl(),mUsername, mToken, mNewsId);
				}
				LogUtils.i("litao", "InAppWebView Share  mXinwentitle:"+xinWenXiData.getTitle()+"=="+"mShareUrl:"+InxinWenXiData.getShareurl());
				break;
			}
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume is paired with the pause calls in onPause so both analytics agents can time
		// the page.
		StatService.onResume(this);
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPause(this);
	}  
	//下载图片确认框
	private void mydialog(String imgpath) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle("提示");
		builder.setMessage("确定要下载该图片(" + imgpath + ")?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	/**
	 * Hands the detail-filled InxinWenXiData, not the intent copy, to the comments screen.
	 */
	private void IntentCommentsActivity(Boolean boo) { 

		if (InxinWenXiData == null) {
			return;
		}else {
			Intent it = new Intent(InAppWebView.this,InAppWebViewCommentsActivty.class);
			it.putExtra("openInputMethod", boo);
			it.putExtra("CommentsData", InxinWenXiData);
			startActivity(it);
		}
	}
	/**
	 *  收藏
	 *  注意 收藏功能重复调用status的取值不一样
	 * */
	protected void sendQuestSetCollect(int newsId,int status) {

		// The reply is read from statusCode here, while the detail request reads resultCode.
		String url = "http://203.0.113.10/api/article/setcollect";
		if (CommonUtil.isNetWork(InAppWebView.this)) {
			try {
				params = new RequestParams(); 
				JSONObject jsonSlot = new JSONObject();   
				jsonSlot.put("newsID", newsId);
				jsonSlot.put("token", mToken);
				jsonSlot.put("status", status);// -1取消收藏

				StringEntity entity = new StringEntity(jsonSlot.toString(), HTTP.UTF_8);
				LogUtils.i("litao", "WebView sendQuestSetCollect RequestParams() newsID:"+newsId+" status:"+status);
				params.setBodyEntity(entity);
			} catch (Exception e) {
			}

			xutilsGetData.xUtilsHttpPost(InAppWebView.this, url,params, new XutilsGetData.CallBackHttp() {


				@Override
				public void handleData(String data) {
					LogUtils.i("litao", "WebView sendQuestSetCollect reportShareSuccess handleData data:" + data);
					try {
						JSONObject objResponse = new JSONObject(data);
						int statusCode = 0;
						statusCode = objResponse.getInt("statusCode");
						if (statusCode == 200) {
							// The captured status decides the outcome: 0 shows the collected icon,
							// -1 shows the normal one. A non-200 reply only shows a failure toast
							// and leaves CollectFlag as already flipped.
							if(status ==0 ){
								Toast.makeText(getApplicationContext(), "已成功收藏", 1).show();
								InAppWebCollectionIcon.setImageResource(R.mipmap.collection_pas);
							} else {
								Toast.makeText(getApplicationContext(), "取消收藏", 1).show();
								InAppWebCollectionIcon.setImageResource(R.mipmap.collection_nol);
							}
						}else {
							Toast.makeText(getApplicationContext(), "失败", 1).show();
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
	public void shareContent(Context context, String platformToShare,
			boolean showContentEdit,String mXinwentitle,String mShareUrl,final String mUsername,final String mToken,final int mNewsId) {

		final Context mContext = context;
		mReportingFlag = false;// 每次分享只上报一次

		OnekeyShare oks = new OnekeyShare();

		// Silent mode skips the edit page. The click handler passes true, so the edit page is
		// shown; a null platformToShare lets the user pick.
		oks.setSilent(!showContentEdit);
		if (platformToShare != null) {
			oks.setPlatform(platformToShare);
		}
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(mXinwentitle);
		oks.setTitleUrl(mShareUrl);
		// The share URL is also used as the image URL.
		oks.setImageUrl(mShareUrl);// 网络图路径

		oks.setUrl(mShareUrl);
		oks.setComment("分享");
		oks.setSite("ShareSDK");
		oks.setSiteUrl(mShareUrl);
		oks.setVenueName("ShareSDK");

		oks.setVenueDescription(mXinwentitle);
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				String name = platform.getName();
				// Only this platform gets its text replaced, by the title and the URL on separate
				// lines.
				if ("SinaWeibo".equals(name)) {
					paramsToShare.setText(mXinwentitle + "\n"+ mShareUrl);
				}
			}
		});

		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.logox);

		View.OnClickListener itemClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		};

		oks.setCallback(new PlatformActionListener() {
			public void onError(Platform arg0, int arg1, Throwable arg2) {

				LogUtils.i("litao", "Mob 分享失败   arg0:" + arg0.getName() + "arg2:" + arg2.toString());
			}

			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				//屏蔽重复调用 
				LogUtils.i("litao", "Mob 分享成功  Platform" + platform.getName());
				LogUtils.i("litao", "Mob 分享成功  Platform" + platform.getName());
				// Share IDs by platform name: Wechat 3, WechatMoments 4, QQ 5, QZone 6, SinaWeibo
				// 7. Any other platform completes without a report.
				if (platform.getName().equals("Wechat")) { //微信好友
					if (mReportingFlag == false) {
						mReportingFlag = true; 
						reportShareSuccess(mContext,mUsername, mToken, mNewsId, 3);
					} 
				}else if (platform.getName().equals("WechatMoments")) {//微信朋友圈
					if (mReportingFlag == false) {
						mReportingFlag = true; 
						reportShareSuccess(mContext,mUsername, mToken, mNewsId, 4);
					} 
				}else if (platform.getName().equals("QQ")) {//QQ好友
					if (mReportingFlag == false) {
						mReportingFlag = true; 
						reportShareSuccess(mContext,mUsername, mToken, mNewsId, 5);
					} 
				}else if (platform.getName().equals("QZone")) {//QQ空间
					if (mReportingFlag == false) {
						mReportingFlag = true; 
						reportShareSuccess(mContext,mUsername, mToken, mNewsId, 6);
					} 
				}else if (platform.getName().equals("SinaWeibo")) {//新浪微博
					if (mReportingFlag == false) {
						mReportingFlag = true; 
						reportShareSuccess(mContext,mUsername, mToken, mNewsId, 7);
					} 
				}
			}

			public void onCancel(Platform arg0, int arg1) {
				LogUtils.i("litao", "Mob 分享取消arg0:" + arg0.getName());

			}
		});

		oks.show(context);
	}

	/**
	 * Static, so it works only from the passed context and fields. It builds the body into the
	 * shared static params, and the device number comes from Utils.getImei.
	 */
	private static void reportShareSuccess(Context context,String username,String token,int newsId,int shareId) { 
		 
		String url = "http://203.0.113.10/api/article/share";
		if (CommonUtil.isNetWork(context)) {
			try {
				params = new RequestParams(); 
				JSONObject jsonSlot = new JSONObject();   

				jsonSlot.put("account", username);
				jsonSlot.put("token", token);
				jsonSlot.put("newsID", newsId);
				jsonSlot.put("shareID", shareId); 
				jsonSlot.put("devicenum", Utils.getImei(context));  
				StringEntity entity = new StringEntity(jsonSlot.toString(), HTTP.UTF_8);

				params.setBodyEntity(entity);
			} catch (Exception e) {
				LogUtils.i("litao", "ShareUtils shareContent reportShareSuccess exception:" +e);

			}
			HttpUtils http = new HttpUtils();
			// Uses HttpUtils directly rather than XutilsGetData. A failure is ignored, and success
			// hands the raw body to parseResponse.
			http.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> info) {
							String jsonStr = info.result.toString();
							parseResponse(jsonStr,context);

						}

						@Override
						public void onFailure(HttpException error, String msg) {

						}

					});
		}

	}

	/**
	 * 解析分享成功的返回信息，返回积分奖励的消息
	 * @param data
	 * @param context 
	 */
	private static void parseResponse(String data,Context context) {
		try {
			JSONObject objResponse = new JSONObject(data);
			int statusCode = 0;
			String mytoast = "";
			// Missing keys keep the defaults statusCode 0 and rewardAmount 0. For example,
			// {"statusCode":200,"result":{"rewardAmount":5}} yields "获得分享积分5...", 440 yields the
			// already-rewarded text, and a reply without statusCode yields "statusCode:0...".
			if (!objResponse.isNull("statusCode")) {
				statusCode = objResponse.getInt("statusCode");
			
			}
			int rewardAmount = 0;
			if (!objResponse.isNull("result")) {
				// result must be a JSON object here; any other type throws, gets logged below, and
				// no broadcast is sent.
				JSONObject objResult = objResponse.getJSONObject("result");
				if (!objResult.isNull("rewardAmount")) {
					rewardAmount = objResult.getInt("rewardAmount");
				}
			}if (statusCode == 200) {
				mytoast = "获得分享积分" + rewardAmount + "...";
			} else if (statusCode == 440){
				mytoast = "该文章已获得过分享积分..." ;
			} else {
				mytoast = "statusCode:" + statusCode + "...";
			}
			sendShareSuccess(context, mytoast);
		} catch (Exception e) {
			LogUtils.i("", "ShareUtils shareContent parseResponse Exception :" + e);
		}
	}

	/**     
	 * http分享成功
	 * @param toasttext
	 * @param context
	 */
	private static void sendShareSuccess(Context context, String toasttext) {
   
		Intent intent = new Intent();
		intent.setAction("com.xiangmu.notify");// 指定BroadcastReceiver监听的Action 
		intent.setPackage(context.getPackageName());// Android 8起清单里的接收者只收发给本应用的广播
		// The receiver reads the message from the mytoast extra.
		intent.putExtra("mytoast", toasttext);
		intent.setPackage(context.getPackageName());// API 26+: implicit broadcasts don't reach manifest receivers
		context.sendBroadcast(intent);
	}


	public class JavascriptInterface {

		private Context mycontext;

		public JavascriptInterface(Context context) {
			this.mycontext = context;
		}

		/**
		 * Logs the image path, shows the download confirmation dialog for it, and prints it to
		 * stdout.
		 */
		public void openImage(String img) {
			LogUtils.i("songzg", "WebViewActivity JavascriptInterface openImage");
			mydialog(img);
			System.out.println(img);

		}
	}

	/**
	 * 关闭软键盘
	 */
	public void closeInputMethod  ()
	{
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
			// getCurrentFocus can return null; the catch swallows the resulting exception, so the
			// call does nothing when no view has focus.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
	}

	/** 
	 * 200毫秒后弹出软键盘
	 * @param editText 
	 */
	public void openInputMethod(final EditText editText) 
	{
		// Each call makes a new Timer, and the task runs on that Timer's own thread rather than
		// the UI thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask()
		{

			public void run() {
				InputMethodManager inputManager = (InputMethodManager) editText   
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, 0);
			}    
		}, 200);
	} 



}
