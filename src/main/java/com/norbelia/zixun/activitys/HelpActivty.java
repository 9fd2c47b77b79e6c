/*
 * Help screen of four collapsible sections (login, love channel, comments, favourite) that behave
 * as an accordion: opening one closes the other three. Each section keeps a flag, a content layout
 * and an arrow icon in step; the shared click listener toggles the tapped section and calls the
 * setGone helpers for the rest. onCreate tints the status and navigation bars before setting the
 * layout, then injects views and wires the clicks. onResume and onPause report the screen to the
 * two analytics services.
 */
package com.norbelia.zixun.activitys;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.dalteren.zixun.R;
import com.zxing.view.widget.SystemBarTintManager;

public class HelpActivty extends Activity{

	@ViewInject(R.id.helpLoginLayout)
	private LinearLayout helpLoginLayout;
	@ViewInject(R.id.loveChannelImgLayout)
	private LinearLayout loveChannelImgLayout;
	@ViewInject(R.id.CommentsImgLayout)
	private LinearLayout CommentsImgLayout;
	@ViewInject(R.id.favouriteImgLayout)
	private LinearLayout favouriteImgLayout;
	@ViewInject(R.id.helpOnBack)
	private ImageView helpOnBack;
	@ViewInject(R.id.helpLoginTag)
	private ImageView helpLoginTag;
	@ViewInject(R.id.loveChannelTag)
	private ImageView loveChannelTag;
	@ViewInject(R.id.helpCommentTag)
	private ImageView helpCommentTag;
	@ViewInject(R.id.helpfavouriteTag)
	private ImageView helpfavouriteTag;
	@ViewInject(R.id.HelpLoginClickLayout)
	private RelativeLayout HelpLoginClickLayout;
	@ViewInject(R.id.loveChannelClickLayout)
	private RelativeLayout loveChannelClickLayout;
	@ViewInject(R.id.CommentClickLayout)
	private RelativeLayout CommentClickLayout;
	@ViewInject(R.id.favouriteClickLayout)
	private RelativeLayout favouriteClickLayout;
	
	/**
	 * Each flag mirrors its section: true means the content is visible and the arrow shows the
	 * down icon.
	 */
	boolean loginFlag = false;
	boolean loveChannelFlag = false;
	boolean CommentsFlag = false;
	boolean favouriteFlag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window flags and tint are set before setContentView so they apply when the layout is
		// first drawn.
		setTranslucentStatus();
		setContentView(R.layout.set_help_activity);
		ViewUtils.inject(this); // 注入view和事件		
		// Runs after inject because the listeners are attached to the injected fields.
		initOnClick();

	}
	@Override
	protected void onResume() {

		super.onResume();

		// Paired with the onPause calls below so each visit is counted as a session.
		StatService.onResume(this); // 百度统计
		MobclickAgent.onResume(this);

	}
	@Override
	protected void onPause() {
		super.onPause();
		// 百度统计
		StatService.onPause(this);
		MobclickAgent.onPause(this);
	}
	/**
	 * 点击事件监听
	 */
	private void initOnClick() {
		helpOnBack.setOnClickListener(helpListener);
		HelpLoginClickLayout.setOnClickListener(helpListener);
		loveChannelClickLayout.setOnClickListener(helpListener);
		CommentClickLayout.setOnClickListener(helpListener);
		favouriteClickLayout.setOnClickListener(helpListener);
	}
	
	View.OnClickListener helpListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// One listener handles the back button and all four headers, dispatching by view id.
			switch (v.getId()) {
			case R.id.helpOnBack:
				finish();
				break;
			case R.id.HelpLoginClickLayout:
				// An open section just collapses; a closed one opens and the other three are
				// forced shut, so at most one is expanded. With login open, tapping comments sets
				// CommentsFlag true and setGoneHelpLoginClickLayout sets loginFlag false.
				if(loginFlag){
					loginFlag = false;
					helpLoginLayout.setVisibility(View.GONE);
					helpLoginTag.setImageResource(R.drawable.set_help_up_icon);
				}else{
					loginFlag = true;
					helpLoginLayout.setVisibility(View.VISIBLE);
					setGoneloveChannelClickLayout();
					setGoneCommentClickLayout();
					setGonefavouriteClickLayout();
					helpLoginTag.setImageResource(R.drawable.set_help_down_icon);				
				}
				break;
			case R.id.loveChannelClickLayout:
				if(loveChannelFlag){
					loveChannelFlag = false;
					loveChannelImgLayout.setVisibility(View.GONE);
					loveChannelTag.setImageResource(R.drawable.set_help_up_icon);
				}else{
					loveChannelFlag = true;
					loveChannelImgLayout.setVisibility(View.VISIBLE);
					setGoneHelpLoginClickLayout();
					setGoneCommentClickLayout();
					setGonefavouriteClickLayout();
					loveChannelTag.setImageResource(R.drawable.set_help_down_icon);	
				}
				break;
			case R.id.CommentClickLayout:
				if(CommentsFlag){
					CommentsFlag = false;
					CommentsImgLayout.setVisibility(View.GONE);
					helpCommentTag.setImageResource(R.drawable.set_help_up_icon);
				}else{
					CommentsFlag = true;
					CommentsImgLayout.setVisibility(View.VISIBLE);
					setGoneHelpLoginClickLayout();
					setGoneloveChannelClickLayout();
					setGonefavouriteClickLayout();
					helpCommentTag.setImageResource(R.drawable.set_help_down_icon);	
				}	
				break;
			case R.id.favouriteClickLayout:
				if(favouriteFlag){
					favouriteFlag = false;
					favouriteImgLayout.setVisibility(View.GONE);
					helpfavouriteTag.setImageResource(R.drawable.set_help_up_icon);
				}else{
					favouriteFlag = true;
					favouriteImgLayout.setVisibility(View.VISIBLE);
					setGoneHelpLoginClickLayout();
					setGoneCommentClickLayout();
					setGoneloveChannelClickLayout();
					helpfavouriteTag.setImageResource(R.drawable.set_help_down_icon);	
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Each helper resets the flag, hides the content and restores the up icon together, so the
	 * next tap on that header expands it again.
	 */
	void setGoneHelpLoginClickLayout(){
		loginFlag = false;
		helpLoginLayout.setVisibility(View.GONE);
		helpLoginTag.setImageResource(R.drawable.set_help_up_icon);
	}
	void setGoneloveChannelClickLayout(){
		loveChannelFlag = false;
		loveChannelImgLayout.setVisibility(View.GONE);
		loveChannelTag.setImageResource(R.drawable.set_help_up_icon);
	}
	void setGoneCommentClickLayout(){
		CommentsFlag = false;
		CommentsImgLayout.setVisibility(View.GONE);
		helpCommentTag.setImageResource(R.drawable.set_help_up_icon);
	}
	void setGonefavouriteClickLayout(){
		favouriteFlag = false;
		favouriteImgLayout.setVisibility(View.GONE);
		helpfavouriteTag.setImageResource(R.drawable.set_help_up_icon);
	}
	
	private void setTranslucentStatus() {
		boolean on;
		// on is true only on API 19 and above; on older versions the translucent-status bit is
		// cleared.
		if (Build.VERSION.SDK_INT >= 19) {
			on = true;
		}else
			on = false;
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
        // Unlike the version check above, the tint manager is set up on every API level, colouring
        // both the status and navigation bars red at full alpha.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarAlpha(1f);
        tintManager.setStatusBarTintResource(R.color.red);//通知栏所需颜色
        tintManager.setNavigationBarTintEnabled(true);
        //设置虚拟按键透明度
        tintManager.setNavigationBarAlpha(1f);
        //虚拟按键栏所需颜色
        tintManager.setNavigationBarTintResource(R.color.red);

    }
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
