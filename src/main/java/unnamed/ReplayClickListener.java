/*
 * Click handler for the replay control: it restarts the video through replayVideo, resets the
 * media controller, hides the replay layout, cover and opaque frame, and shows the video, volume
 * and wifi views again.
 */
package unnamed;

import android.view.View;

import com.veltanex.sdk.video.VideoAdActivity;

public class ReplayClickListener implements View.OnClickListener {
    final VideoAdActivity activity;

    public ReplayClickListener(VideoAdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View rView) {
        activity.replayVideo();
        this.activity.mMediaController.reset();
        this.activity.replayLayout.setVisibility(View.INVISIBLE);
        this.activity.mVolumeView.setVisibility(View.VISIBLE);
        this.activity.mWifiView.setVisibility(View.VISIBLE);
        // mCoverView is the only view checked for null here, so the other views must exist when
        // replay is clicked.
        if (this.activity.mCoverView != null) {
            this.activity.mCoverView.setVisibility(View.GONE);
        }
        this.activity.mVideoView.setVisibility(View.VISIBLE);
        this.activity.opaqueFrame.setVisibility(View.GONE);
    }
}
