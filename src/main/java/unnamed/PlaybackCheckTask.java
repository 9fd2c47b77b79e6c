/*
 * Runnable, posted 5 seconds after info code 703 by VideoInfoListener2, that compares the current
 * playback position with the one saved in mTimeTest and finishes the activity if playback has not
 * moved on.
 */
package unnamed;

import com.veltanex.sdk.video.VideoAdActivity;

public class PlaybackCheckTask implements Runnable {
    final VideoAdActivity activity;

    public PlaybackCheckTask(VideoAdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        AdLog.warn("Video playback is " + "being checked");

        int newPosition = this.activity.mVideoView.getCurrentPosition();

        int diff = newPosition - this.activity.mTimeTest;

        // A gain of 1 or less, such as 12000 then 12001, counts as stalled and ends the ad; a gain
        // like 12000 then 15000 lets playback continue.
        if (diff <= 1) {
            AdLog.warn("Video playback too slow. Ending");

            /*
             * As the video can't continue, end here.
             */
            this.activity.finish();
        } else {
            AdLog.warn("Video playback has restarted");
        }
    }

}
