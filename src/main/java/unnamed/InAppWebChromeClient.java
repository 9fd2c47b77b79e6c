/*
 * Shows page load progress in the hosting Activity's title bar, scaling WebView progress 0–100 to
 * the Activity range 0–10000, and shows the page URL once loading completes.
 */
package unnamed;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.veltanex.sdk.InAppWebView;

public class InAppWebChromeClient extends WebChromeClient {

    final InAppWebView webView;

    public InAppWebChromeClient(InAppWebView webView) {
        this.webView = webView;
    }


    @Override
    public void onProgressChanged(WebView view, int progress) {
        final Activity activity = (Activity) view.getContext();
        activity.setTitle("Loading...");
        activity.setProgress(progress * 100);

        if (progress == 100) {
            activity.setTitle(view.getUrl());
        }
    }
}
