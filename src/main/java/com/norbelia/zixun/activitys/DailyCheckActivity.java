/*
 * Daily sign-in screen: a tap on the check button or a strong shake posts the cached token to the
 * sign-in endpoint, then opens CheckDailyActivity with the reward, the sign money and the list of
 * signed days. onCreate reads the token and gets the sensor and vibrator services. onResume
 * registers this activity as the accelerometer listener and onPause removes it, so shakes only
 * count while the screen is in front. A shake sets isShaking, vibrates, animates the two images
 * and, 800 ms later on the UI thread, sends the request and clears the flag. Without a network it
 * shows a toast and opens CheckDailyActivity with no extras.
 */
package com.norbelia.zixun.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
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
import com.norbelia.zixun.utils.XutilsGetData;
import com.umeng.analytics.MobclickAgent;
import com.dalteren.zixun.R;
import com.zxing.view.widget.SystemBarTintManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyCheckActivity extends Activity implements SensorEventListener {

	@ViewInject(R.id.shakeUpImg)
	private ImageView shakeUpImg;
	@ViewInject(R.id.shakeDownImg)
	private ImageView shakeDownImg;
	@ViewInject(R.id.dilyCheckOnBack)
	private TextView dilyCheckOnBack;
	@ViewInject(R.id.clickDailyCheck)
	private TextView clickDailyCheck;
	
    XutilsGetData xutilsGetData = new XutilsGetData();
    RequestParams params;
    /**
     * Rebuilt on every request; holds each sign-in day from the response as a string.
     */
    ArrayList<String> listCheck;
    /**
     * Set only when the response result carries a non-null rewardAmount; otherwise it keeps its
     * earlier value, which is null until first set.
     */
    Double rewardAmount;
    String date1 = "";
    private String mUsername ;
    private String mToken ;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//透明状态栏
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.red);// 通知栏所需颜色
		}	
		// Both the click path and the shake path send this token.
		mToken = SearchDB.getlocalCacheToken(getApplicationContext());
		setContentView(R.layout.daily_check_activity_layout);
		// ViewUtils.inject resolves the @ViewInject ids against the content view, so it must run
		// after setContentView and before initView uses the fields.
		ViewUtils.inject(this);// 注入view和事件
		// Must be set here because onResume, which runs after onCreate, registers the listener
		// through it.
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		initView();
	}
	
	@SuppressLint("InlinedApi") 
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // on=true ORs the translucent-status bit into the window flags; false clears only that
            // bit through the inverted mask.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
	
	private void initView() {
		clickDailyCheck.setOnClickListener(dailyActivityListener);
		dilyCheckOnBack.setOnClickListener(dailyActivityListener);
	}
	
	View.OnClickListener dailyActivityListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// One listener serves both views and picks the action by view id.
			switch (v.getId()) {
			case R.id.dilyCheckOnBack:
				finish();
				break;
			case R.id.clickDailyCheck:
				SendDaySign(mToken);
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * 访问接口，获得每日签到信息
	 */
	private void SendDaySign(String mtoken) {
		String url = "http://203.0.113.10/api/user/sign";
		// A fresh list per call keeps days from an earlier response from piling up.
		listCheck = new ArrayList<String>();
		if (CommonUtil.isNetWork(DailyCheckActivity.this)) {
			try {
				params = new RequestParams(); // 默认编码UTF-8
				JSONObject jsonSlot = new JSONObject();
				jsonSlot.put("token", mtoken);
				StringEntity entity = new StringEntity(jsonSlot.toString(),
						"UTF-8");
				params.setBodyEntity(entity);
			} catch (Exception e) {
				// A failure while building the body is only logged; the post below still goes out
				// with whatever params holds.
				LogUtils.i("",
						"ShareUtils shareContent reportShareSuccess exception:"
								+ e);
			}
			xutilsGetData.xUtilsHttpPost(DailyCheckActivity.this, url, params,
					new XutilsGetData.CallBackHttp() {

						@Override
						public void handleData(String data) {
							JSONObject objResponse;
							try {
								objResponse = new JSONObject(data);
								// getString and getDouble throw JSONException when the key is
								// missing; the catch below swallows it, so no toast and no
								// navigation follow.
								String code = objResponse.getString("statusCode");
								Double signMoney = objResponse
										.getDouble("signMoney");
								// Only 200 (new sign-in) and 440 (already signed today) reach the
								// toast and the next screen; any other code does nothing.
								if (code.equals("200") || code.equals("440")) {
									if (objResponse.isNull("result")) {
								        
									} else {
										JSONObject objResult = objResponse
												.getJSONObject("result");
										if (objResult.isNull("rewardAmount")) {

										} else {
											rewardAmount = objResult
													.getDouble("rewardAmount");
										}
										// optJSONArray gives null when the key is absent, which
										// the loop guard handles; for [3,5] the list becomes
										// "3","5".
										JSONArray array = objResult.optJSONArray("signInDateTime");
										for (int i = 0; array != null && i < array.length(); i++){
											listCheck.add(array.getInt(i) + "");
										}
									}
									
									String mytoast = "";
									if (code.equals("200")) {
										mytoast = "获得签到积分" + rewardAmount + "...";
										Toast.makeText(getApplicationContext(), mytoast, Toast.LENGTH_LONG).show();
									}else
									    if (code.equals("440")){
									    	mytoast = "今日已签过到了...";
									    	Toast.makeText(getApplicationContext(), mytoast, Toast.LENGTH_LONG).show();;
									    }else{
									    	mytoast = "statusCode:" + code + "...";
									    	Toast.makeText(getApplicationContext(), mytoast, Toast.LENGTH_LONG).show();;
									    }
									// Opened for both 200 and 440 with the reward, sign money and
									// day list as extras.
									Intent it = new Intent(DailyCheckActivity.this,
											CheckDailyActivity.class);
									it.putExtra("rewardAmount", rewardAmount);
									it.putExtra("SignMoney", signMoney);
									it.putStringArrayListExtra("CheckSign", listCheck);
									startActivity(it);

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
							 Toast.makeText(DailyCheckActivity.this, data,
							 Toast.LENGTH_LONG).show();
						}
					}, false);
		} else {
			 Toast.makeText(DailyCheckActivity.this, "网络连接异常", Toast.LENGTH_LONG)
					.show();
			 // Offline, the next screen opens without any extras.
			 Intent it = new Intent(DailyCheckActivity.this, CheckDailyActivity.class);
			startActivity(it);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering here stops sensor delivery while the activity is hidden; it pairs with the
		// registration in onResume.
		sensorManager.unregisterListener(this);
		StatService.onPause(this); // 百度统计
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sensorManager.registerListener(
				this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL); 

		StatService.onResume(this); // 百度统计
		MobclickAgent.onResume(this);
	}

	SensorManager sensorManager = null;

	Vibrator vibrator = null;

	/**
	 * Set on the first strong shake and cleared only after the delayed request is sent, so further
	 * shakes in that 800 ms window are ignored.
	 */
	private boolean isShaking = false;

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		// values[0]:X轴，values[1]：Y轴，values[2]：Z轴
		float[] values = event.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			// 30 m/s² on any single axis is needed, well above gravity's roughly 9.8, so a device
			// at rest never fires; readings (5, 32, 9) trigger because |32| > 30.
			if (!isShaking && (Math.abs(values[0]) > 30 || Math.abs(values[1]) > 30 || Math
					.abs(values[2]) > 30)) {
				isShaking = true;
				LogUtils.d("sensor x ", "============ values[0] = " + values[0]);
				LogUtils.d("sensor y ", "============ values[1] = " + values[1]);
				LogUtils.d("sensor z ", "============ values[2] = " + values[2]);
				vibrator.vibrate(500);
				startAnimation();
				// TimerTask runs on a background thread, so the request, which shows toasts and
				// starts an activity, is sent through runOnUiThread.
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					
					@Override
					public void run() {
						// 回到主线程发起签到（内部会弹出Toast）
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								SendDaySign(mToken);
								isShaking = false;
							}
						});
					}
				}, 800);
				
			}
		}
	}

	private void startAnimation() {
		// The upper image moves up by 35% of its own height over 500 ms, then from 800 ms moves
		// back down by the same amount, so the combined offset returns to zero.
		AnimationSet animup = new AnimationSet(true);
		TranslateAnimation mup0 = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -0.35f);
		mup0.setDuration(500);
		TranslateAnimation mup1 = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.35f);
		mup1.setDuration(500);
		mup1.setStartOffset(800);
		animup.addAnimation(mup0);
		animup.addAnimation(mup1);
		shakeUpImg.startAnimation(animup);

		// The lower image mirrors the upper one with a smaller 15% step down and back, so the two
		// images part and then close.
		AnimationSet animdn = new AnimationSet(true);
		TranslateAnimation mdn0 = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.15f);
		mdn0.setDuration(500);
		TranslateAnimation mdn1 = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -0.15f);
		mdn1.setDuration(500);
		mdn1.setStartOffset(800);
		animdn.addAnimation(mdn0);
		animdn.addAnimation(mdn1);
		shakeDownImg.startAnimation(animdn);
	}

}
