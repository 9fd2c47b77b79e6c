/*
 * Lets a user change a password in one of two modes, chosen by the "pwdTitle" intent extra.
 * Old-password mode sends the old and new password with the cached token; recovery mode (title
 * "找回密码") sends phone number, new password and an SMS code the user requests first. onCreate hides
 * the views the mode doesn't use, and initView wires one shared click listener. That listener
 * copies all four inputs into fields before dispatching, so the request methods read those fields
 * rather than the views. Both submit paths POST JSON to the same endpoint with a different
 * pwdtype, and on statusCode 200 store any returned token and open UserSettingActivity.
 */
package com.norbelia.zixun.activitys;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.norbelia.zixun.utils.Utils;
import com.norbelia.zixun.utils.XinWenJson;
import com.norbelia.zixun.utils.XutilsGetData;
import com.norbelia.zixun.utils.userInfo;
import com.umeng.analytics.MobclickAgent;
import com.dalteren.zixun.R;
import com.zxing.view.widget.SystemBarTintManager;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 ***/
public class UserSettingPasswordActivity extends Activity  {

	@ViewInject(R.id.pwdBack)//返回按钮
	private ImageView pwdBack;

	@ViewInject(R.id.userPassword)//原始密码
	private EditText userPassword;

	@ViewInject(R.id.Confirmnewpassword)//新密码
	private EditText Confirmnewpassword;

	@ViewInject(R.id.passwordTitle)//修改密码标题
	private TextView ActivtyTitle;

	@ViewInject(R.id.userPhoneNumber)//手机号码
	private EditText userPhoneNumber;

	@ViewInject(R.id.create_certifycode)//生成验证码按钮
	private TextView create_certifycode;

	@ViewInject(R.id.newcertifycode)//输入验证码
	private EditText newcertifycode;

	
	@ViewInject(R.id.certifycodeLayout)//验证码输入框布局
	private RelativeLayout certifycodeLayout;

	/**
	 * Trimmed snapshots of the inputs, refreshed at the start of every click, so they hold the
	 * view contents at the last tap.
	 */
	private String userpwd="";
    private String newpassword="";
    private String userPhoneNum="";
    private String SMSCode="";
    
	/**
	 * Shared by all three request methods; each replaces it before posting, so it only ever holds
	 * the latest body.
	 */
	RequestParams params;
	/**
	 * Filled from the local cache in initView and sent only in old-password mode.
	 */
	private String mToken = "";
	
    private String title="";
    private String mDeviceid="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarAlpha(1);
			tintManager.setStatusBarTintResource(R.color.red);//通知栏所需颜色
			tintManager.setNavigationBarTintEnabled(true);	
			tintManager.setNavigationBarAlpha(1);
			tintManager.setNavigationBarTintResource(R.color.red);//导航栏所需颜色
		}
		setContentView(R.layout.user_setting_password_activity);
		// Must follow setContentView: the annotated fields are looked up in the inflated layout
		// and stay null until this call.
		ViewUtils.inject(this);

		//获取修改密码的标题，用于区别显示使用
		title = getIntent().getStringExtra("pwdTitle");
		
		ActivtyTitle.setText(title);

		// Hidden inputs are never typed into and stay empty, which the submit branch in the click
		// listener relies on to tell the modes apart.
		if(title.equals("找回密码")){
			//标题显示找回密码，隐藏原始密码	
			userPassword.setVisibility(View.GONE);
		}else{
			userPhoneNumber.setVisibility(View.GONE);
			certifycodeLayout.setVisibility(View.GONE);
		}
		
		mDeviceid = Utils.getImei(getApplicationContext());
		
		// Runs after injection because it attaches listeners to the injected views.
		initView();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Both analytics sessions start here and are closed in onPause, so the two calls must stay
		// paired.
		StatService.onResume(this); // 数据统计 并发送回话开始事件
		MobclickAgent.onResume(UserSettingPasswordActivity.this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this); // 数据统计 发送会话结束事件
		MobclickAgent.onPause(UserSettingPasswordActivity.this);
	}

	@TargetApi(19)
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
		
		pwdBack.setOnClickListener(ConfirmListener);
		Confirmtosubmit.setOnClickListener(ConfirmListener);
		create_certifycode.setOnClickListener(ConfirmListener);
		
		//获取本地缓存的Token，用于识别当前登录用户
		mToken=SearchDB.getlocalCacheToken(UserSettingPasswordActivity.this);

	}

	/**
	 * Declared below initView, but injection fills it during ViewUtils.inject like the other
	 * annotated fields.
	 */
	@ViewInject(R.id.Confirmtosubmit)
	private TextView Confirmtosubmit;

	/**
	 * One listener serves the back, code and submit buttons, dispatching on the clicked view's id.
	 */
	View.OnClickListener ConfirmListener  = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			userpwd =userPassword.getText().toString().trim();
		    newpassword =Confirmnewpassword.getText().toString().trim();
	     	userPhoneNum =userPhoneNumber.getText().toString().trim();
	     	SMSCode = newcertifycode.getText().toString().trim();
			switch (v.getId()) {
			case R.id.pwdBack:
				finish();
				break;
			case R.id.create_certifycode:	
				//请求短信验证码
				if("".equals(userPhoneNum)){
					Toast.makeText(UserSettingPasswordActivity.this, "亲,手机号不能为空....", Toast.LENGTH_SHORT).show();
				}else{
					createCertifycode(userPhoneNum);
				}
				// The countdown starts on every tap of the code button, including when the
				// empty-phone toast was shown instead of a request.
				new TimeCount(60000, 1000).start();
				break;
			case R.id.Confirmtosubmit:	
				
				// The mode is picked by whether the phone field is empty, not by the title. In
				// old-password mode the phone view is hidden, so this branch always runs; in
				// recovery mode with a blank phone it also runs, and the hidden, empty
				// old-password field gives the "密码不能为空" toast.
				if(userPhoneNum.equals("")){
					if("".equals(userpwd)||"".equals(newpassword)){
						//输入框中有空值
						Toast.makeText(UserSettingPasswordActivity.this, "亲,密码不能为空....", Toast.LENGTH_SHORT).show();
					}else{
						// The new password must pass Utils.isLetterNum before any request is
						// built.
						if(Utils.isLetterNum(newpassword)){//新密码中同时包含正确的字母和数字
							submitConfirmtoPassword();
						}else{
							Toast.makeText(UserSettingPasswordActivity.this, "亲,密码不符合要求！", Toast.LENGTH_SHORT).show();
						}
						
					}	
				}else{
					if("".equals(newpassword)||"".equals(userPhoneNum)||"".equals(SMSCode)){
						//输入框中有空值
						Toast.makeText(UserSettingPasswordActivity.this, "亲,信息没有填完哦....", Toast.LENGTH_SHORT).show();
					}else{
						// The phone is checked before the password rule, so a bad number is
						// reported even when the password would also fail.
						if(Utils.isnumber(userPhoneNum)){
							if(Utils.isLetterNum(newpassword)){//新密码中同时包含正确的字母和数字
								submitConfirmtoSMSPassword();
							}else{
								Toast.makeText(UserSettingPasswordActivity.this, "亲,密码不符合要求！", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(UserSettingPasswordActivity.this, "亲,手机号有误！", Toast.LENGTH_SHORT).show();
						}	
					}
			
				}
				break;					
			default:
				break;
			}
		}
	};
	
	
	/**
	 * Recovery request: phone, new password and SMS code with pwdtype 2; no token is sent.
	 */
	private void submitConfirmtoSMSPassword(){
		
		String url="http://203.0.113.10/api/user/pwd";		

		try {
			params = new RequestParams();
			JSONObject jsonSlot = new JSONObject();
			jsonSlot.put("mobileNO", userPhoneNum);
			jsonSlot.put("newPassword", newpassword);
			jsonSlot.put("smsCode", SMSCode);	
			jsonSlot.put("pwdtype", 2);	


			// The JSON travels as a UTF-8 string entity. A failure while building is only printed,
			// and the request still goes out with whatever params holds.
			StringEntity entity = new StringEntity(jsonSlot.toString(), "UTF-8");
			params.setBodyEntity(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		
		// With no network the method does nothing and shows no message.
		if (CommonUtil.isNetWork(this)) {
		xutilsGetData.xUtilsHttpPost(this, url, params, new XutilsGetData.CallBackHttp() {
			@Override
			public void handleData(String data) {
				LogUtils.i("devlog","UserSettingPasswordActivity submitConfirmtoSMSPassword handleData :" +data);
				
				try{	
				    JSONObject objPwd = new JSONObject(data);
					int code = objPwd.getInt("statusCode");	
					// A non-200 statusCode falls through with no message; only onFail shows a
					// toast.
					if(200==code){
					    //修改密码成功，保存新的Token值，跳转到个人中心页面
						String mtoken=objPwd.optJSONObject("result").getString("token").toString().trim();
						// An empty returned token leaves the stored "token" preference unchanged.
						if(!mtoken.equals("")){
							getSharedPreferences("userInfo", 0).edit().putString("token", mtoken).commit();
						}
					    Toast.makeText(getApplicationContext(), "修改密码成功", Toast.LENGTH_LONG).show();
					    // finish after starting the settings screen, so back does not return to
					    // this form.
					    startActivity(new Intent(getApplicationContext(), UserSettingActivity.class));
					    finish();
					
					}		
				}catch(JSONException e){
					e.printStackTrace();
				}	

				
			}

			@Override
			public void onFail(String data) {
				  Toast.makeText(getApplicationContext(), "找回密码失败", Toast.LENGTH_LONG).show();
			}
		},false);
		}
	}
	
	private XutilsGetData xutilsGetData = new XutilsGetData();
	
	// 提交修改密码
	private void submitConfirmtoPassword() {

		// Old-password request: old and new password plus the cached token with pwdtype 1.
		String url="http://203.0.113.10/api/user/pwd";		

		try {
			params = new RequestParams();
			JSONObject jsonSlot = new JSONObject();
			jsonSlot.put("oldPassword", userpwd);
			jsonSlot.put("newPassword", newpassword);
			jsonSlot.put("token", mToken);	
			jsonSlot.put("pwdtype", 1);	

			StringEntity entity = new StringEntity(jsonSlot.toString(), "UTF-8");
			params.setBodyEntity(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		if (CommonUtil.isNetWork(this)) {
		xutilsGetData.xUtilsHttpPost(this, url, params, new XutilsGetData.CallBackHttp() {
			@Override
			public void handleData(String data) {
			    LogUtils.i("devlog","UserSettingPasswordActivity submitConfirmtoPassword handleData :" +data);
				try{	
				    JSONObject objPwd = new JSONObject(data);
					int code = objPwd.getInt("statusCode");	
					if(200==code){
					    //修改密码成功，保存新的Token值，跳转到个人中心页面
						String mtoken=objPwd.optJSONObject("result").getString("token").toString().trim();
						if(!mtoken.equals("")){
							getSharedPreferences("userInfo", 0).edit().putString("token", mtoken).commit();
						}
					    Toast.makeText(getApplicationContext(), "修改密码成功", Toast.LENGTH_LONG).show();
					    startActivity(new Intent(getApplicationContext(), UserSettingActivity.class));
					    finish();
					
					}		
				}catch(JSONException e){
					e.printStackTrace();
				}	

				
			}

			@Override
			public void onFail(String data) {
				  Toast.makeText(getApplicationContext(), "修改密码失败", Toast.LENGTH_LONG).show();
			}
		},false);
		}

	}
	
	private void createCertifycode(String userPhoneNum) {
        
		// Asks the server to send an SMS code to the given number, with type 2 in the body.
		String url = "http://203.0.113.10/api/reg/sms";
		try{
			params = new RequestParams();
			JSONObject jsonSlot = new JSONObject();
			jsonSlot.put("mobileNO", userPhoneNum);
			jsonSlot.put("type", 2);
			
			StringEntity entity = new StringEntity(jsonSlot.toString(), "UTF-8");
			params.setBodyEntity(entity);
		}catch(Exception e){
			LogUtils.i("devlog","UserSettingPasswordActivity createCertifycode exception:" +e);
		}
			
		if (CommonUtil.isNetWork(this)) {
			xutilsGetData.xUtilsHttpPost(this, url, params, new XutilsGetData.CallBackHttp() {
				@Override
				public void handleData(String data) {
				    LogUtils.i("devlog","UserSettingPasswordActivity createCertifycode handleData :" +data);
				    processCertifycodeResponseData(data);

				}
				@Override
				public void onFail(String data) {
					LogUtils.i("devlog","UserSettingPasswordActivity createCertifycode onFail :" +data);
				}
			},true);
		}else {
			// Offline, the request goes through getData with no callback, so no result reaches
			// processCertifycodeResponseData.
			xutilsGetData.getData(this, url, null);
		}
	
	}
     
	/**
	 * Only a parsed statusCode of exactly 200 counts as sent; every other code shows the failure
	 * toast.
	 */
	private void processCertifycodeResponseData(String data){

		userInfo  tempuserinfo = XinWenJson.loginRegist_responseParse(data);
		if(tempuserinfo.statusCode==200){
			Toast.makeText(UserSettingPasswordActivity.this, "验证码已发送,请接收短信  ...", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(UserSettingPasswordActivity.this, "验证码发送failure...", Toast.LENGTH_SHORT).show();
		}
	
	}
	/**
	 * Locks the code button while the countdown runs. With 60000 and 1000, onTick fires about once
	 * a second, and onFinish re-enables the button after sixty seconds.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			// Restores the text, background, color and enabled state that onTick changed.
			create_certifycode.setText("获取验证码");
			create_certifycode.setBackgroundResource(R.drawable.shap_login_reg_bg);
			create_certifycode.setTextColor(Color.parseColor("#d43d3d"));
			create_certifycode.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Disabled on every tick, so taps during the countdown start no new request or timer.
			create_certifycode.setEnabled(false);
			// Integer division drops the fraction, so 42500 ms left shows "重新获取(42s)" and the
			// first tick, just under 60000 ms, shows 59s.
			create_certifycode.setText("重新获取(" + millisUntilFinished / 1000
					+ "s)");
			create_certifycode.setBackgroundResource(R.drawable.shap_login_reg_bg_resume);
			create_certifycode.setTextColor(Color.parseColor("#ffffff"));

		}
	}

}
