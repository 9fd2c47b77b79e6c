/*
 * Shows the user's points balance and its yuan value, and sends point-exchange requests to a
 * remote finance endpoint. onCreate reads the login token from local cache and the starting
 * balance from the launching Intent, then initView fills the labels and wires a single click
 * listener to the back, exchange-all and submit buttons. Both exchange paths go through
 * SendIntegralRequest, and any server reply is parsed by showIntegralResult. That method rewrites
 * the integral field and the same three labels, so later button checks use the balance the server
 * returned.
 */
package com.norbelia.zixun.activitys;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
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

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class Revenue_jifen_actviity extends Activity {
	@ViewInject(R.id.jifenOnBack)
	private TextView jifenOnBack;
	@ViewInject(R.id.jifenValue)
	private TextView jifenValue;
	@ViewInject(R.id.getIntegral)
	private TextView getIntegral;
	@ViewInject(R.id.moreIntegral)
	private TextView moreIntegral;
	@ViewInject(R.id.allExchangeIntegral)
	private TextView allExchangeIntegral;
	@ViewInject(R.id.OfExchangeIntegral)
	private EditText OfExchangeIntegral;
	@ViewInject(R.id.submitIntegral)
	private TextView submitIntegral;
	/**
	 * Current points balance: taken from the "integral" extra (0 if absent), then replaced by the
	 * server's value after each successful reply.
	 */
	int integral;
	String mToken = "";
	/**
	 * Fields filled from the server reply; only rIntegral is shown on screen, and it stays 0 until
	 * a reply carries "integral".
	 */
	int rbalance, rincomeToday, rincomeTotal, rIntegral, smIntegral;
	private XutilsGetData xutilsGetData = new XutilsGetData();
	RequestParams params;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Translucent status and a red tint are set only from API 19, where
		// FLAG_TRANSLUCENT_STATUS exists.
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(Revenue_jifen_actviity.this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.red);
		}
		setContentView(R.layout.revenue_jifen_activity_layout);
		// Injection must follow setContentView so the annotated views resolve; initView below
		// relies on them being non-null.
		ViewUtils.inject(this);
		mToken = SearchDB.getlocalCacheToken(getApplicationContext());
		integral = getIntent().getIntExtra("integral", 0);
		initView();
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

	private void initView() {
		jifenOnBack.setOnClickListener(jifenListener);
		jifenValue.setText(integral + "");
		getIntegral.setText(integral + "");
		// 10000 points equal one yuan, using float division: 25000 points show as "￥2.5".
		float more = (float) integral / 10000;// 金钱积分转换
		moreIntegral.setText("￥" + more);
		allExchangeIntegral.setOnClickListener(jifenListener);
		submitIntegral.setOnClickListener(jifenListener);
	}

	View.OnClickListener jifenListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.jifenOnBack:
				finish();
				break;
			case R.id.allExchangeIntegral:// 全部兑换
				// The threshold is strict and applies to the held balance: 100000 points is
				// refused, 100001 is allowed. When allowed, the whole balance is sent as the
				// amount.
				if (integral > 100000) {// 当前的积分能否够多
					if (!"".equals(mToken)) {
						SendIntegralRequest(mToken, integral);
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"亲，你现在的积分不够哟！继续加油！", Toast.LENGTH_LONG).show();
					OfExchangeIntegral.setText("");
				}
				break;
			case R.id.submitIntegral:
				// 积分兑换提交
				String ss = OfExchangeIntegral.getText().toString().trim();
				// Same balance threshold as exchange-all; the typed amount is only parsed here and
				// is not compared against the balance.
				if (integral > 100000) {// 判断当前的是否够多
					if (ss.length() != 0) {
						try {
							smIntegral = Integer.parseInt(ss);
						} catch (NumberFormatException e) {
							Toast.makeText(getApplicationContext(), "请输入有效的兑换积分",
									Toast.LENGTH_LONG).show();
							OfExchangeIntegral.setText("");
							// Leaves the switch early so nothing is sent for non-numeric input
							// such as "abc".
							break;
						}
						// With an empty token nothing is sent, but the input box is still cleared.
						if (!"".equals(mToken)) {
							SendIntegralRequest(mToken, smIntegral);
						}
						OfExchangeIntegral.setText("");
					} else {
						Toast.makeText(getApplicationContext(), "你当前还没有输入兑换积分",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "亲，你现在的积分不够哟！继续加油！",
							Toast.LENGTH_LONG).show();
					OfExchangeIntegral.setText("");
				}
				break;
			}
		}

	};

	private void SendIntegralRequest(String token, int data) {
		String url = "http://203.0.113.10/api/finance/integral";
		// With a network, the amount is posted as a JSON body; without one, the URL is fetched
		// through getData with no parameters instead.
		if (CommonUtil.isNetWork(getApplicationContext())) {
			try {
				params = new RequestParams();
				JSONObject obj = new JSONObject();
				obj.put("token", token);
				// Body shape: {"token": ..., "numberOfExchangeIntegral": amount}, sent as UTF-8.
				obj.put("numberOfExchangeIntegral", data);
				StringEntity entity = new StringEntity(obj.toString(), "UTF-8");
				params.setBodyEntity(entity);
			} catch (Exception e) {
				e.printStackTrace();
			}
			xutilsGetData.xUtilsHttpPost(Revenue_jifen_actviity.this, url,
					params, new XutilsGetData.CallBackHttp() {

						@Override
						public void onFail(String data) {

						}

						@Override
						public void handleData(String data) {
							showIntegralResult(data);

						}
					}, false);
			// Logs the requested amount, not the server response, which arrives later through
			// handleData.
			LogUtils.i("devtag", "Revenue_jifen_actviity    handleData :"
					+ data);
		} else {
			String resultdata = xutilsGetData.getData(
					Revenue_jifen_actviity.this, url, null);
			// The reply is parsed only when getData returns a non-null string.
			if (resultdata != null) {
				showIntegralResult(resultdata);
			}
		}
	}

	private void showIntegralResult(String data) {
		try {
			JSONObject obj = new JSONObject(data);
			// Only a statusCode of 200 with a non-null result updates state; a missing statusCode
			// makes getInt throw, and the catch ignores it.
			if (obj.getInt("statusCode") == 200) {
				if (!obj.isNull("result")) {
					JSONObject resultObj = obj.optJSONObject("result");
					if (!resultObj.isNull("balance")) {
						rbalance = resultObj.getInt("balance");
					}
					if (!resultObj.isNull("incomeToday")) {
						rincomeToday = resultObj.getInt("incomeToday");
					}
					if (!resultObj.isNull("incomeTotal")) {
						rincomeTotal = resultObj.getInt("incomeTotal");
					}
					if (!resultObj.isNull("integral")) {
						rIntegral = resultObj.getInt("integral");
						// Syncing the field keeps the next threshold check in onClick in step with
						// the balance now on screen.
						integral = rIntegral;
					}
					// 更新UI
					jifenValue.setText(rIntegral + "");
					getIntegral.setText(rIntegral + "");
					float more = (float) rIntegral / 10000;// 金钱积分转换
					moreIntegral.setText("￥" + more);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
