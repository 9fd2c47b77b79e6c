/*
 * Media player info listener that logs every info code and, on code 703, arms a playback progress
 * check.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Handler;

import com.veltanex.sdk.video.VideoAdActivity;

public class VideoInfoListener2 implements MediaPlayer.OnInfoListener {
    final VideoAdActivity activity;

    public VideoInfoListener2(VideoAdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        AdLog.info("Info: " + what + " Extra: " + extra);
        if (what == 703) {
            // Get the current video position to compare against
            // in 5 seconds.

            this.activity.mTimeTest = this.activity.mVideoView.getCurrentPosition();
            // The saved position in mTimeTest is the baseline that PlaybackCheckTask compares
            // against; the new Handler needs a Looper on the calling thread, and the check runs
            // 5000 ms later.
            Handler waitHandle = new Handler();
            waitHandle.postDelayed(this.activity.mCheckProgressTask, 5000L);
        }

        // Returning false tells the player that the info was not handled here.
        return false;
    }
}
