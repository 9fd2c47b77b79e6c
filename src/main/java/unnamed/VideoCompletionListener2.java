/*
 * Completion handler for the video ad. It rewinds the player, marks the result as OK, and swaps
 * the volume, wifi and media controls for the replay layout and opaque frame. When the ad has a
 * non-empty track URL, it raises a play total kept on mAd, queues a TrackEvent writing that total
 * to the ad's AdProvider row, and pings the completeEvents list.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.veltanex.sdk.video.VideoAdActivity;

import java.util.Vector;

public class VideoCompletionListener2 implements MediaPlayer.OnCompletionListener {
    final VideoAdActivity activity;

    public VideoCompletionListener2(VideoAdActivity activity) {
        super();
        this.activity = activity;
    }

    // Video ended: show the replay layout and record the completed play.
    @Override
    public void onCompletion(MediaPlayer player) {
        // Seeking to 0 leaves the player positioned for a replay from the start.
        player.seekTo(0);
        AdLog.debug("###########TRACKING END VIDEO");
        // mResult and RESULT_OK are set before the track URL check, so a finished video counts as
        // a success even without a track URL.
        this.activity.mResult = true;
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.mVolumeView.setVisibility(View.GONE);
        this.activity.mWifiView.setVisibility(View.GONE);
        this.activity.mMediaController.hide();
        this.activity.replayLayout.setVisibility(View.VISIBLE);
        this.activity.opaqueFrame.setVisibility(View.VISIBLE);

        String trackUrl = this.activity.mAd.getTrackUrl();
        if (trackUrl != null && !trackUrl.equals("")) {

            ContentValues updateValues = new ContentValues();
            long modifyTime4 = System.currentTimeMillis();

            // The play total is kept in mAd's getErrorCode/setErrorCode pair; for example, 2
            // becomes 3, is stored back and is put under adtotalplaying.
            int totalPlaying = this.activity.mAd.getErrorCode() + 1;
            this.activity.mAd.setErrorCode(totalPlaying);
            updateValues.put("adtotalplaying", totalPlaying);

            // The row id is mAd.getExpireTime(), the same as in ClickThroughListener.
            Uri updateUri = ContentUris.withAppendedId(
                    AdProvider.getAdUri(this.activity.getApplicationContext()),
                    this.activity.mAd.getExpireTime());
            TrackEvent event = new TrackEvent();
            event.uri = updateUri;
            event.values = updateValues;
            event.eventType = "splash totalPlaying onComplete";
            TrackerService.setContext(this.activity.getApplicationContext());
            TrackerService.enqueue(event);

            AdLog.debug(" iAppAdSDK",
                    "VideoAdActivity mOnVideoCompletionListener onCompletion ");
            Vector<String> completeEvents = this.activity.completeEvents;

            // Complete tracking is only pinged when a track URL exists.
            this.activity.pingtrackVec("complete", completeEvents);
        }

    }
}
