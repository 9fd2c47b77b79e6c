/*
 * When the media player reports that the video has finished, logs it and asks the VideoAdActivity
 * to hide its custom view through onHideCustomView.
 */
package unnamed;

import android.media.MediaPlayer;

import com.veltanex.sdk.video.VideoAdActivity;

public class CustomViewHideListener implements MediaPlayer.OnCompletionListener {
    final VideoAdActivity activity;

    public CustomViewHideListener(VideoAdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        AdLog.debug(" onCompletion Video");

        activity.onHideCustomView();
    }
}
