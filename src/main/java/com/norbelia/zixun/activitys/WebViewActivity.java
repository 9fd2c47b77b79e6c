/*
 * Shows one article: the XinWenXiData passed as "xinwendata" supplies the header title and the URL
 * loaded in the WebView. When the "CommentsTag" extra is true, a comment icon appears that opens
 * the comments page for the same article.
 */
package com.norbelia.zixun.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalteren.zixun.R;
import com.norbelia.zixun.utils.XinWenXiData;

/**
 * 文章页：在WebView中打开xinwendata的链接；CommentsTag为true时显示进入评论的按钮。
 */
public class WebViewActivity extends Activity {

	private XinWenXiData xinWenXiData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_activity_layout);
		// The extra must be present, because the title and URL are read from it directly.
		xinWenXiData = (XinWenXiData) getIntent().getSerializableExtra("xinwendata");
		boolean commentsTag = getIntent().getBooleanExtra("CommentsTag", false);

		((TextView) findViewById(R.id.txt_title)).setText(xinWenXiData.getTitle());
		WebView webView = (WebView) findViewById(R.id.mwebView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		// With no URL the WebView stays blank, but the title still shows.
		if (xinWenXiData.getUrl() != null) {
			webView.loadUrl(xinWenXiData.getUrl());
		}

		findViewById(R.id.mwebViewBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		View comments = findViewById(R.id.WebCommentIcon);
		comments.setVisibility(commentsTag ? View.VISIBLE : View.GONE);
		comments.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(WebViewActivity.this, InAppWebViewCommentsActivty.class);
				// The comments page opens without raising the keyboard and gets the same article
				// object.
				it.putExtra("openInputMethod", false);
				it.putExtra("CommentsData", xinWenXiData);
				startActivity(it);
			}
		});
	}
}
