package unnamed;

import android.view.View;

import com.veltanex.sdk.video.VideoAdActivity;

/**
 * Forwards a tap to the video view so it is handled as a click on the video.
 */
public class VideoPerformClickListener implements View.OnClickListener {
    final VideoAdActivity activity;

    public VideoPerformClickListener(VideoAdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mVideoView.performClick();
    }
}
