/*
 * Routes links opened in the in-app browser. Ordinary http and https pages stay in the WebView,
 * while store hosts, .apk links and other schemes go to an ACTION_VIEW intent, after which the
 * InAppWebView is finished. Load errors appear as a short toast.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.veltanex.sdk.InAppWebView;

public class InAppWebViewClient extends WebViewClient {


    final InAppWebView webView;

    public InAppWebViewClient(InAppWebView webView) {
        this.webView = webView;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Casts the WebView's context to Activity, so a view created with any other context throws
        // here.
        Activity activity = (Activity) view.getContext();
        Toast.makeText(activity, "Can not open url!" + description, Toast.LENGTH_SHORT).show();
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result = true;
        // Returning false for a null URL leaves the loading to the WebView.
        if (url == null) {
            result = false;
        } else {
            // Matching uses a lowercased copy, so "HTTPS:" and ".APK" are caught, but the original
            // url is what gets loaded or handed to the intent.
            String text = url.toLowerCase();
            String host = Uri.parse(text).getHost();
            if ((text.startsWith("http:") || text.startsWith("https:")) &&
                    "play.google.com".equals(host) == false &&
                    "market.android.com".equals(host) == false &&
                    text.endsWith(".apk") == false) {
                view.loadUrl(url);
            } else {
                try {
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW, Uri.parse(url));
                    this.webView.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AdLog.warn("zyz", "Unable to start activity for " +
                            text + ". Ensure that your phone can handle this intent.");
                }
                // Finishes even when no app handled the intent, so the user leaves the browser in
                // both cases.
                this.webView.finish();
            }
        }
        return result;
    }
}
