package unnamed;

import android.app.Activity;

import com.veltanex.sdk.video.VideoAdActivity;

import java.util.TimerTask;

/**
 * If video ad can't complete, end it for the user.
 */
public class VideoTimeoutTask extends TimerTask {
    /**
     * TimerTask runs on a timer thread, so finishing goes through runOnUiThread.
     */
    final Activity activity;
    final VideoAdActivity videoActivity;

    public VideoTimeoutTask(VideoAdActivity videoActivity, Activity activity) {
        super();
        this.videoActivity = videoActivity;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only reached if the timer was not cancelled in VideoPreparedListener2.
        AdLog.verbose("###########TRACKING VIDEO TIMEOUT");
        // Terminate the video ad.
        activity.runOnUiThread(new TimeoutFinishRunnable(this));
    }
}
