/*
 * Logs the error codes and finishes the activity on any MediaPlayer error. Returning false reports
 * the error as unhandled, so MediaPlayer then calls its completion listener, if one is set.
 */
package unnamed;

import android.media.MediaPlayer;

import com.veltanex.sdk.video.VideoAdActivity;

public class VideoAdErrorListener implements MediaPlayer.OnErrorListener {

    final VideoAdActivity activity;

    public VideoAdErrorListener(VideoAdActivity videoAdActivity) {
        this.activity = videoAdActivity;
    }

    public boolean onError(MediaPlayer mp, int what, int extra) {
        AdLog.error("Cannot play video/ Error: " + what + " Extra: " + extra);
        activity.finish();
        return false;
    }
}
