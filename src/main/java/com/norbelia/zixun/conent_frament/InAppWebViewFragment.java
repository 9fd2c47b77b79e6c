/*
 * Builds a page for one article from its fragment arguments and forwards each load-progress update
 * to the host activity.
 */
package com.norbelia.zixun.conent_frament;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalteren.zixun.R;

/**
 * InAppWebView中显示文章网页的Fragment，网址由参数"InAppWebViewUrl"给出；
 * 加载进度显示在Activity的进度条(FEATURE_PROGRESS)上。
 */
public class InAppWebViewFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.inappwebviewfragment_layout, container, false);
		WebView webView = (WebView) view.findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());// 链接在本页内打开
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The callback can arrive after the fragment is detached, when getActivity returns
				// null.
				if (getActivity() != null) {
					// WebChromeClient reports 0 to 100 while Activity.setProgress expects 0 to
					// 10000, so 45 becomes 4500.
					getActivity().setProgress(newProgress * 100);
				}
			}
		});
		// Missing arguments or a missing key leave the WebView empty rather than failing.
		String url = getArguments() == null ? null : getArguments().getString("InAppWebViewUrl");
		if (url != null) {
			webView.loadUrl(url);
		}
		return view;
	}
}
