/*
 * Shows the result of a daily sign-in from three optional intent extras: the points earned, their
 * cash value and the days signed this month. An absent extra leaves its line with the layout's
 * text, except the points line, which then says there is no sign-in info.
 */
package com.norbelia.zixun.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.dalteren.zixun.R;

import java.util.ArrayList;

/**
 * 签到结果：本次获得的积分和本月已签到的日期
 */
public class CheckDailyActivity extends Activity {

	@ViewInject(R.id.CheckDilyOnBack)
	private TextView CheckDilyOnBack;
	@ViewInject(R.id.SignCheckMoney)
	private TextView SignCheckMoney;
	@ViewInject(R.id.signMoney)
	private TextView signMoney;
	@ViewInject(R.id.myDate)
	private TextView myDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_daily_activity_layout);
		ViewUtils.inject(this);
		// Read as Serializable and cast, so the sender must put boxed Double values; any other
		// type throws ClassCastException here.
		Double rewardAmount = (Double) getIntent().getSerializableExtra("rewardAmount");
		Double money = (Double) getIntent().getSerializableExtra("SignMoney");
		ArrayList<String> checkSign = getIntent().getStringArrayListExtra("CheckSign");
		if (rewardAmount != null) {
			// intValue truncates, so 12.7 shows as 12.
			SignCheckMoney.setText("获得签到积分" + rewardAmount.intValue());
		} else {
			SignCheckMoney.setText("暂无签到信息");
		}
		if (money != null) {
			signMoney.setText("折合￥" + money);
		}
		if (checkSign != null) {
			// Days are joined after a colon with the enumeration comma: ["3","5"] becomes
			// 本月已签到2天：3日、5日, and an empty list gives only 本月已签到0天.
			StringBuilder days = new StringBuilder("本月已签到" + checkSign.size() + "天");
			for (int i = 0; i < checkSign.size(); i++) {
				days.append(i == 0 ? "：" : "、").append(checkSign.get(i)).append("日");
			}
			myDate.setText(days.toString());
		}
		CheckDilyOnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both analytics SDKs need paired onResume/onPause calls to measure time spent on this
		// page.
		StatService.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPause(this);
	}
}
