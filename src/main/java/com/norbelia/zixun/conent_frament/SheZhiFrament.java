/*
 * Shows the app's account screen. It inflates its layout under a day or night theme read from the
 * "userInfo" preferences, fills the login area from the locally cached account, and sends taps to
 * other activities. Third-party login runs through LoginApi. prcessLoginQuest posts the platform's
 * credentials as JSON, processLoginResponse caches the returned profile in the same preferences,
 * and the result reaches the Handler hand. Other code can switch the login area, avatar and
 * nickname through the static view fields and the static Handler handle, which ignores messages
 * once onDestroyView has cleared those fields.
 */
package com.norbelia.zixun.conent_frament;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norbelia.zixun.Setting_Utils.SearchDB;
import com.norbelia.zixun.activitys.HelpActivty;
import com.norbelia.zixun.activitys.LoginActivity;
import com.norbelia.zixun.activitys.MainActivity;
import com.norbelia.zixun.activitys.MyCommentsActivity;
import com.norbelia.zixun.activitys.MyFavouriteActivity;
import com.norbelia.zixun.activitys.PersonalSettingActivity;
import com.norbelia.zixun.activitys.RegisterActivity;
import com.norbelia.zixun.activitys.UserSettingActivity;
import com.norbelia.zixun.image.RoundImageView;
import com.norbelia.zixun.login.api.LoginApi;
import com.norbelia.zixun.login.api.OnLoginListener;
import com.norbelia.zixun.utils.CommonUtil;
import com.norbelia.zixun.utils.ImageAsynaTask;
import com.norbelia.zixun.utils.LogUtils;
import com.norbelia.zixun.utils.Utils;
import com.norbelia.zixun.utils.XinWenJson;
import com.norbelia.zixun.utils.XutilsGetData;
import com.norbelia.zixun.utils.userInfo;
import com.dalteren.zixun.R;

import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class SheZhiFrament extends Fragment implements View.OnClickListener{

	@ViewInject(R.id.settingSinaLoginView)private ImageView SinaLoginView; //微博
	@ViewInject(R.id.settingQQLoginView)private ImageView QQLoginView;  //QQ
	@ViewInject(R.id.settingWXLoginView)private ImageView WXLoginView; //微信
	private String user_name = "";
	private String mToken = "";
	private int loginType = 0;
	private XutilsGetData xutilsGetData = new XutilsGetData();
	/**
	 * Copy of the "yejian" preference. It is re-read each time a theme or colour is applied, and
	 * true selects the night style and colours.
	 */
	private boolean mYejianFlag = false;

	/**
	 * These four are static so the static handle can reach them. Each ViewUtils.inject overwrites
	 * them, so they always point at the most recently injected view.
	 */
	@ViewInject(R.id.loginLayout) private static LinearLayout loginLayout;
	@ViewInject(R.id.isLoginLayout) private static RelativeLayout isLoginLayout;
	@ViewInject(R.id.Loginpicture) private static RoundImageView Loginpicture;
	@ViewInject(R.id.userName) private static TextView userName;
	@ViewInject(R.id.LoginView) private TextView LoginView;
	@ViewInject(R.id.registView) private TextView registView;
	@ViewInject(R.id.myFavouriteLayout) private RelativeLayout myFavouriteLayout;
	@ViewInject(R.id.myCommentLayout) private RelativeLayout myCommentLayout;
	@ViewInject(R.id.myMessageLayout) private LinearLayout myMessageLayout;
	@ViewInject(R.id.myLoveLayout) private LinearLayout myLoveLayout;
	@ViewInject(R.id.myHelpLayout) private LinearLayout myHelpLayout;
	@ViewInject(R.id.mySettingsLayoutRelative) private RelativeLayout mySettingsLayoutRelative;
	private String pic_path;
	String mIMEI = "";
	private Platform apiplatform;
	/**
	 * Static and replaced by a new instance in every prcessLoginQuest call, so it holds only the
	 * body of the latest login request.
	 */
	private static RequestParams params;
	@ViewInject(R.id.settingScrollview)ScrollView settingScrollview;
	@ViewInject(R.id.favouriteTitle)private TextView favouriteTitle;
	@ViewInject(R.id.commentTitle)private TextView commentTitle;
	@ViewInject(R.id.message_text1)private TextView message_text1;
	@ViewInject(R.id.love_text1)private TextView love_text1;
	@ViewInject(R.id.help_text1)private TextView help_text1;
	@ViewInject(R.id.settings_text1)private TextView settings_text1;
	@ViewInject(R.id.myMessageLayoutRelative)private RelativeLayout myMessageLayoutRelative;
	@ViewInject(R.id.myLoveLayoutRelative)private RelativeLayout myLoveLayoutRelative;
	@ViewInject(R.id.myHelpLayoutRelative)private RelativeLayout myHelpLayoutRelative;
	/**
	 * Set by onCreateView and cleared by the next onResume. setNewColor therefore runs only on
	 * resumes without a fresh inflation, because the themed inflation has already applied the
	 * matching colours.
	 */
	private boolean mCreateViewFlag = false;
	private View mainView;
	static boolean flag = false;

	@Override
	public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		LogUtils.i("songzg", "SheZhiFrament onCreateView");
		mCreateViewFlag = true;
		// A missing "yejian" key counts as false, so a fresh install gets the day style.
		mYejianFlag = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("yejian",false);
		Context contextThemeWrapper ;
		if(mYejianFlag){
			contextThemeWrapper = new ContextThemeWrapper(getActivity().getApplicationContext(), R.style.AppTheme_night);
		}else{
			contextThemeWrapper = new ContextThemeWrapper(getActivity().getApplicationContext(), R.style.AppTheme_day);
		}
		// The cloned inflater resolves the layout's theme attributes against the chosen style
		// instead of the activity's theme.
		LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
		mainView = localInflater.inflate(R.layout.hgz_activity_main_fragment, null , false);
		// Injection must come before initView and initOnClick, since both dereference the injected
		// fields.
		ViewUtils.inject(this, mainView);
		// Kept for the devicenum field of third-party login requests.
		mIMEI = Utils.getImei(getActivity().getApplicationContext());
		initView();//初始化控件
		initOnClick();//加监听
		return mainView;
	}

	/**
	 * Re-inflates the layout with the current theme and installs it as the hosting activity's
	 * content view rather than as this fragment's view, then re-injects fields and listeners.
	 */
	private void setTheme(){
		mYejianFlag = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("yejian",false);
		Context contextThemeWrapper ;
		if(mYejianFlag){
			contextThemeWrapper = new ContextThemeWrapper(getActivity().getApplicationContext(), R.style.AppTheme_night);
		}else{
			contextThemeWrapper = new ContextThemeWrapper(getActivity().getApplicationContext(), R.style.AppTheme_day);
		}
		LayoutInflater localInflater = getActivity().getLayoutInflater();
		LayoutInflater inflater = localInflater.cloneInContext(contextThemeWrapper);
		mainView = inflater.inflate(R.layout.hgz_activity_main_fragment, null );
		getActivity().setContentView(mainView);
		ViewUtils.inject(this, mainView);
		initView();//初始化控件
		initOnClick();//加监听
	}

	/**
	 * Recolours the existing views in place instead of re-inflating. Night mode uses dark
	 * backgrounds with light text and day mode the reverse. Both branches cover the same views, so
	 * a view added to one branch must also be added to the other.
	 */
	private void setNewColor(){
		mYejianFlag = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("yejian",false);
		if(mYejianFlag){
			settingScrollview.setBackgroundColor(Color.parseColor("#383838"));
			myFavouriteLayout.setBackgroundColor(Color.parseColor("#383838"));
			myCommentLayout.setBackgroundColor(Color.parseColor("#383838"));
			myMessageLayout.setBackgroundColor(Color.parseColor("#383838"));
			myLoveLayout.setBackgroundColor(Color.parseColor("#383838"));
			myHelpLayout.setBackgroundColor(Color.parseColor("#383838"));
			myMessageLayoutRelative.setBackgroundColor(Color.parseColor("#383838"));
			myLoveLayoutRelative.setBackgroundColor(Color.parseColor("#383838"));
			myHelpLayoutRelative.setBackgroundColor(Color.parseColor("#383838"));
			mySettingsLayoutRelative.setBackgroundColor(Color.parseColor("#383838"));
			favouriteTitle.setTextColor(Color.parseColor("#f3f3f3"));
			commentTitle.setTextColor(Color.parseColor("#f3f3f3"));
			message_text1.setTextColor(Color.parseColor("#f3f3f3"));
			love_text1.setTextColor(Color.parseColor("#f3f3f3"));
			help_text1.setTextColor(Color.parseColor("#f3f3f3"));
			settings_text1.setTextColor(Color.parseColor("#f3f3f3"));
		}else{
			settingScrollview.setBackgroundColor(Color.parseColor("#f3f3f3"));
			myFavouriteLayout.setBackgroundColor(Color.parseColor("#f3f3f3"));
			myCommentLayout.setBackgroundColor(Color.parseColor("#f3f3f3"));
			myMessageLayout.setBackgroundColor(Color.parseColor("#f3f3f3"));
			myLoveLayout.setBackgroundColor(Color.parseColor("#f3f3f3"));
			myHelpLayout.setBackgroundColor(Color.parseColor("#f3f3f3"));
			myMessageLayoutRelative.setBackgroundColor(Color.parseColor("#f3f3f3"));
			myLoveLayoutRelative.setBackgroundColor(Color.parseColor("#f3f3f3"));
			myHelpLayoutRelative.setBackgroundColor(Color.parseColor("#f3f3f3"));
			mySettingsLayoutRelative.setBackgroundColor(Color.parseColor("#f3f3f3"));
			favouriteTitle.setTextColor(Color.parseColor("#666666"));
			commentTitle.setTextColor(Color.parseColor("#666666"));
			message_text1.setTextColor(Color.parseColor("#666666"));
			love_text1.setTextColor(Color.parseColor("#666666"));
			help_text1.setTextColor(Color.parseColor("#666666"));
			settings_text1.setTextColor(Color.parseColor("#666666"));
		}
	}

	@Override
	public void onResume() {
		LogUtils.i("songzg", "SheZhiFrament fragmentonResume ");
		// Only a resume that did not directly follow onCreateView refreshes the colours. This
		// covers a return from a screen where the night preference may have changed.
		if(!mCreateViewFlag){
			setNewColor();
		}
		else{
			mCreateViewFlag = false;
		}
		// Undoes the 0.6 dimming set when a third-party login starts, for a user who comes back
		// before any response has arrived.
		backgroundAlpha(1f);
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Clears the static fields only when they still belong to this fragment's view. The check
		// is that loginLayout is found inside mainView. This keeps one instance from nulling the
		// views of another instance that was injected later.
		if (mainView != null && loginLayout != null && mainView.findViewById(R.id.loginLayout) == loginLayout) {
			loginLayout = null;
			isLoginLayout = null;
			Loginpicture = null;
			userName = null;
		}
		super.onDestroyView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Account, token and login type come from SearchDB's local cache.
		this.user_name = SearchDB.getlocalCacheAccount(getActivity());
		this.mToken = SearchDB.getlocalCacheToken(getActivity());
		this.loginType = SearchDB.getlocalCacheloginType(getActivity());

		// A non-empty cached account shows loginLayout and hides isLoginLayout; handle's case 1
		// reverses this. With an empty account, both keep the visibility set in the layout.
		if(!(user_name.equals(""))){
			loginLayout.setVisibility(View.VISIBLE);
			isLoginLayout.setVisibility(View.GONE);
			userName.setText(user_name);
			pic_path = SearchDB.TouXiangDb(getActivity(),null);
			LogUtils.i("litao","账号登录 头像url:"+pic_path);
			// The avatar is fetched asynchronously into Loginpicture, and only when the cached
			// path is non-null and non-empty.
			if(pic_path != null && !pic_path.equals("")){
				new ImageAsynaTask(Loginpicture).execute(pic_path);
			}
		}
	}

	/**
	 * 加监听
	 */
	private void initOnClick() {
		// This fragment is the single listener for all of these views, and onClick dispatches by
		// view id.
		LoginView.setOnClickListener(this);
		registView.setOnClickListener(this);
		QQLoginView.setOnClickListener(this);
		WXLoginView.setOnClickListener(this);
		SinaLoginView.setOnClickListener(this);
		Loginpicture.setOnClickListener(this);
		myFavouriteLayout.setOnClickListener(this);
		myCommentLayout.setOnClickListener(this);
		myMessageLayout.setOnClickListener(this);
		myLoveLayout.setOnClickListener(this);
		myHelpLayout.setOnClickListener(this);
		mySettingsLayoutRelative.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.LoginView:
				startActivity(new Intent(getActivity(), LoginActivity.class));
				break;
			case R.id.registView:
				startActivity(new Intent(getActivity(), RegisterActivity.class));
				break;
				/*******************第三方平台*****************/
			case R.id.settingQQLoginView://QQ登陆
				// Each third-party button dims the window to 0.6 right after starting the login.
				// The dimming is lifted by the post callbacks or by onResume.
				login(QQ.NAME);
				backgroundAlpha(0.6f);
				break;
			case R.id.settingWXLoginView://微信登陆
				login(Wechat.NAME);
				backgroundAlpha(0.6f);
				break;
			case R.id.settingSinaLoginView://微博登陆
				login(SinaWeibo.NAME);
				backgroundAlpha(0.6f);
				break;
			case R.id.Loginpicture:
				startActivity(new Intent(getActivity(), PersonalSettingActivity.class));
				break;
			case R.id.myFavouriteLayout:
				// Started through the hosting activity instead of the fragment. No result is
				// requested, so the new screen behaves the same either way.
				getActivity().startActivity(new Intent(getActivity(),MyFavouriteActivity.class));
				break;
			case R.id.myCommentLayout:
				getActivity().startActivity(new Intent(getActivity(),MyCommentsActivity.class));
				break;
			case R.id.mySettingsLayoutRelative:
				startActivity(new Intent(getActivity(),UserSettingActivity.class));
				break;
			case R.id.myHelpLayout:
				startActivity(new Intent(getActivity(),HelpActivty.class));
				break;
		}
	}

	/**
	 * 第三方登陆
	 */
	private void login(String platformName) {
		// A new LoginApi is created per tap, and its listener receives the name of the platform
		// that logged in.
		LoginApi api = new LoginApi();
		//设置登陆的平台后执行登陆的方法
		api.setPlatform(platformName);
		api.setOnLoginListener(new OnLoginListener() {
			public boolean onLogin(String platform, final HashMap<String, Object> res) {
				//通过成功登录的平台名称取得成功登录以后的平台对象
				apiplatform = ShareSDK.getPlatform(platform);
				// The platform name sets loginType: "QQ" gives 3, "Wechat" gives 4, and any other
				// name gives 5. In this file the only other caller is the Weibo button, so Weibo
				// sends 5.
				if(apiplatform.getName().equals("QQ")){
					prcessLoginQuest(apiplatform,3);
				}else if(apiplatform.getName().equals("Wechat")){
					prcessLoginQuest(apiplatform,4);
				}else{
					prcessLoginQuest(apiplatform,5);
				}
				return true;
			}
		});
		api.login(getActivity());
	}


	/******************第三方登录处理********************/
	private void prcessLoginQuest(Platform platform,int loginTypes){
		String url = "http://203.0.113.10/api/login";//登录的接口。
		// No request is sent, and no toast is shown, when the platform is null or CommonUtil
		// reports no network.
		if(platform != null){
			if(CommonUtil.isNetWork(getActivity())){
				try{
					params = new RequestParams();
					JSONObject jsonSlot = new JSONObject();
					jsonSlot.put("account", platform.getDb().getUserName());
					jsonSlot.put("token", platform.getDb().getToken());
					// Third-party logins send an empty password and identify the user by token,
					// third-party id and device number.
					jsonSlot.put("password", "");
					jsonSlot.put("loginType", loginTypes);
					jsonSlot.put("thriduserid", platform.getDb().getUserId());
					jsonSlot.put("headerurl", platform.getDb().getUserIcon());
					jsonSlot.put("devicenum", mIMEI);
					StringEntity entity = new StringEntity(jsonSlot.toString(), "UTF-8");
					params.setBodyEntity(entity);
				} catch(Exception e){
					LogUtils.i("", "WebView getNewdata exception:" + e);
				}
				// Both outcomes go through notifyMainResult. onFail always reports false, while
				// handleData restores full opacity and reports what processLoginResponse returns.
				xutilsGetData.xUtilsHttpPost(getActivity(),url,params, new XutilsGetData.CallBackHttp() {
					@Override
					public void onFail(String data) {
						LogUtils.i("litao", "LoginActivity prcessLoginQuest onFail:" + data);
						notifyMainResult(false);
						backgroundAlpha(1f);
					}
					@Override
					public void handleData(String data) {
						// 将返回数据放在这里就可以处理了。
						backgroundAlpha(1f);
						LogUtils.i("litao", "LoginActivity prcessLoginQuest handleData:" + data);
						boolean tempflag =  processLoginResponse(data);
						notifyMainResult(tempflag);
					}
				},true);
			}
		}
	}

	/**
	 * Returns true for any statusCode of 200, even when account or token is empty. The profile is
	 * cached only when both are non-empty. For example, a 200 reply with an empty token returns
	 * true but writes nothing to preferences.
	 */
	private boolean processLoginResponse(String data){
		LogUtils.i("litao", "newDoPostLogin  processLoginResponse data :" + data);
		userInfo tempuserinfo = XinWenJson.loginRegist_responseParse(data);
		if(tempuserinfo.statusCode == 200){
			boolean flag_account = (tempuserinfo.account != null) && (!tempuserinfo.account.equals(""));
			if(flag_account && (tempuserinfo.token != null) && (!tempuserinfo.token.equals(""))) {//登录成功
				long tempcurrenttime = System.currentTimeMillis();
				/***缓存****/
				getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("account", tempuserinfo.account).commit();
				getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("token", tempuserinfo.token).commit();
				String sex = "";
				// "male" and "female" are stored as the Chinese labels for man and woman, and any
				// other value is stored as an empty string.
				if (tempuserinfo.sex.equals("male")) {
					sex = "男";
				}
				if (tempuserinfo.sex.equals("female")) {
					sex = "女";
				}
				getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putInt("UserID", tempuserinfo.id).commit();
				getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("Sex", sex).commit();
				getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putInt("loginType", tempuserinfo.loginType).commit();
				getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("pic_path", tempuserinfo.headimg).commit();
				getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("Phone", tempuserinfo.mobile).commit();
				getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("Birthday", tempuserinfo.birthday).commit();
				getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("Address", tempuserinfo.region).commit();
				getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("invitecode", tempuserinfo.invitecode).commit();
				getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("invitecodeUrl", tempuserinfo.invitecodeUrl).commit();
				getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putInt("pre_flag", tempuserinfo.pre_flag).commit();
				getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putInt("sign_flag", tempuserinfo.sign_flag).commit();
			}
			LogUtils.i("", "newDoPostLogin  processLoginResponse :" + tempuserinfo.account + " " + tempuserinfo.token);
			return true;
		}else{
			return false;
		}
	}

	private void notifyMainResult(boolean flag){
		Message msg = hand.obtainMessage();
		// 200 is the only message code hand reacts to. The boolean result travels boxed in obj.
		msg.what = 200;
		msg.obj = flag;
		hand.sendMessage(msg);
	}

	/**
	 * This Handler is created with the fragment, so it runs on the looper of the constructing
	 * thread. On success it toasts, starts MainActivity, finishes the hosting activity and applies
	 * the left-to-right transition. On failure it only toasts.
	 */
	Handler hand = new Handler(){
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			if(msg.what ==200){
				boolean b = (Boolean) msg.obj;
				if(b){
					Toast.makeText(getActivity(), "登陆成功,恭喜你回家!!!", Toast.LENGTH_SHORT).show();
					startMain();
					getActivity().finish();
					getActivity().overridePendingTransition(R.anim.left_to_right_in, R.anim.left_to_right_out);
				}else{
					Toast.makeText(getActivity(), "登陆failure...", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	private void startMain(){
		startActivity(new Intent(getActivity(), MainActivity.class));
	}

	/**
	 * Shared by every instance. what 1 shows the logged-out area and hides the logged-in one, 2
	 * sets a Bitmap from obj as the avatar, and 3 sets a String from obj as the nickname. A null
	 * obj and any other code are ignored.
	 */
	public static Handler handle = new Handler(){
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			// Returns early while the static views are cleared, that is, between onDestroyView and
			// the next injection.
			if (loginLayout == null || isLoginLayout == null || Loginpicture == null || userName == null) {
				return;
			}
			int what = msg.what;
			switch(what){
				case 1:
					isLoginLayout.setVisibility(View.VISIBLE);
					loginLayout.setVisibility(View.GONE);
					break;
				case 2:
					Bitmap bp = (Bitmap) msg.obj;
					if(bp != null){
						Loginpicture.setImageBitmap(bp);
					}
					break;
				case 3:
					String NickeName = (String)msg.obj;
					if(NickeName !=null){
						userName.setText(NickeName);
					}
					break;
			}
		}
	};

	/**
	 * Sets the alpha of the hosting activity's whole window: 1 is fully opaque, and 0.6 is the
	 * dimmed state used while a third-party login is pending.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getActivity().getWindow().setAttributes(lp);
	}
}
