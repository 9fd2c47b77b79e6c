/*
 * Registers a new account by phone number, SMS code and password through an HTTP JSON API, and
 * also signs users in through a third-party platform (WeChat, QQ or Sina Weibo) via ShareSDK.
 * onClick copies the three input fields into mUsername, mPassword and mSmscode, then dispatches:
 * the code button posts to the SMS endpoint and starts a 60-second button countdown, and the
 * register button validates input and posts to the registration endpoint. A successful
 * registration writes the returned profile into the "userInfo" preferences and opens MainActivity.
 * Third-party sign-in runs onClickAuth, login, prcessLoginQuest and processLoginResponse, then
 * reports through notifyMainResult to the Handler, which opens MainActivity on success. Every
 * request builder replaces the shared params field, and mDeviceid is read once in onCreate.
 */
package com.norbelia.zixun.activitys;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.http.RequestParams;
import com.norbelia.zixun.login.api.LoginApi;
import com.norbelia.zixun.login.api.OnLoginListener;
import com.norbelia.zixun.utils.CommonUtil;
import com.norbelia.zixun.utils.LogUtils;
import com.norbelia.zixun.utils.Md5Utils;
import com.norbelia.zixun.utils.MySqlOpenHelper;
import com.norbelia.zixun.utils.Utils;
import com.norbelia.zixun.utils.XinWenJson;
import com.norbelia.zixun.utils.XutilsGetData;
import com.norbelia.zixun.utils.userInfo;
import com.umeng.analytics.MobclickAgent;
import com.dalteren.zixun.R;
import com.zxing.view.widget.SystemBarTintManager;

import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the back arrow, the login link, the code button and the register button;
 * onClickAuth is not registered in initView and only matches the id of the view it is given.
 */
public class RegisterActivity extends Activity implements View.OnClickListener{

	EditText register_zhanghao,register_password,register_certifycode;
	ImageView loginimage_back;
	TextView certifycode_button;
	TextView registerbutton;
	TextView regLoginView;
	CheckBox checkBox;
	/**
	 * Holds the body of the latest request only, because each request method assigns a fresh
	 * RequestParams before posting.
	 */
	RequestParams params ;
	/**第三方登陆后传入api的平台*/
	private Platform apiplatform;
	
	/**
	 * These three are overwritten with the trimmed field text at the start of every onClick,
	 * before any request reads them.
	 */
	private String  mUsername = "";
	private String  mPassword = "";
	private String  mSmscode = "6723";
	
	/**
	 * Never reassigned in this class, so every registration body carries this value as inviteCode.
	 */
	private String mInvitecode = "232122";
	/**
	 * Set in onCreate from Utils.getImei and sent as device_num on registration and as devicenum
	 * on third-party login.
	 */
	private String  mDeviceid = "";
	private XutilsGetData xutilsGetData = new XutilsGetData();
	/**
	 * Created with the no-argument constructor while the activity is built, so it is bound to that
	 * thread's looper; notifyMainResult routes the login outcome through it so the toast and
	 * navigation run there.
	 */
	Handler hand = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what == 200){
				// The cast holds because the only sender, notifyMainResult, always puts a Boolean
				// into obj under what 200.
				boolean b = (Boolean) msg.obj;
				if(b){
					Toast.makeText(RegisterActivity.this,"登陆成功,恭喜你回家!!!",Toast.LENGTH_SHORT).show();
					startMain();
					RegisterActivity.this.finish();
					// The transition is applied after finish so it animates the switch to
					// MainActivity started just above.
					RegisterActivity.this.overridePendingTransition(R.anim.left_to_right_in,R.anim.left_to_right_out);
				}else{
					Toast.makeText( RegisterActivity.this,"登陆failure...",Toast.LENGTH_SHORT).show();
				}
			}
		}; 
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices keep the default bars;
		// newer ones get both bars tinted with R.color.red at full alpha.
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarAlpha(1.00f);
			tintManager.setStatusBarTintResource(R.color.red);
			tintManager.setNavigationBarTintEnabled(true);
			tintManager.setNavigationBarAlpha(1.00f);
			tintManager.setNavigationBarTintResource(R.color.red);
		}
		// The window flag and tint are set up before the layout is inflated.
		setContentView(R.layout.activity_register);
		
		mDeviceid = Utils.getImei(getApplicationContext());
		
		initView();

	}

	/**
	 * Toggles only the translucent-status bit: on ORs it into the current flags and off clears it
	 * with the inverted mask, leaving every other window flag as it was.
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

	private void initView(){
		loginimage_back = (ImageView) findViewById(R.id.register_back);
		register_zhanghao = (EditText) findViewById(R.id.register_zhanghao);
		register_password = (EditText) findViewById(R.id.register_password);
		register_certifycode = (EditText) findViewById(R.id.register_certifycode);
		// The agreement checkbox has no listener; its state is read only when the register button
		// is pressed.
		checkBox = (CheckBox) findViewById(R.id.checkBox1);
		
		registerbutton = (TextView) findViewById(R.id.registerbutton);
		certifycode_button = (TextView) findViewById(R.id.create_certifycode_button);
		regLoginView = (TextView) findViewById(R.id.regLoginView);
		
		loginimage_back.setOnClickListener(this);
		registerbutton.setOnClickListener(this);
		certifycode_button.setOnClickListener(this);
		
		regLoginView.setOnClickListener(this);
	}


	/**
	 * Each of the three platform ids starts authorization and dims the window to 0.6; the alpha
	 * returns to 1.0 in onResume or in either callback of prcessLoginQuest. Any other id does
	 * nothing.
	 */
	public void onClickAuth(View view) {
		if(view.getId() == R.id.regWXLoginView){
			login(Wechat.NAME);
			backgroundAlpha(0.6f);
		}else if(view.getId() == R.id.regQQLoginView){
			login(QQ.NAME);
			backgroundAlpha(0.6f);
		}else if(view.getId() == R.id.regSinaLoginView){
			login(SinaWeibo.NAME);
			backgroundAlpha(0.6f);
		}
	}
	/**
	 * Sets the alpha of the whole activity window, 0.0 transparent to 1.0 opaque.
	 */
	public void backgroundAlpha(float bgAlpha)
	{
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		getWindow().setAttributes(lp);
	}
	
	
	
	/**
	 * 请求验证码
	 */
	private void createCertifycode(String mobileNo){
		// The body is {"mobileNO": <phone>, "type": 1} encoded as UTF-8 JSON; if building it
		// throws, the exception is only logged and the network check below still runs.
		String httpUrl = "http://203.0.113.1/api/reg/sms";
		try {
			params = new RequestParams();
			JSONObject jsonSlot = new JSONObject();
			jsonSlot.put("mobileNO", mobileNo);
			jsonSlot.put("type", 1);
			StringEntity entity = new StringEntity(jsonSlot.toString(),"UTF-8");
			params.setBodyEntity(entity);
		} catch (Exception e) {
			LogUtils.i("", "RegisterActivity createCertifycode exception:"+e);
		}
		// Without a network the request goes through getData with a null callback, so no response
		// reaches processCertifycodeResponseData.
		if(CommonUtil.isNetWork(RegisterActivity.this)){
			xutilsGetData.xUtilsHttpPost(this, httpUrl, params, new XutilsGetData.CallBackHttp() {
				@Override
				public void handleData(String data) {
					LogUtils.i("RegisterActivity", "RegisterActivity createCertifycode handleData :"+data);
					processCertifycodeResponseData(data);
					
				}
				
				@Override
				public void onFail(String data) {
					// A failed request is only logged; the countdown started in onClick keeps
					// running regardless.
					LogUtils.i("RegisterActivity", "RegisterActivity createCertifycode onFail :"+data);
					
				}
			}, true);
		}else{
			xutilsGetData.getData(this, httpUrl, null);
		}
	}
	
	/**
	 * Missing keys leave code at 0 and the message empty, and all three branches toast the server
	 * message, so {"statusCode":420,"msg":"x"} and {"statusCode":200,"msg":"x"} both show "x".
	 * Unparseable data only prints a stack trace and shows no toast.
	 */
	private void processCertifycodeResponseData(String data) {
		String mgs = "";
		int code = 0;
		try {
			JSONObject obj = new JSONObject(data);
			if(!obj.isNull("statusCode")){
                code = obj.getInt("statusCode");
			}
			if(!obj.isNull("msg")){
                mgs = obj.getString("msg");
			}
			
			if(code == 200){
				Toast.makeText( RegisterActivity.this,mgs,Toast.LENGTH_SHORT).show();
			}else if(code == 420){
				Toast.makeText( RegisterActivity.this,mgs,Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText( RegisterActivity.this,mgs,Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 新用户注册
	 */
	private void newRegisterUser(){
		// The body sends the phone, the SMS code and the password as typed (trimmed), plus the
		// fixed invite code and the device id.
		String httpUrl = "http://203.0.113.1/api/reg";
		try {
			params = new RequestParams();
			JSONObject jsonSlot = new JSONObject();
			jsonSlot.put("mobileNO", mUsername);
			jsonSlot.put("smsCode", mSmscode);
			jsonSlot.put("password", mPassword);
			jsonSlot.put("inviteCode", mInvitecode);
			jsonSlot.put("device_num", mDeviceid);
			StringEntity entity = new StringEntity(jsonSlot.toString(),"UTF-8");
			params.setBodyEntity(entity);
		} catch (Exception e) {
			LogUtils.i("", "RegisterActivity newRegisterUser exception:"+e);
		}
		if(CommonUtil.isNetWork(RegisterActivity.this)){
			xutilsGetData.xUtilsHttpPost(this, httpUrl, params, new XutilsGetData.CallBackHttp() {
				@Override
				public void handleData(String data) {
					LogUtils.i("RegisterActivity", "RegisterActivity newRegisterUser handleData :"+data);
					processRegisterResponseData(data);
				}
				
				@Override
				public void onFail(String data) {
					LogUtils.i("RegisterActivity", "RegisterActivity newRegisterUser onFail :"+data);
				}
			}, true);
		}else{
			// As with the SMS request, the offline path passes no callback, so no registration
			// result is processed.
			xutilsGetData.getData(this, httpUrl, null);
		}
	}
	
	/**
	 * Status 200 stores the session when both account and token are non-empty, then toasts, logs
	 * analytics events and opens MainActivity; 420 means the number is already registered and
	 * navigates without storing anything; any other status toasts with the raw response appended.
	 */
	private void processRegisterResponseData(String data) {
		userInfo tempuserinfo = XinWenJson.loginRegist_responseParse(data);
		LogUtils.i("RegisterActivity", "RegisterActivity processRegisterResponseData statusCode:"+tempuserinfo.statusCode);
		if(tempuserinfo.statusCode == 200){// 新用户
			if((tempuserinfo.account !=null) && (!tempuserinfo.account.equals("")) && (tempuserinfo.token !=null) && (!tempuserinfo.token.equals(""))){
				SharedPreferences.Editor editor = getSharedPreferences("userInfo",Context.MODE_PRIVATE).edit();
				// Both puts use one editor, so the second commit writes account and token
				// together; each following line opens a new editor and commits one key on its own.
				editor.putString("account", tempuserinfo.account).commit();
				editor.putString("token", tempuserinfo.token).commit();
				// Maps "male" to 男 and "female" to 女; any other value stores an empty string under
				// "Sex".
				String sex = "";
                if(tempuserinfo.sex.equals("male")){
                	sex = "男";
				}
                if(tempuserinfo.sex.equals("female")){
                	sex = "女";
                }
				getSharedPreferences("userInfo",Context.MODE_PRIVATE).edit().putInt("UserID", tempuserinfo.id).commit();
				getSharedPreferences("userInfo",Context.MODE_PRIVATE).edit().putString("Sex", sex).commit();
				getSharedPreferences("userInfo",Context.MODE_PRIVATE).edit().putInt("loginType", tempuserinfo.loginType).commit(); 
				getSharedPreferences("userInfo",Context.MODE_PRIVATE).edit().putString("pic_path", tempuserinfo.headimg).commit();
				getSharedPreferences("userInfo",Context.MODE_PRIVATE).edit().putString("thridType", tempuserinfo.thridType).commit();
				getSharedPreferences("userInfo",Context.MODE_PRIVATE).edit().putString("Phone", tempuserinfo.mobile).commit();
				getSharedPreferences("userInfo",Context.MODE_PRIVATE).edit().putString("Birthday", tempuserinfo.birthday).commit();
				getSharedPreferences("userInfo",Context.MODE_PRIVATE).edit().putString("Address", tempuserinfo.region).commit();
				getSharedPreferences("userInfo",Context.MODE_PRIVATE).edit().putString("invitecode", tempuserinfo.invitecode).commit();
				getSharedPreferences("userInfo",Context.MODE_PRIVATE).edit().putString("invitecodeUrl", tempuserinfo.invitecodeUrl).commit();
				getSharedPreferences("userInfo",Context.MODE_PRIVATE).edit().putInt("pre_flag", tempuserinfo.pre_flag).commit(); 
				getSharedPreferences("userInfo",Context.MODE_PRIVATE).edit().putInt("sign_flag", tempuserinfo.sign_flag).commit();
			}
			Toast.makeText( RegisterActivity.this,"注册成功了,赶快登陆吧 ...",Toast.LENGTH_SHORT).show();
			// The same event id is sent to both analytics services, once each.
			StatService.onEvent(this, "new_user_register", "新用户注册");// 百度，新用户注册
			MobclickAgent.onEvent(this,"new_user_register");
			LogUtils.i("dev_a", "new user register success");
			startActivity(new Intent(this,MainActivity.class));
			overridePendingTransition(R.anim.left_to_right_in,R.anim.left_to_right_out);
			// finish comes after startActivity, so the new screen is already queued when this one
			// closes.
			finish();
		}else if(tempuserinfo.statusCode == 420){
			Toast.makeText( RegisterActivity.this,"亲,这个号码注册过了,赶快登陆吧",Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this,MainActivity.class));
			
			overridePendingTransition(R.anim.left_to_right_in,R.anim.left_to_right_out);
			finish();
		}else{
			Toast.makeText( RegisterActivity.this,"亲,注册failure..."+data,Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Registers locally in the SQLite table login_date, keyed by the 32-bit MD5 of the phone; an
	 * existing row sends the user to MainActivity as already registered, otherwise the hashed name
	 * and password are inserted.
	 */
	private void oldRegisterUser(){
		MySqlOpenHelper mySqlOpenHelper = new MySqlOpenHelper(this);
		SQLiteDatabase db = mySqlOpenHelper.getWritableDatabase();
		String account= Md5Utils.encodeBy32BitMD5(mUsername);
		Cursor cursor = db.query("login_date", null, "name =?", new String[]{account}, null, null, null, null);
		// On a new cursor moveToNext is true only when at least one row matches the hashed name.
		if(cursor.moveToNext()){
			Toast.makeText( RegisterActivity.this,"亲,这个号码注册过了,赶快登陆去吧",Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this,MainActivity.class));
			finish();
			overridePendingTransition(R.anim.left_to_right_in,R.anim.left_to_right_out);
		}else{
			String password= Md5Utils.encodeBy32BitMD5(mPassword);
			ContentValues values = new ContentValues();
			values.put("name", account);
			values.put("password", password);
			long insert = db.insert("login_date", null, values);
			// SQLiteDatabase.insert returns the new row id or -1 on failure, so only a successful
			// insert stores userName and shows the success toast.
			if(insert>0){
				startActivity(new Intent(this,MainActivity.class));
				overridePendingTransition(R.anim.left_to_right_in,R.anim.left_to_right_out);
				Toast.makeText( RegisterActivity.this,"注册成功了,赶快去登陆吧!",Toast.LENGTH_SHORT).show();
				SharedPreferences.Editor editor = getSharedPreferences("userInfo",Context.MODE_PRIVATE).edit();
				editor.putString("userName", mUsername).commit();
			}
			cursor.close();
			db.close();
			mySqlOpenHelper.close();
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Fields are read on every click, including back and login-link clicks, so the member
		// values always match the screen when a request is built.
		mUsername = register_zhanghao.getText().toString().trim();
		mPassword = register_password.getText().toString().trim();
		mSmscode = register_certifycode.getText().toString().trim();
		switch (v.getId()) {
		case R.id.register_back:
			finish();
			overridePendingTransition(R.anim.left_to_right_in,R.anim.left_to_right_out);
			break;
		case R.id.regLoginView:
			startActivity(new Intent(RegisterActivity.this,LoginActivity.class));
			finish();
			overridePendingTransition(R.anim.right_to_left_in,R.anim.right_to_left_out);
			break;
		case R.id.create_certifycode_button:
			// Only emptiness of the phone is checked before requesting a code.
			if("".equals(mUsername)){
				Toast.makeText(this,"亲,手机号不能为空....",Toast.LENGTH_SHORT).show();
			}else{
                createCertifycode(mUsername);
                // 60000 ms total with a 1000 ms step; the timer starts as soon as the request is
                // sent, whatever its result.
                TimeCount timeCount = new TimeCount(60000, 1000);// 60秒
                timeCount.start();
			}
			break;
		case R.id.registerbutton:
			// Checks run in order: both fields non-empty, Utils.isnumber on the phone,
			// Utils.isLetterNum on the password, then the agreement checkbox; registration starts
			// only when all pass.
			if("".equals(mUsername) || "".equals(mPassword)){
				Toast.makeText( RegisterActivity.this,"亲,帐号密码不能为空....",Toast.LENGTH_SHORT).show();
			}else{
				if(Utils.isnumber(mUsername)){
					if(Utils.isLetterNum(mPassword)){
						if(checkBox.isChecked()){
							newRegisterUser();
						}else{
							Toast.makeText(this,"亲,你还没有同意用户协议",Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText( RegisterActivity.this,"亲,您输入的密码不符合要求！",Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		default:
			break;
		}	
	}

    /**
     * An inner class so it can reach certifycode_button; it keeps the button disabled while
     * ticking and restores its idle look when done.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            certifycode_button.setText("获取验证码");
            certifycode_button.setBackgroundResource(R.drawable.shap_login_reg_bg);
            certifycode_button.setTextColor(Color.parseColor("#d43d3d"));
            // Re-enabling here is the only path back to a clickable code button after a countdown
            // starts.
            certifycode_button.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            certifycode_button.setEnabled(false);
            // Integer division truncates, so 42350 ms left shows as "重新获取(42s)".
            certifycode_button.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
            certifycode_button.setBackgroundResource(R.drawable.shap_login_reg_bg_resume);
            certifycode_button.setTextColor(Color.parseColor("#ffffff"));
        }
    }
    /**
     * LoginApi runs the platform authorization; the listener receives the platform name once it
     * finishes and hands the resolved Platform to prcessLoginQuest, returning true.
     */
    private void login(String platformName){
        LoginApi api = new LoginApi();
        api.setPlatform(platformName);
        //设置监听器，登录后用所得平台向服务器登录
        api.setOnLoginListener(new OnLoginListener() {
            public boolean onLogin(String platform, HashMap<String, Object> res) {
                // The Platform's db supplies the user name, token, user id and icon sent to the
                // server.
                apiplatform = ShareSDK.getPlatform(platform);

                prcessLoginQuest(apiplatform);
                return true;
            }
        });
        //授权并获取用户信息
        api.login(this);
    }
    private void prcessLoginQuest(Platform platform){
        String httpUrl = "http://203.0.113.1/api/login";
        // With a null platform or no network nothing is sent, and the window stays dimmed until
        // onResume restores it.
        if(platform!=null && CommonUtil.isNetWork(getApplicationContext())){
            try {
                params = new RequestParams();
                JSONObject jsonSlot = new JSONObject();
                jsonSlot.put("account", platform.getDb().getUserName());
                jsonSlot.put("token", platform.getDb().getToken());
                jsonSlot.put("password", "");
                // Name "QQ" maps to 3, "Wechat" to 4, and any other name, such as the Sina Weibo
                // platform, to 5.
                jsonSlot.put("loginType", platform.getName().equals("QQ") ? 3 : platform.getName().equals("Wechat") ? 4 : 5);
                jsonSlot.put("thriduserid", platform.getDb().getUserId());
                jsonSlot.put("headerurl", platform.getDb().getUserIcon());
                jsonSlot.put("devicenum", mDeviceid);
                StringEntity entity = new StringEntity(jsonSlot.toString(),"UTF-8");
                params.setBodyEntity(entity);
            } catch (Exception e) {
                LogUtils.i("", "WebView getNewdata exception:"+e);
            }
            xutilsGetData.xUtilsHttpPost(this, httpUrl, params, new XutilsGetData.CallBackHttp() {
                @Override
                public void onFail(String data) {
                    // Both callbacks restore full window alpha before reporting, undoing the
                    // dimming set in onClickAuth.
                    backgroundAlpha(1.0f);
                    LogUtils.i("dev_b","LoginActivity prcessLoginQuest onFail:"+data);
                    notifyMainResult(false);
                }

                @Override
                public void handleData(String data) {
                    backgroundAlpha(1.0f);
                    LogUtils.i("dev_b","LoginActivity prcessLoginQuest handleData:"+data);
                    boolean tempflag = processLoginResponse(data);
                    notifyMainResult(tempflag);
                }
            }, true);
        }
    }
    /**
     * Wraps the flag as what 200 so handleMessage on the Handler's thread shows the toast and
     * decides whether to open MainActivity.
     */
    private void notifyMainResult(boolean flag){
   		Message msg = hand.obtainMessage();
   		msg.what = 200;
   		msg.obj = flag;
   		hand.sendMessage(msg);
   	}
	/**
	 * Returns true for status 200 even when account or token is empty, in which case nothing is
	 * stored; any other status returns false.
	 */
	private boolean processLoginResponse(String data){
		boolean success = true;
		LogUtils.i("dev_b", "newDoPostLogin  processLoginResponse data :"+data);
		userInfo tempuserinfo = XinWenJson.loginRegist_responseParse(data);
		if(tempuserinfo.statusCode == 200){
			// The same non-empty account and token check used by processRegisterResponseData
			// guards every preference write here.
			if((tempuserinfo.account !=null) && (!tempuserinfo.account.equals("")) && (tempuserinfo.token !=null) && (!tempuserinfo.token.equals(""))){
				long currentTime = System.currentTimeMillis();
				SharedPreferences.Editor editor = getSharedPreferences("userInfo",Context.MODE_PRIVATE).edit();
				editor.putString("account", tempuserinfo.account).commit();
				editor.putString("token", tempuserinfo.token).commit();
				String sex = "";
                if(tempuserinfo.sex.equals("male")){
                   sex  ="男";
                }
                if(tempuserinfo.sex.equals("female")){
                	sex = "女";
                }
                getSharedPreferences("userInfo",Context.MODE_PRIVATE).edit().putInt("UserID", tempuserinfo.id).commit();
				getSharedPreferences("userInfo",Context.MODE_PRIVATE).edit().putString("Sex", sex).commit();
				getSharedPreferences("userInfo",Context.MODE_PRIVATE).edit().putInt("loginType", tempuserinfo.loginType).commit();
				getSharedPreferences("userInfo",Context.MODE_PRIVATE).edit().putString("pic_path", tempuserinfo.headerurl).commit();
				getSharedPreferences("userInfo",Context.MODE_PRIVATE).edit().putString("pic_path", tempuserinfo.headimg).commit();
				getSharedPreferences("userInfo",Context.MODE_PRIVATE).edit().putString("Phone", tempuserinfo.mobile).commit();
				getSharedPreferences("userInfo",Context.MODE_PRIVATE).edit().putString("Birthday", tempuserinfo.birthday).commit();
				getSharedPreferences("userInfo",Context.MODE_PRIVATE).edit().putString("Address", tempuserinfo.region).commit();
				getSharedPreferences("userInfo",Context.MODE_PRIVATE).edit().putString("invitecode", tempuserinfo.invitecode).commit();
				getSharedPreferences("userInfo",Context.MODE_PRIVATE).edit().putString("invitecodeUrl", tempuserinfo.invitecodeUrl).commit();
				getSharedPreferences("userInfo",Context.MODE_PRIVATE).edit().putInt("pre_flag", tempuserinfo.pre_flag).commit();
				getSharedPreferences("userInfo",Context.MODE_PRIVATE).edit().putInt("sign_flag", tempuserinfo.sign_flag).commit();
			}
			LogUtils.i("", "newDoPostLogin  processLoginResponse :"+tempuserinfo.account);
		}else{
			success = false;
		}
		return success;
		
	}
	
    /**
     * Used only by the Handler after a successful third-party login; the Handler then finishes
     * this activity.
     */
    private void startMain(){
    	startActivity(new Intent(this,MainActivity.class));
    }
    @Override
    protected void onResume() {
    	// Returning from a platform's authorization screen passes through here, which restores the
    	// window alpha even if no login callback arrived.
    	backgroundAlpha(1.0f);
    	
        super.onResume();
        // Each analytics service is given a resume here and a matching pause in onPause to frame
        // the screen session.
        StatService.onResume(this);
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        MobclickAgent.onPause(this);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the superclass handling runs; the result is not used here.
		super.onActivityResult(requestCode, resultCode, data);
		
	}

}
