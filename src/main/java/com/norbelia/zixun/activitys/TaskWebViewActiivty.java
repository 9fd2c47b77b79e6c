package com.norbelia.zixun.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.dalteren.zixun.R;

/**
 * 任务/关于我们网页：extra "taskWebView" 是网址时打开该网页，否则作为标题显示
 */
public class TaskWebViewActiivty extends Activity {

	@ViewInject(R.id.taskOnback)
	private ImageView taskOnback;
	@ViewInject(R.id.taskwebviewTitle)
	private TextView taskwebviewTitle;
	@ViewInject(R.id.mwebView)
	private WebView mwebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_task_web_view_layout);
		ViewUtils.inject(this);
		String task = getIntent().getStringExtra("taskWebView");
		// A plain WebViewClient keeps clicked links inside this WebView instead of handing them to
		// another app.
		mwebView.setWebViewClient(new WebViewClient());
		mwebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Fires once the loaded page reports its title, replacing whatever the header
				// showed before.
				taskwebviewTitle.setText(title);
			}
		});
		if (task != null && (task.startsWith("http://") || task.startsWith("https://"))) {
			mwebView.getSettings().setJavaScriptEnabled(true);
			mwebView.loadUrl(task);
		} else {
			taskwebviewTitle.setText(task);
		}
		taskOnback.setOnClickListener(new View.OnClickListener() {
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
