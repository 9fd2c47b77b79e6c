/*
 * Shows a splash layout and, after a 1.5-second timer, opens the main screen, stores false under
 * "isfirst" in the private "welcome" preferences, and finishes itself. onStop cancels the pending
 * timer, and onRestart schedules a fresh one, so coming back to this screen restarts the
 * countdown.
 */
package com.norbelia.zixun.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norbelia.zixun.activitys.MainActivity;
import com.dalteren.zixun.R;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends Activity{

	boolean isfirst;// 保存的函数，是否是第一次进入app，默认为true，第二次为false
	private Timer mTimer;
	@Override
	protected void onStop() {
		super.onStop();
		if (mTimer != null) {
			mTimer.cancel();
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		setView();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_xiaoyunzixun);
		initView();
	}
	private void initView() {
		// 从配置信息节点下获取名字为welcome的文件,返回一个boolean值，如果没有该值，则为true;
		isfirst = this.getSharedPreferences("welcome",  Context.MODE_PRIVATE).getBoolean("isfirst", true);			
			// Both branches schedule the same delayed launch, so the stored flag does not change
			// what happens here.
			if(isfirst){
				setView();
			}else{				
				setView();
			}		
	}
	
	// 延时后进入主页面
	private void setView() {
		// Each call makes a new Timer and overwrites the field, so onStop cancels only the most
		// recent one.
		mTimer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
				WelcomeActivity.this.getSharedPreferences("welcome",  Context.MODE_PRIVATE).edit().putBoolean("isfirst", false).commit();//保存配置信息
				WelcomeActivity.this.finish();
			}
		};
		// The task runs on the timer's background thread, not the UI thread.
		mTimer.schedule(task, 1500);//1.5秒后会进入app

	}
}
