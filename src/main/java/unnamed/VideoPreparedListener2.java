/*
 * Prepared callback that starts playback as soon as the media is ready and cancels
 * mVideoTimeoutTimer if one is set. It then replaces the cover with the video frame, volume, wifi
 * and media-controller views, plus the rotate button if present, and draws the volume bell.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.View;

import com.veltanex.sdk.video.VideoAdActivity;

public class VideoPreparedListener2 implements MediaPlayer.OnPreparedListener {
    final VideoAdActivity activity;

    public VideoPreparedListener2(VideoAdActivity activity) {
        super();
        this.activity = activity;
    }

    // Video is ready: start it and show the player views.
    @Override
    public void onPrepared(MediaPlayer mp) {
        this.activity.mVideoView.start();
        if (this.activity.rotateTopButton != null) {
            this.activity.rotateTopButton.setVisibility(View.VISIBLE);
        }
        this.activity.mVolumeView.setVisibility(View.VISIBLE);
        this.activity.mWifiView.setVisibility(View.VISIBLE);
        this.activity.drawVolumeBellButton();
        // The timer is cancelled and set to null, so a later prepare finds null and skips this
        // step.
        if (this.activity.mVideoTimeoutTimer != null) {
            this.activity.mVideoTimeoutTimer.cancel();
            this.activity.mVideoTimeoutTimer = null;
        }
        if (this.activity.mCoverView != null) {
            this.activity.mCoverView.setVisibility(View.GONE);
        }
        this.activity.videoFrame.setVisibility(View.VISIBLE);
        this.activity.mVideoView.setVisibility(View.VISIBLE);

        this.activity.mMediaController.setVisibility(View.VISIBLE);
        // Focus moves to the video frame only after all the player views are visible.
        this.activity.videoFrame.requestFocus();
    }
}
