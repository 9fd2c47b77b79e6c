/*
 * Shows the user's invite code and invite link, both read once from the local cache through
 * SearchDB when the page is created. The back button finishes the page. The values are not
 * refreshed while the page stays open.
 */
package com.norbelia.zixun.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norbelia.zixun.Setting_Utils.SearchDB;
import com.umeng.analytics.MobclickAgent;
import com.dalteren.zixun.R;

/**
 * 邀请好友：显示自己的邀请码和邀请链接
 */
public class InviteFriendsActivity extends Activity {

	@ViewInject(R.id.inviteFriendsOnBack)
	private ImageView inviteFriendsOnBack;
	@ViewInject(R.id.sendInviteFriendCode)
	private TextView sendInviteFriendCode;
	@ViewInject(R.id.sendInviteFriendLink)
	private TextView sendInviteFriendLink;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_friends_activity_layout);
		ViewUtils.inject(this);
		// The code gets a label in front of it, while the link is shown exactly as cached.
		sendInviteFriendCode.setText("我的邀请码：" + SearchDB.getlocalCacheInvitecode(getApplicationContext()));
		sendInviteFriendLink.setText(SearchDB.getlocalCacheInvitecodeUrl(getApplicationContext()));
		inviteFriendsOnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired analytics calls time the visit to this page.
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
