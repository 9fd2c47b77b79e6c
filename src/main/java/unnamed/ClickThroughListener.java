/*
 * Click handler for the video ad that first records the click and then opens the ad's
 * click-through link. When the ad has a non-empty track URL, it raises a click total kept on mAd,
 * queues a TrackEvent that writes the new total to the ad's AdProvider row, and pings the callback
 * URL as a "click". Then, if videoClickThrough is set, it notifies the activity, fires the
 * close-event listener with 0, and picks how to open the link from its scheme and file ending.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.veltanex.sdk.InAppWebView;
import com.veltanex.sdk.video.VideoAdActivity;

public class ClickThroughListener implements View.OnClickListener {
    final VideoAdActivity activity;

    public ClickThroughListener(VideoAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String lowerClickurl;
        String trackUrl = this.activity.mAd.getTrackUrl();
        // When the track URL is null or empty, the click count and the callback ping are both
        // skipped, but the link below is still opened.
        if (trackUrl != null && !trackUrl.equals("")) {
            ContentValues updateValues = new ContentValues();
            long modifyTime3 = System.currentTimeMillis();

            // The running click total is kept in mAd's getLastModified/setLastModified pair; for
            // example, a stored 4 becomes 5, is written back to mAd and is put under adtotalclick.
            int totalClick = this.activity.mAd.getLastModified() + 1;
            this.activity.mAd.setLastModified(totalClick);
            updateValues.put("adtotalclick", totalClick);

            // The row to update is addressed by appending mAd.getExpireTime() as the id to the ad
            // content URI.
            Uri updateUri = ContentUris.withAppendedId(
                    AdProvider.getAdUri(this.activity.getApplicationContext()),
                    this.activity.mAd.getExpireTime());
            TrackEvent event = new TrackEvent();
            event.uri = updateUri;
            event.values = updateValues;
            event.eventType = "splash totalClick onVideoClick";

            // The tracker is given the application context before the event is queued.
            TrackerService.setContext(this.activity.getApplicationContext());
            TrackerService.enqueue(event);

            String adUrl = this.activity.mAd.getCallbackUrl();
            this.activity.pingtrackStr("click", adUrl);
        }

        if (this.activity.videoClickThrough != null) {
            // The lowercase copy is used for the scheme and .mp4 tests, while the original string
            // is what gets parsed into URIs, so the link keeps its case; the .apk test reads the
            // original string, so only a lowercase .apk ending matches it.
            lowerClickurl = this.activity.videoClickThrough.toLowerCase();
            this.activity.notifyAdClicked();
            this.activity.mOnVideoCanCloseEventListener.onTimeEvent(0);
            AdLog.info("", "VideoAdActivity mOnVideoClickListener " +
                    "lowerClickurl: " + lowerClickurl);
            // An empty link opens nothing, even though the click has already been reported above.
            if (lowerClickurl != null && !lowerClickurl.equals("")) {
                // For web links, the file ending decides the target: .mp4 goes to a video viewer,
                // .apk goes to the package installer, and anything else goes to the in-app web
                // view.
                if (lowerClickurl.startsWith("http://") ||
                        lowerClickurl.startsWith("https://")) {
                    // open by mime type
                    if (lowerClickurl.endsWith(".mp4")) {
                        Intent intent1 = new Intent(Intent.ACTION_VIEW);
                        intent1.setDataAndType(
                                Uri.parse(this.activity.videoClickThrough),
                                "video/mp4");
                        this.activity.startActivity(intent1);
                    } else if (this.activity.videoClickThrough.endsWith(".apk")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                this.activity.videoClickThrough));
                        intent.setDataAndType(Uri.parse(this.activity.videoClickThrough),
                                "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.activity.startActivity(intent);
                    } else {
                        Intent intent2 = new Intent(this.activity.getApplicationContext(),
                                InAppWebView.class);
                        // InAppWebView receives the link in the REDIRECT_URI extra.
                        intent2.putExtra("REDIRECT_URI", this.activity.videoClickThrough);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.activity.startActivity(intent2);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://"
                                    + this.activity.videoClickThrough));
                    this.activity.startActivity(intent);

                }
            }
        }
    }
}
