/*
 * Shows a task screen with two rows, each colored and labeled as done or not done from flags
 * cached by SearchDB. onCreate tints the system bars on KitKat and later, injects the annotated
 * views, reads both flags and then paints the rows in initView. The flags are read only in
 * onCreate, so returning from the screens opened by the two public click methods does not repaint
 * the rows.
 */
package com.norbelia.zixun.activitys;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norbelia.zixun.Setting_Utils.SearchDB;
import com.umeng.analytics.MobclickAgent;
import com.dalteren.zixun.R;
import com.zxing.view.widget.SystemBarTintManager;

public class NewTaskActivity extends Activity {
	
	@ViewInject(R.id.newTaskOnBack)
	private TextView TaskOnBack;
	@ViewInject(R.id.taskFinishview1)
	private View taskFinishview1;
	@ViewInject(R.id.taskFinishView)
	private TextView taskFinishView;
	@ViewInject(R.id.Taskview2)
	private View Taskview2;
	@ViewInject(R.id.taskFinishView2)
	private TextView taskFinishView2;
	
	/**
	 * Only the value 1 counts as done; any other cached value shows the row as not done.
	 */
	int flag=0;
	int signFlag=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 设置透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			// With the translucent flag set, the tint manager paints the red status and navigation
			// bars at full opacity.
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarAlpha(1f);//在这设置statusbar的透明度
			tintManager.setStatusBarTintResource(R.color.red); // 通知栏所需颜色 --
			// red
			// Navigation Bar 所需颜色
			tintManager.setNavigationBarTintEnabled(true);
			tintManager.setNavigationBarAlpha(1f);
			tintManager.setNavigationBarTintResource(R.color.red); // 导航栏所需颜色 --
			// red
		}
		
		setContentView(R.layout.new_task_activity);
		// Injection has to follow setContentView, because the annotated fields are looked up in
		// the inflated layout and would stay null before it.
		ViewUtils.inject(this);
		
		//得到任务完成标记
		flag = SearchDB.getlocalCachepre_flag(getApplicationContext());
		
		//获取签到标识1
		signFlag= SearchDB.getlocalCacheSign_flag(getApplicationContext());
		
		// initView reads both flags, so it has to run after they are loaded.
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each analytics call here is paired with the matching one in onPause.
		StatService.onResume(this);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPause(this);
	}

	//设置透明状态栏
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR sets only the translucent-status bit and keeps the other window flags; AND with
			// the complement clears only that bit.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		// The edited params take effect only once they are written back to the window.
		win.setAttributes(winParams);
	}
	
	/**
	 * 初始化视图
	 * */
	private void initView(){
		TaskOnBack.setOnClickListener(NewTaskListener);
		
		// For example, a cached 1 gives a gray row labeled completed, and a cached 0 gives a red
		// row labeled not completed.
		if(flag==1){
			taskFinishview1.setBackgroundColor(Color.parseColor("#838383"));
			taskFinishView.setText("已完成");
		}else{
			taskFinishview1.setBackgroundColor(Color.parseColor("#ff0000"));
			taskFinishView.setText("未完成");
		}
		
		if(signFlag==1){
			Taskview2.setBackgroundColor(Color.parseColor("#838383"));
			taskFinishView2.setText("已完成");
		}else{
			Taskview2.setBackgroundColor(Color.parseColor("#ff0000"));
			taskFinishView2.setText("未完成");
		}
		
	}
	
	/**
	 * 点击事件
	 * */
	View.OnClickListener NewTaskListener =new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the back view is given this listener, so the default branch does nothing.
			switch(v.getId()){
			case R.id.newTaskOnBack:
				NewTaskActivity.this.finish();
				break;
			default:
				break;
			}
		}
	}; 
	
	/**
	 * "完善个人信息"完成
	 * @param view
	 */
	public void finishPersonalClick(View view) {
		startActivity(new Intent(this, PersonalSettingActivity.class));
	}
	/**
	 * "每日签到"完成
	 * @param view
	 */
	public void finishDalyCheckClick(View view) {
		startActivity(new Intent(this, DailyCheckActivity.class));
	}

	

}
