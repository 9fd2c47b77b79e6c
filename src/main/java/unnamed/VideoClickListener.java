/*
 * Handles a tap on the video: it normalizes the click-through address, opens it according to its
 * type, then reports the click to the listener and pings click tracking. Links ending in .mp4 go
 * to a video player, .apk links go to the package installer, and other web links open in the
 * InAppWebView activity. Each is started as a new task, since starting an activity from a context
 * that is not an activity requires that flag.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.veltanex.sdk.InAppWebView;
import com.veltanex.sdk.nativeads.NativeAdVideoView;

public class VideoClickListener implements View.OnClickListener {
	final NativeAdVideoView adView;
	
	public VideoClickListener(NativeAdVideoView adView) {
		this.adView = adView;
	}

	@Override
	public void onClick(View v) {
        if (adView.videoClickThrough==null) {
        	adView.videoClickThrough = "http://www.adnetwork.example";
        } else if (adView.videoClickThrough.equals("")) {
        	adView.videoClickThrough = "http://www.adnetwork.example";
        } else if (!adView.videoClickThrough.startsWith("http://") && !adView.videoClickThrough.startsWith("https://")){
        	adView.videoClickThrough = "http://" + adView.videoClickThrough;
        }

        if (adView.videoClickThrough!=null && !adView.videoClickThrough.equals("")) {
            	AdLog.info("", "NativeAdVideoView mOnVideoClickListener videoClickThrough: " + adView.videoClickThrough);
            	
            	String tmpClickThrough = adView.videoClickThrough.toLowerCase();
                if (!tmpClickThrough.startsWith("http://") && !tmpClickThrough.startsWith("https://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adView.videoClickThrough));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    adView.context.startActivity(intent);

                } else if (adView.videoClickThrough.endsWith(".mp4")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(adView.videoClickThrough), "video/mp4");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    adView.context.startActivity(intent);

                } else if (adView.videoClickThrough.endsWith(".apk")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adView.videoClickThrough));
                    // setDataAndType replaces the data given to the constructor and adds the
                    // installer MIME type.
                    intent.setDataAndType(Uri.parse(adView.videoClickThrough), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    adView.context.startActivity(intent);

                } else {
                	AdLog.info("", "NativeAdVideoView mOnVideoClickListener onClick v:" + v.getClass());
                    Intent intent = new Intent(adView.context, InAppWebView.class);
                    intent.putExtra("REDIRECT_URI", adView.videoClickThrough);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    adView.context.startActivity(intent);
                }
                // The click notification and click ping come after startActivity, so they are
                // skipped if starting the activity throws.
                adView.notifyAdClicked();
                adView.pingClick();
}
	}
}
