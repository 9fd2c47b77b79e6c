/*
 * Runs a three-panel phone binding flow: a phone number panel, a code-and-password panel and a
 * completion panel, shown one at a time by toggling visibility. A single click listener reads all
 * three input fields on every click and then dispatches on the clicked view's id. The code button
 * posts the phone number to an SMS endpoint and starts a 30-second lockout timer. The submit
 * button posts the phone, code and password, together with the invite code, device id and user ID
 * loaded in onCreate, to a registration endpoint. Only a response whose statusCode is 200 moves
 * the screen to the completion panel.
 */
package com.norbelia.zixun.activitys;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.norbelia.zixun.utils.XutilsGetData;
import com.umeng.analytics.MobclickAgent;
import com.dalteren.zixun.R;
import com.zxing.view.widget.SystemBarTintManager;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号码页面
 */

public class BindPhoneNumActivty extends Activity {

	@ViewInject(R.id.nextSubmit)
	private TextView nextSubmit;
	@ViewInject(R.id.bindSubmit)
	private TextView bindSubmit;
	@ViewInject(R.id.nextcheckBox)
	private CheckBox nextcheckBox;
	@ViewInject(R.id.bindOnBack)
	private ImageView bindOnBack;
	@ViewInject(R.id.setNextPhoneNum)
	private EditText setNextPhoneNum;
	@ViewInject(R.id.setBindCodeNum)
	private EditText setBindCodeNum;
	@ViewInject(R.id.setBindpwdNum)
	private EditText setBindpwdNum;
	@ViewInject(R.id.bindCertifycode)
	private TextView bindCertifycode;
	@ViewInject(R.id.bindSubmitMessage)
	private TextView bindSubmitMessage;
	@ViewInject(R.id.finishSubmit)
	private TextView finishSubmit;
	/**
	 * These three layouts are the panels: first phone entry, then code and password, then the
	 * completion screen.
	 */
	@ViewInject(R.id.nextPhoneLayout)
	private LinearLayout nextPhoneLayout;
	@ViewInject(R.id.BindPhoneLayout)
	private LinearLayout BindPhoneLayout;
	@ViewInject(R.id.finishPhoneLayout)
	private LinearLayout finishPhoneLayout;
	@ViewInject(R.id.finishBindPhone)
	private TextView finishBindPhone;
	/**
	 * These three are overwritten from the input fields at the start of every click, so each
	 * handler sees the current text.
	 */
	private String phoneNume = "";
	private String Certifycode = "";
	private String pwdcode = "";
	/**
	 * Loaded once in onCreate and then sent unchanged with the bind request.
	 */
	private String mInvitecode = "";
	private String mDeviceid = "";
	private int userID;
	/**
	 * Shared by both request methods; each call assigns a fresh RequestParams before posting.
	 */
	RequestParams params;
	private XutilsGetData xutilsGetData = new XutilsGetData();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent status bar flag and the tint exist only from API 19, so older devices
		// keep the default bar.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.red);
		}
		setContentView(R.layout.user_bind_phone_layout);
		// Injection must follow setContentView so the annotated fields resolve to views in this
		// layout. It must also precede initViewNull and initOnClick, which dereference those
		// fields.
		ViewUtils.inject(this);
		mInvitecode = SearchDB.getlocalCacheInvitecode(getApplicationContext());
		mDeviceid = Utils.getImei(getApplicationContext());
		// Yields 0 when no user ID is cached, and 0 is then what the bind request sends.
		userID = SearchDB.getlocalCacheUserID(getApplicationContext());
		initViewNull();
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

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Sets or clears only the translucent bit and leaves the other window flags unchanged.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	// 注册界面初检查，判断是正常按钮
	private void initViewNull() {
		// Only the look changes; the button stays clickable, and the click handler enforces a
		// non-empty number.
		if (setNextPhoneNum.getText().toString().length() == 0) {
			nextSubmit.setBackgroundResource(R.drawable.user_nickename_before_shape_bg);
			nextSubmit.setTextColor(Color.parseColor("#676767"));
		}
	}

	private void initOnClick() {
		nextSubmit.setOnClickListener(clickListener); // 下一步点击事件
		setNextPhoneNum.addTextChangedListener(new TextWatcher() {
			// 手机号输入监听
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed, so input made only of spaces does not highlight the button.
				String mName = s.toString().trim();
				if (mName.length() > 0) {
					nextSubmit.setBackgroundResource(R.drawable.user_nickename_after_shape_bg);
					nextSubmit.setTextColor(Color.parseColor("#FFFFFF"));
				}
			}
		});

		bindCertifycode.setOnClickListener(clickListener);
		setBindCodeNum.addTextChangedListener(bindTextListener);
		setBindpwdNum.addTextChangedListener(bindTextListener);
		bindSubmit.setOnClickListener(clickListener);
		bindOnBack.setOnClickListener(clickListener);
		finishSubmit.setOnClickListener(clickListener);
	}

	// 两个输入框是否都已输入，达到提交按钮变色
	TextWatcher bindTextListener = new TextWatcher() {
		/**
		 * 文本输入框改变后的监听方法
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Both fields must be non-empty, whichever one changed. The lengths here are
			// untrimmed, while the submit handler checks trimmed text.
			if (setBindCodeNum.length() > 0 && setBindpwdNum.length() > 0) {
				bindSubmit.setBackgroundResource(R.drawable.user_nickename_after_shape_bg);
				bindSubmit.setTextColor(Color.parseColor("#FFFFFF"));
			}
		}
	};

	/**
	 * One listener serves the back, next, get-code, submit and finish views; the view id picks the
	 * action.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		// 按钮监听
		@Override
		public void onClick(View v) {
			phoneNume = setNextPhoneNum.getText().toString().trim();
			Certifycode = setBindCodeNum.getText().toString().trim();
			pwdcode = setBindpwdNum.getText().toString().trim();
			switch (v.getId()) {
				case R.id.bindOnBack:
					finish();
					break;

				case R.id.nextSubmit:
					if (phoneNume.equals("")) {
						Toast.makeText(getApplicationContext(), "请输入手机号！", Toast.LENGTH_LONG).show();
						return;
					}
					// Numbers that Utils.isnumber rejects stop here with a toast and do not
					// advance the panel.
					if (!Utils.isnumber(phoneNume)) {
						Toast.makeText(getApplicationContext(), "您输入的手机号有误！", Toast.LENGTH_LONG).show();
						return;
					}
					// The agreement checkbox must be ticked to advance. Advancing switches panels
					// and greys the submit button again until both of its fields fill in. This
					// branch makes no network call; the code itself is requested only by the
					// bindCertifycode button.
					if (nextcheckBox.isChecked()) {
						nextPhoneLayout.setVisibility(View.GONE);
						BindPhoneLayout.setVisibility(View.VISIBLE);
						bindSubmit.setBackgroundResource(R.drawable.user_nickename_before_shape_bg);
						bindSubmit.setTextColor(Color.parseColor("#676767"));
						bindSubmitMessage.setText("已向手机" + phoneNume + "发送验证码");
					} else {
						Toast.makeText(getApplicationContext(), "请选择App用户协议！", Toast.LENGTH_LONG).show();
					}
					break;
				case R.id.bindCertifycode:
					if ("".equals(phoneNume)) {
						Toast.makeText(getApplicationContext(), "亲,手机号不能为空....", Toast.LENGTH_SHORT).show();
					} else {
						createCertifycode(phoneNume);
					}
					// The countdown starts whether or not a request was sent, so an empty phone
					// number still locks the button for 30 seconds.
					TimeCount timeCount = new TimeCount(30000, 1000);
					timeCount.start();
					break;
				case R.id.bindSubmit: // 提交按钮

					// Empty fields are rejected first. Only a password that Utils.isLetterNum
					// accepts triggers the request.
					if (pwdcode.equals("") || Certifycode.equals("")) {
						Toast.makeText(getApplicationContext(), "密码和验证码不能为空！", Toast.LENGTH_LONG).show();
						return;
					} else if (Utils.isLetterNum(pwdcode)) {
						SendBindPhoneQuest(phoneNume, Certifycode, pwdcode, mInvitecode, mDeviceid,userID);
					} else {
						Toast.makeText(getApplicationContext(), "您输入的密码不符合要求！", Toast.LENGTH_LONG).show();
					}
					break;
				case R.id.finishSubmit:
					finish();
					break;
			}
		}
	};

	// 验证码倒计时
	class TimeCount extends CountDownTimer {
		/**
		 * Created with 30000 ms in total and 1000 ms ticks by the get-code handler.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the button label and colour and re-enables it once the countdown ends.
			bindCertifycode.setText("获取验证码");
			bindCertifycode.setTextColor(Color.parseColor("#DF3031"));
			bindCertifycode.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The button stays disabled for the whole countdown, which prevents repeated code
			// requests. Integer division truncates, so 29,400 ms remaining shows as 29s.
			bindCertifycode.setEnabled(false);
			bindCertifycode.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
			bindCertifycode.setTextColor(Color.parseColor("#cecece"));
		}
	}

	// 获取验证码接口
	private void createCertifycode(String phoneNum) {
		String url = "http://203.0.113.10/api/reg/sms";
		try {
			params = new RequestParams();
			JSONObject jsonSlot = new JSONObject();
			jsonSlot.put("mobileNO", phoneNum);
			// The request body is JSON carrying mobileNO and type 1, sent as a UTF-8 string
			// entity.
			jsonSlot.put("type", 1);
			StringEntity body = null;
			body = new StringEntity(jsonSlot.toString(), HTTP.UTF_8);
			params.setBodyEntity(body);
		} catch (Exception e) {
			LogUtils.i("RegisterActivity createCertifycode exception:" + e);
		}

		// Without a network connection nothing is sent and the user sees no message. onFail
		// ignores errors too.
		if (CommonUtil.isNetWork(BindPhoneNumActivty.this)) {
			xutilsGetData.xUtilsHttpPost(BindPhoneNumActivty.this, url, params, new XutilsGetData.CallBackHttp() {
				@Override
				public void handleData(String json) {
					// Every response is handed to processCertifycodeResponseData, which shows the
					// server's msg.
					processCertifycodeResponseData(json);
				}

				@Override
				public void onFail(String fail) {

				}
			}, true);
		}
	}

	private void SendBindPhoneQuest(String phoneNum, String mSmscode, String mPassword, String mInvitecode, String mDeviceid,int userID) {
		String url = "http://203.0.113.10/api/reg";
		try {
			params = new RequestParams();
			// The body adds smsCode, password, inviteCode, device_num and ttuserid to the mobile
			// number.
			JSONObject jsonSlot = new JSONObject();
			jsonSlot.put("mobileNO", phoneNum);
			jsonSlot.put("smsCode", mSmscode);
			jsonSlot.put("password", mPassword);
			jsonSlot.put("inviteCode", mInvitecode);
			jsonSlot.put("device_num", mDeviceid);
			jsonSlot.put("ttuserid",userID);
			StringEntity body = null;
			body = new StringEntity(jsonSlot.toString(), HTTP.UTF_8);
			params.setBodyEntity(body);
		} catch (Exception e) {
			LogUtils.i("BindPhoneNum exception:" + e);
		}

		if (CommonUtil.isNetWork(BindPhoneNumActivty.this)) {
			xutilsGetData.xUtilsHttpPost(BindPhoneNumActivty.this, url, params, new XutilsGetData.CallBackHttp() {
				@Override
				public void handleData(String json) {
					LogUtils.i("devlog","BindPhoneNum  handleData :" + json);
					try {
						JSONObject jsonObj = new JSONObject(json);
						// A missing or null statusCode counts as 0 and is treated as a failure.
						// Any non-200 code shows the server msg and keeps the current panel.
						int code = jsonObj.isNull("statusCode") ? 0 : jsonObj.getInt("statusCode");
						if (code != 200) {
							Toast.makeText(BindPhoneNumActivty.this, jsonObj.optString("msg"), Toast.LENGTH_SHORT).show();
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}
					// On success the completion panel shows phoneNume, which holds the number read
					// at the submit click.
					BindPhoneLayout.setVisibility(View.GONE);
					finishPhoneLayout.setVisibility(View.VISIBLE);
					finishBindPhone.setText(phoneNume);
				}

				@Override
				public void onFail(String fail) {
					LogUtils.i("devlog","BindPhoneNum  onFail :" + fail );
				}
			}, true);
		} else
			xutilsGetData.getData(BindPhoneNumActivty.this,url,null);
	}

	// 处理获取验证码接口的返回数据
	private void processCertifycodeResponseData(String data) {
		try {
			JSONObject jsonObj = new JSONObject(data);
			// The defaults stay in place when the keys are absent: code 0 and an empty message.
			int code = 0;
			String mgs = "";
			if (!jsonObj.isNull("statusCode")) {
				code = jsonObj.getInt("statusCode");
			}

			if (!jsonObj.isNull("msg")) {
				mgs = jsonObj.getString("msg");
			}
			// All three branches show the same server msg, so the 200 and 420 cases look identical
			// to the user.
			if (code == 200) {// 验证码发送成功
				Toast.makeText(BindPhoneNumActivty.this, mgs, Toast.LENGTH_SHORT).show();
			} else if (code == 420) {// 手机号已注册
				Toast.makeText(BindPhoneNumActivty.this, mgs, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(BindPhoneNumActivty.this, mgs, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
		super.finish();
		onDestroy();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
