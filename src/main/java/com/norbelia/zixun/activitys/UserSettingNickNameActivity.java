/*
 * Screen for changing the user's nickname. onCreate tints the system bars on API 19 and later,
 * binds the annotated views, reads the cached token and wires the listeners. A text watcher and a
 * clear action switch the submit button between its grey and active looks. Submitting checks the
 * trimmed input and posts it with the token as JSON. A 200 reply is stored in the "userInfo"
 * preferences and opens PersonalSettingActivity. onResume and onPause report to two analytics
 * services.
 */
package com.norbelia.zixun.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norbelia.zixun.Setting_Utils.SearchDB;
import com.norbelia.zixun.utils.CommonUtil;
import com.norbelia.zixun.utils.LogUtils;
import com.norbelia.zixun.utils.Utils;
import com.norbelia.zixun.utils.XinWenJson;
import com.norbelia.zixun.utils.XutilsGetData;
import com.norbelia.zixun.utils.userInfo;
import com.umeng.analytics.MobclickAgent;
import com.dalteren.zixun.R;
import com.zxing.view.widget.SystemBarTintManager;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class UserSettingNickNameActivity extends Activity{
    
	@ViewInject(R.id.settingNickOnBack)
	private ImageView OnBack;
	@ViewInject(R.id.nickNameSubmit)
	private TextView NickNameSubmit;
	@ViewInject(R.id.clearNameView)
	private ImageView clearNickName;
	@ViewInject(R.id.setNickNameText)
	private EditText setNickName;
	
	/**
	 * Static, so one instance is shared by every instance of this screen; params is also static
	 * and is replaced with a new object on each submit.
	 */
	private static XutilsGetData xutilsGetData = new XutilsGetData();
	private static RequestParams params;
	
	/**
	 * Stays empty until onCreate loads the cached token; every submit sends whatever value this
	 * holds.
	 */
	String mtoken="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	// FLAG_TRANSLUCENT_STATUS exists only from API 19. The tint manager then paints the status and
	// navigation bars red at full opacity behind the translucent bars.
	if(android.os.Build.VERSION.SDK_INT >= 19){
	    	
			setTranslucentStatus(true);
			SystemBarTintManager tintmanager = new SystemBarTintManager(this);
			tintmanager.setStatusBarTintEnabled(true);
			tintmanager.setStatusBarAlpha(1.0f);
			tintmanager.setStatusBarTintResource(R.color.red);
            
			tintmanager.setNavigationBarTintEnabled(true);
			tintmanager.setNavigationBarAlpha(1.0f);
			tintmanager.setNavigationBarTintResource(R.color.red);
	       }
		
		// The layout must be set before ViewUtils.inject, or the @ViewInject fields stay null.
		// initOnClick dereferences those fields, so it must run after injection.
		setContentView(R.layout.user_setting_nickname_layout); 
		ViewUtils.inject(this);
		
		mtoken = SearchDB.getlocalCacheToken(getApplicationContext());
		initOnClick();
	}
	
	
	@Override
	protected void onResume() {
		 super.onResume();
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
	 * Sets the flag bit with OR or clears it with AND-NOT, then reapplies the attributes; this
	 * screen only calls it with true.
	 */
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	private void initOnClick(){
		
		OnBack.setOnClickListener(viewClickListener);
		NickNameSubmit.setOnClickListener(viewClickListener);
		clearNickName.setOnClickListener(viewClickListener);
		
		
		// The field is normally empty at startup, so submit begins in the grey look.
		if(setNickName.getText().toString().length()==0){
			NickNameSubmit.setBackgroundResource(R.drawable.user_nickename_before_shape_bg);
			NickNameSubmit.setTextColor(Color.parseColor("#676767"));
		}
		setNickName.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Input made only of spaces counts as empty, matching the trim in the submit
				// check. Deleting text by hand keeps the active look; only mRunnable sets the grey
				// look again.
				String temp = s.toString().trim();
				if (temp.length() > 0) {
					NickNameSubmit.setBackgroundResource(R.drawable.user_nickename_after_shape_bg);
					NickNameSubmit.setTextColor(Color.parseColor("#FFFFFF"));
					clearNickName.setVisibility(View.VISIBLE);
				}
			}
			});
	}
	View.OnClickListener viewClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.settingNickOnBack:
				finish();
				break;
			case R.id.nickNameSubmit:
				// Length is counted on the trimmed string in UTF-16 chars. For example, "  abc "
				// trims to "abc", length 3, which gives the under-4-characters toast; 31 chars
				// give the over-30 toast. Only 4 to 30 chars reach Utils.isLetterNumChina, and its
				// result decides between sending and the toast that the input does not meet the
				// requirements.
				String nickeName=setNickName.getText().toString().trim();
				if(nickeName.length()<4){
					Toast.makeText(getApplicationContext(), "输入的内容不能少于4个字符", Toast.LENGTH_LONG).show();
				}else if (nickeName.length()>30){
					Toast.makeText(getApplicationContext(), "输入的内容不能超过30个字符", Toast.LENGTH_LONG).show();
				}else if(Utils.isLetterNumChina(nickeName)){
					sendNickNameRequst(getApplicationContext(), nickeName, mtoken);
				}else{
					Toast.makeText(getApplicationContext(), "输入的内容不符合要求", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.clearNameView:
				// Posted to the main-thread handler, so the clear runs after this click callback
				// returns.
				mHandler.post(mRunnable);
				break;
			default:
				break;
			}
		}
	};
	
	Handler mHandler = new Handler();
	 /*
     * 线程接口,清除昵称输入的内容
     */
    Runnable mRunnable=new Runnable(){
   	 
        @Override
        public void run() {
        	// setText("") fires afterTextChanged with empty text, which changes nothing, so the
        	// following lines are what hide the clear icon and restore the grey button.
        	setNickName.setText("");
        	clearNickName.setVisibility(View.GONE);
        	NickNameSubmit.setBackgroundResource(R.drawable.user_nickename_before_shape_bg);
        	NickNameSubmit.setTextColor(Color.parseColor("#676767"));
       }
    };
    /**
     * Without a network nothing is sent and the user sees no message. The body is {"nickname":
     * ..., "token": ...} encoded as UTF-8. An exception while building it is only logged, and the
     * post still goes out with whatever params then holds.
     */
    private void sendNickNameRequst(Context mContext,String nickName,String token){
		String url = "http://203.0.113.1/api/user/name";
		if (CommonUtil.isNetWork(mContext)) {
			try {
			params = new RequestParams();
			JSONObject jsonSlot = new JSONObject();
			jsonSlot.put("nickname",nickName);
			jsonSlot.put("token",token);
			
			StringEntity entiy = new StringEntity(jsonSlot.toString(),"UTF-8");
			params.setBodyEntity(entiy);
			LogUtils.i("devtag", "UserSettingNickNameActivity BodyEntity nickname:" +nickName);
			}catch(Exception e){
				LogUtils.i("", "UserSettingNickNameActivity reportShareSuccess exception:" + e);
			}
			// handleData passes the raw reply to parseResponse. onFail only logs, so the screen
			// stays open with no feedback.
			xutilsGetData.xUtilsHttpPost(mContext, url, params,new XutilsGetData.CallBackHttp() {
				
				@Override
				public void handleData(String data) {
					LogUtils.i("devtag", "UserSettingNickNameActivity handleData");
				parseResponse(data);
			}
				
				@Override
				public void onFail(String data) {
					LogUtils.i("", "UserSettingNickNameActivity onFail :" + data);
				}
			},false);
			
		}
	}
	
	/**
	 * Only statusCode 200 does anything; any other code leaves the screen as it is. A non-empty
	 * account and token are needed to store data, but navigation happens on every 200. Each value
	 * is written with its own edit and commit to the "userInfo" preferences in mode 0, which is
	 * MODE_PRIVATE.
	 */
	protected void parseResponse(String content) {
		
		userInfo tempuserinfo = null;
		tempuserinfo = XinWenJson.loginRegist_responseParse(content);
		String sex = "";
		if (tempuserinfo.statusCode == 200) {

			if ((tempuserinfo.account != null && tempuserinfo.account.equals("")==false)
					&&(tempuserinfo.token !=null&& tempuserinfo.token.equals("")==false)) {
				
				/*
				 * 存放用户信息到sharedPreferences功能模块
				 */
				this.getSharedPreferences("userInfo", 0).edit()
						.putString("account", tempuserinfo.account).commit();
				this.getSharedPreferences("userInfo", 0).edit()
						.putString("token", tempuserinfo.token).commit();
				// 存放用户性别
				if (tempuserinfo.sex.equals("male")) {
					// "male" maps to 男 and "female" to 女; any other value stores an empty string
					// under "Sex".
					sex = "男";
				}
				if (tempuserinfo.sex.equals("female")) {
					sex = "女";
				}

				this.getSharedPreferences("userInfo", 0).edit()
						.putInt("UserID", tempuserinfo.id).commit();
				this.getSharedPreferences("userInfo", 0).edit()
						.putString("Sex", sex).commit();
				this.getSharedPreferences("userInfo", 0).edit()
						.putInt("loginType", tempuserinfo.loginType).commit();
				this.getSharedPreferences("userInfo", 0).edit()
						.putString("headUrl", tempuserinfo.headerurl).commit();
				this.getSharedPreferences("userInfo", 0).edit()
						.putString("pic_path", tempuserinfo.headimg).commit();
				this.getSharedPreferences("userInfo", 0).edit()
						.putString("Birthday", tempuserinfo.birthday).commit();// 存放用户生日
				this.getSharedPreferences("userInfo", 0).edit()
						.putString("Address", tempuserinfo.region).commit(); // 存放用户地区
				this.getSharedPreferences("userInfo", 0).edit()
						.putString("Phone", tempuserinfo.mobile).commit(); // 存放电话号码
				this.getSharedPreferences("userInfo", 0).edit()
				.putString("invitecode", tempuserinfo.invitecode).commit(); // 存放邀请码
				this.getSharedPreferences("userInfo", 0).edit()
				.putString("invitecodeUrl", tempuserinfo.invitecodeUrl).commit(); // 存放邀请码地址
				this.getSharedPreferences("userInfo", 0).edit()
				.putInt("pre_flag", tempuserinfo.pre_flag).commit();
				this.getSharedPreferences("userInfo", 0).edit()
				.putInt("sign_flag", tempuserinfo.sign_flag).commit();

			}
			
		// The NickName extra is the account from the reply, not the text that was typed. finish()
		// removes this screen, so Back does not return to it.
		Intent it = new Intent(getApplicationContext(), PersonalSettingActivity.class);
		it.putExtra("NickName", tempuserinfo.account);
		startActivity(it);
		finish();
		
		}
	}
}
