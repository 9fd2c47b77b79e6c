/*
 * Opens the "REDIRECT_URI" extra in a WebView with JavaScript enabled, and shows load progress in
 * the title bar. Back walks the page history before leaving, and the WebView is destroyed with the
 * activity.
 */
package com.veltanex.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import unnamed.InAppWebChromeClient;
import unnamed.InAppWebViewClient;

/**
 * The SDK's in-app browser: opens the "REDIRECT_URI" extra in a WebView, with the load progress
 * in the title bar.
 */
public class InAppWebView extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new InAppWebViewClient(this));
        webView.setWebChromeClient(new InAppWebChromeClient(this));
        setContentView(webView);
        String url = getIntent().getStringExtra("REDIRECT_URI");
        // Without the extra, the page stays blank and nothing is loaded.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first, and closes the activity only when there is no
        // history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the activity finishes tearing down, so it stops loading and
        // its resources are released.
        webView.destroy();
        super.onDestroy();
    }
}
