package unnamed;

import android.view.View;

import com.veltanex.sdk.video.VideoAdActivity;

/**
 * The "再看一次" button: replays the video, as the replay icon above it does.
 */
public class VideoPerformClickListener implements View.OnClickListener {
    final VideoAdActivity activity;

    public VideoPerformClickListener(VideoAdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ReplayClickListener(activity).onClick(v);
    }
}
