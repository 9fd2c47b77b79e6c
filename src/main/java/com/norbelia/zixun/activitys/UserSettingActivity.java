/*
 * Builds the user settings screen, with night mode, a font level picker, cache clearing, links to
 * the password and about pages, and logout. onCreate reads the night-mode flag and font level from
 * the "userInfo" preferences, tints the system bars on KitKat and later, and then calls setTheme.
 * setTheme inflates the layout through a day or night themed context, injects the annotated view
 * fields and only then calls inintView to attach listeners, so that order must be kept. Later
 * night-mode toggles do not re-inflate the layout; changeMode flips the stored flag and
 * setThemeSimple recolors the existing views.
 */
package com.norbelia.zixun.activitys;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norbelia.zixun.Setting_Utils.SearchDB;
import com.norbelia.zixun.conent_frament.SheZhiFrament;
import com.norbelia.zixun.utils.DataCleanManager;
import com.norbelia.zixun.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.dalteren.zixun.R;
import com.zxing.view.widget.SystemBarTintManager;

public class UserSettingActivity extends Activity{
	@ViewInject(R.id.UpdateUserPasswordClick)
	RelativeLayout UpdateUserPasswordClick;
	@ViewInject(R.id.UpdateUserPasswordClickTextview)
	TextView UpdateUserPasswordClickTextView;
	@ViewInject(R.id.AboutUsClick)
	RelativeLayout AboutUsClick;
	@ViewInject(R.id.AboutUsClickTextview)
	TextView AboutUsClickTextView;
	@ViewInject(R.id.myquit)
	TextView myquit;
	@ViewInject(R.id.TuisongTextview)
	TextView TuisongTextView;
	@ViewInject(R.id.YejianTextview)
	TextView YejianTextView;
	@ViewInject(R.id.appFontSize)
    TextView AppFontSizeTextView;
	@ViewInject(R.id.ClearMemoryTextview)
	TextView ClearMemoryTextView;
	@ViewInject(R.id.FeedbackTextview)
	TextView FeedbackTextView;
	@ViewInject(R.id.AppEvaluationTextview)
	TextView AppEvaluationTextView;
	
	@ViewInject(R.id.settingOnBack)
	ImageView onBackClick;
	@ViewInject(R.id.clearMemorySize)
	TextView cachSize;
	@ViewInject(R.id.pushMessageSwitch)
	ToggleButton  pushMessageSwitch;
	@ViewInject(R.id.NightModeSwitch)
	ToggleButton  NightModeSwitch;
	@ViewInject(R.id.AppContextFont)
	RelativeLayout AppContextFont;
	@ViewInject(R.id.ClearMemoryLayout)
	RelativeLayout ClearMemoryLayout;
	@ViewInject(R.id.FeedbackLayout)
	RelativeLayout FeedbackLayout;
	@ViewInject(R.id.AppEvaluationLayout)
	RelativeLayout AppEvaluationLayout;
	
	@ViewInject(R.id.TuisongLayout)
	RelativeLayout TuisongLayout;
	@ViewInject(R.id.YejianLayout)
	RelativeLayout YejianLayout;
	@ViewInject(R.id.AppContextFontTextview)
	TextView AppContextFontTextView;
	
	@ViewInject(R.id.mainLayout)
	LinearLayout mainLayout;
	@ViewInject(R.id.settingLayout)
	LinearLayout settingLayout;
	@ViewInject(R.id.MyScrollview)
	ScrollView MyScrollview;
	@ViewInject(R.id.myquitLayout)
	LinearLayout myquitLayout;
	/**
	 * Night-mode state loaded from the "yejian" key. changeMode inverts it, and setTheme and
	 * setThemeSimple read it to pick colors.
	 */
	private boolean mYejianFlag = false;
	/**
	 * Application context used for cache size and cleaning, instead of the activity itself.
	 */
	private Context mContext;
	/**
	 * Read once in onCreate and shown in AppFontSizeTextView. It is empty when nothing has been
	 * stored, so the label starts blank; the popup updates the label directly and never updates
	 * this field.
	 */
	private String fontlevel = "";//setting font level
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Must be set before setTheme, because inintView calls refreshCachSize, which uses
    	// mContext.
    	mContext = getApplicationContext();
    	//user setting ji get save state
    	mYejianFlag  = getSharedPreferences("userInfo", MODE_PRIVATE).getBoolean("yejian", false);
    	//接下来获取朱题设置的字体大小，并初始化字体
    	fontlevel = getSharedPreferences("userInfo", MODE_PRIVATE).getString("fontlevel", "");
    	// FLAG_TRANSLUCENT_STATUS only exists from API 19, so below KitKat the bars keep their
    	// default look and only the layout is built.
    	if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
    		setTranslucentStatus(true);
    		    SystemBarTintManager tintManager = new SystemBarTintManager(this);
    		    tintManager.setStatusBarTintEnabled(true);
    		    // 使用颜色资源
    		    tintManager.setStatusBarAlpha(1.0f);
    		    tintManager.setStatusBarTintResource(R.color.red);
    		    tintManager.setNavigationBarTintEnabled(true);
    		    tintManager.setNavigationBarAlpha(1.0f);
    		    tintManager.setNavigationBarTintResource(R.color.red);
    	}
    	// Kept last so that both preference values above are already loaded when the layout is
    	// inflated and initialised.
    	setTheme();
	}

    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Both analytics SDKs are paired with the matching onPause calls below so they can measure
    	// time on this page.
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
     * Sets the translucent-status bit with OR or clears it with AND-NOT on the window attributes;
     * here it is only called with true.
     */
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
    /**
     * Shows the size text from DataCleanManager; on any exception the label keeps its old text and
     * the error is only logged. It runs at init and after each cache clean.
     */
    private void refreshCachSize(){
    	try {
    		String mysize = DataCleanManager.getCacheSize(mContext);
    		cachSize.setText(mysize);
		} catch (Exception e) {
			LogUtils.i("appdebug", "UserSettingActivity inintView exception:"+e);
		}
    }
	/**
	 * Requires injected fields. pushMessageSwitch gets no initial state, so it shows the layout
	 * default.
	 */
	private void inintView() {
        onBackClick.setOnClickListener(userSettingListener);
        myquit.setOnClickListener(userSettingListener);
        UpdateUserPasswordClick.setOnClickListener(userSettingListener);
        AboutUsClick.setOnClickListener(userSettingListener);
        AppFontSizeTextView.setText(fontlevel);//set app font
        AppContextFont.setOnClickListener(userSettingListener);
        ClearMemoryLayout.setOnClickListener(userSettingListener);
        FeedbackLayout.setOnClickListener(userSettingListener);
        AppEvaluationLayout.setOnClickListener(userSettingListener);
        refreshCachSize();
        pushMessageSwitch.setOnCheckedChangeListener(setCheckedListener);
        // The checked state is set before the listener is attached. If the order were reversed,
        // setChecked(true) would fire changeMode and flip the stored flag back to false.
        NightModeSwitch.setChecked(mYejianFlag);
        NightModeSwitch.setOnCheckedChangeListener(setCheckedListener);
	}
	//点击事件
	View.OnClickListener userSettingListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.settingOnBack:
				finish();
				break;
			case R.id.AppContextFont://设置APPV字体大小
            	setAppFontPopuView();
				break;
			case R.id.UpdateUserPasswordClick://修改密码
				Intent it = new Intent(UserSettingActivity.this,UserSettingPasswordActivity.class);
				it.putExtra("pwdTitle", "修改密码");
            	startActivity(it);
				break;
			case R.id.ClearMemoryLayout://清除缓存
				mydialog();
				break;
			case R.id.AboutUsClick://关于我们
				Intent Ustask = new Intent(UserSettingActivity.this,TaskWebViewActiivty.class);
		    	Ustask.putExtra("taskWebView", "关于我们");
		    	startActivity(Ustask);
				break;
			case R.id.myquit://用户注销退出，清除用户信息
				// Logout hands the same "userInfo" preferences that hold the night-mode and font
				// keys to SearchDB.removeDb. It then sends message 1 to the static handler on
				// SheZhiFrament and closes this screen.
				SearchDB.removeDb(getSharedPreferences("userInfo",MODE_PRIVATE));
				SheZhiFrament.handle.sendEmptyMessage(1);
				finish();
				break;
			default:
				Toast.makeText(UserSettingActivity.this, "我们正在努力", Toast.LENGTH_LONG).show();
				break;
			}
			
		}
	};
    /**
     * Only NightModeSwitch has real handling, and the push switch reaches the default toast.
     * isChecked is ignored: each change just inverts mYejianFlag, so the switch matches the flag
     * only because inintView syncs it first. changeMode must run before setThemeSimple, which
     * reads the new flag.
     */
    CompoundButton.OnCheckedChangeListener setCheckedListener =new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.NightModeSwitch:
				changeMode();
				setThemeSimple();
				break;
			default:
				Toast.makeText(getApplicationContext(), "我们正在努力...", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	/**
	 * Asks for confirmation before clearing. The positive button wipes data through
	 * DataCleanManager and then refreshes the size label; the negative button does nothing beyond
	 * closing the dialog.
	 */
	private void mydialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle("提示");
		builder.setMessage("确定要删除所有缓存么？离线内容及图片均会被清楚。");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				DataCleanManager.cleanApplicationData(mContext);
				refreshCachSize();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {	
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	/**
	 * Writes the inverted value with commit, which saves synchronously before returning, then
	 * mirrors it in the field. For example, true stores false and sets the field to false.
	 */
	private void changeMode(){
		if (mYejianFlag) {
			  getSharedPreferences("userInfo", MODE_PRIVATE).edit().putBoolean("yejian",false).commit();
			mYejianFlag = false;
		}else{
			getSharedPreferences("userInfo", MODE_PRIVATE).edit().putBoolean("yejian",true).commit();
			mYejianFlag = true;
		}
	}
 /**
  * Recolors the already inflated views without rebuilding them. The three outer containers get
  * #A0A0A2 in both modes; rows are #383838 at night and #fafafa by day, and row text is #f3f3f3 at
  * night and #383838 by day.
  */
 @SuppressWarnings("deprecation")
private void setThemeSimple(){
	 if (mYejianFlag) {
		    mainLayout.setBackgroundColor(Color.parseColor("#A0A0A2"));
			settingLayout.setBackgroundColor(Color.parseColor("#A0A0A2"));
			MyScrollview.setBackgroundColor(Color.parseColor("#A0A0A2"));
			UpdateUserPasswordClick.setBackgroundColor(Color.parseColor("#383838"));
			AboutUsClick.setBackgroundColor(Color.parseColor("#383838"));
			myquitLayout.setBackgroundColor(Color.parseColor("#383838"));
			TuisongLayout.setBackgroundColor(Color.parseColor("#383838"));
			AppContextFont.setBackgroundColor(Color.parseColor("#383838"));
			YejianLayout.setBackgroundColor(Color.parseColor("#383838"));
			ClearMemoryLayout.setBackgroundColor(Color.parseColor("#383838"));
			FeedbackLayout.setBackgroundColor(Color.parseColor("#383838"));
			AppEvaluationLayout.setBackgroundColor(Color.parseColor("#383838"));
		    UpdateUserPasswordClickTextView.setTextColor(Color.parseColor("#f3f3f3"));
		    AboutUsClickTextView.setTextColor(Color.parseColor("#f3f3f3"));
			myquit.setTextColor(Color.parseColor("#f3f3f3"));
			TuisongTextView.setTextColor(Color.parseColor("#f3f3f3"));
			YejianTextView.setTextColor(Color.parseColor("#f3f3f3"));
			AppContextFontTextView.setTextColor(Color.parseColor("#f3f3f3"));
			ClearMemoryTextView.setTextColor(Color.parseColor("#f3f3f3"));
			FeedbackTextView.setTextColor(Color.parseColor("#f3f3f3"));
			AppEvaluationTextView.setTextColor(Color.parseColor("#f3f3f3"));
		    
		}else{
			mainLayout.setBackgroundColor(Color.parseColor("#A0A0A2"));
			settingLayout.setBackgroundColor(Color.parseColor("#A0A0A2"));
			MyScrollview.setBackgroundColor(Color.parseColor("#A0A0A2"));
			UpdateUserPasswordClick.setBackgroundColor(Color.parseColor("#fafafa"));
			AboutUsClick.setBackgroundColor(Color.parseColor("#fafafa"));
			myquitLayout.setBackgroundColor(Color.parseColor("#fafafa"));
			TuisongLayout.setBackgroundColor(Color.parseColor("#fafafa"));
			AppContextFont.setBackgroundColor(Color.parseColor("#fafafa"));
			YejianLayout.setBackgroundColor(Color.parseColor("#fafafa"));
			ClearMemoryLayout.setBackgroundColor(Color.parseColor("#fafafa"));
			FeedbackLayout.setBackgroundColor(Color.parseColor("#fafafa"));
			AppEvaluationLayout.setBackgroundColor(Color.parseColor("#fafafa"));
		
		    UpdateUserPasswordClickTextView.setTextColor(Color.parseColor("#383838"));
		    AboutUsClickTextView.setTextColor(Color.parseColor("#383838"));
			myquit.setTextColor(Color.parseColor("#383838"));
			TuisongTextView.setTextColor(Color.parseColor("#383838"));
			YejianTextView.setTextColor(Color.parseColor("#383838"));
			AppContextFontTextView.setTextColor(Color.parseColor("#383838"));
			ClearMemoryTextView.setTextColor(Color.parseColor("#383838"));
			FeedbackTextView.setTextColor(Color.parseColor("#383838"));
			AppEvaluationTextView.setTextColor(Color.parseColor("#383838"));
		
		}
  	
 }
 /**
  * Picks AppTheme_night or AppTheme_day from mYejianFlag. cloneInContext makes the inflater
  * resolve theme attributes from that style. It runs only from onCreate, so the style applies when
  * the screen opens, and later toggles rely on setThemeSimple.
  */
 private void setTheme(){
		Context contextThemeWrapper = null;
		if (mYejianFlag) {
			 contextThemeWrapper = new ContextThemeWrapper(getApplicationContext(), R.style.AppTheme_night);//重新设定主题
		}else{
			contextThemeWrapper = new ContextThemeWrapper(getApplicationContext(), R.style.AppTheme_day);//重新设定主题
		}
		LayoutInflater inflater = getLayoutInflater();
	    View view = inflater.cloneInContext(contextThemeWrapper).inflate(R.layout.user_setings_layout, null);
	    //在实例化布局管理器后 添加下面这个语句
	    view.setFitsSystemWindows(true);
	    LinearLayout tempmainLayout = (LinearLayout) view.findViewById(R.id.mainLayout);
	  tempmainLayout.setFitsSystemWindows(true);
	   setContentView(view);
	   // Must follow setContentView, because injection looks the annotated ids up in the content
	   // view just set.
	   ViewUtils.inject(this);
	   inintView();
}
 /**
  * 设置字体大小
  */
 private void setAppFontPopuView(){
	 // Full display width and content height. getWidth on Display is deprecated, which is why the
	 // method suppresses deprecation warnings.
	 PopupWindow popu = new PopupWindow(getWindowManager().getDefaultDisplay().getWidth(), LayoutParams.WRAP_CONTENT); 
	 View view  =View.inflate(this, R.layout.set_app_font_popu_view, null);
	 popu.setContentView(view);
	 popu.setFocusable(true);
	 // A background drawable is set together with focusable and outside-touchable so that a touch
	 // outside the popup dismisses it.
	 popu.setBackgroundDrawable(new BitmapDrawable(getResources()));
	 popu.setOutsideTouchable(true);
	 // Dims the whole window to 0.2 while the popup is open. onDismiss restores 1.0 on every
	 // dismiss path, including an outside touch, an option tap or Cancel.
	 backgroundAlpha(0.2f);
	 popu.setOnDismissListener(new OnDismissListener() {
		
		@Override
		public void onDismiss() {
			backgroundAlpha(1.0f);
		}
	});
	 popu.showAtLocation(mainLayout, Gravity.BOTTOM, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
     LinearLayout fontSmall = (LinearLayout) view.findViewById(R.id.setFontSmall);
     fontSmall.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {				
			// Each option stores its displayed label itself ("小", "中", "大" or "超大") under
			// "fontlevel", updates the label and dismisses the popup. onCreate reads that same
			// string back into the label next time.
			getSharedPreferences("userInfo", MODE_PRIVATE).edit().putString("fontlevel", "小").commit();
			AppFontSizeTextView.setText("小");
			popu.dismiss();
		}
	});
     LinearLayout fontNormal = (LinearLayout) view.findViewById(R.id.setFontNormal);
     fontNormal.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getSharedPreferences("userInfo", MODE_PRIVATE).edit().putString("fontlevel", "中").commit();
			AppFontSizeTextView.setText("中");
			popu.dismiss();
		}
	});
     LinearLayout fontBig = (LinearLayout) view.findViewById(R.id.setFontBig);
     fontBig.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {	
			getSharedPreferences("userInfo", MODE_PRIVATE).edit().putString("fontlevel", "大").commit();
			AppFontSizeTextView.setText("大");
			popu.dismiss();
		}
	});
     LinearLayout fontVeryLarge = (LinearLayout) view.findViewById(R.id.setFontVeryLarge);
     fontVeryLarge.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {	
			getSharedPreferences("userInfo", MODE_PRIVATE).edit().putString("fontlevel", "超大").commit();
			AppFontSizeTextView.setText("超大");
			popu.dismiss();
		}
	});
     // Cancel only dismisses the popup; nothing is saved, and the dismiss listener restores the
     // window alpha.
     LinearLayout userCancel = (LinearLayout) view.findViewById(R.id.userCancel);
     userCancel.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			popu.dismiss();
		}
	}); 
 }
 
 /**
  * Sets the alpha of the whole activity window, from 0.0 (transparent) to 1.0 (opaque), and
  * reapplies the attributes so the change takes effect.
  */
 public void backgroundAlpha(float bgAlpha)
 {
     WindowManager.LayoutParams lp = getWindow().getAttributes();
     lp.alpha = bgAlpha; //0.0-1.0
     getWindow().setAttributes(lp);
 }
}
