/*
 * Runs once the MediaPlayer has prepared. It marks the view prepared, enables pause and seeking in
 * both directions, and notifies the view's own prepared listener and media controller. It then
 * records the video size from the player, applies any pending seek, and starts playback when the
 * view's target state is playing. When both dimensions are known, it also sets the surface
 * texture's buffer to the video size.
 */
package unnamed;

import android.media.MediaPlayer;

import com.veltanex.sdk.video.TextureVideoView;

/**
 * MediaPlayer准备完成的监听
 */
public class TextureVideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final TextureVideoView videoView;

    public TextureVideoPreparedListener(TextureVideoView textureVideoView) {
        this.videoView = textureVideoView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        videoView.mCurrentState = TextureVideoView.STATE_PREPARED;

        videoView.mCanPause = videoView.mCanSeekBack = videoView.mCanSeekForward = true;

        if (videoView.mOnPreparedListener != null) {
            videoView.mOnPreparedListener.onPrepared(videoView.mMediaPlayer);
        }
        if (videoView.mMediaController != null) {
            videoView.mMediaController.setEnabled(true);
        }
        videoView.mVideoWidth = mp.getVideoWidth();
        videoView.mVideoHeight = mp.getVideoHeight();

        // mSeekWhenPrepared holds a position requested before preparation, and 0 means no pending
        // seek. It is kept in a local because it decides below whether paused controls are shown.
        int seekToPosition = videoView.mSeekWhenPrepared;
        if (seekToPosition != 0) {
            videoView.seekTo(seekToPosition);
        }
        if (videoView.mVideoWidth != 0 &&
                videoView.mVideoHeight != 0) {
            videoView.getSurfaceTexture().setDefaultBufferSize(videoView.mVideoWidth, videoView.mVideoHeight);
            // Playback starts here only if it was requested earlier through the target state.
            // Otherwise the controls are shown when the view is paused at a nonzero position, for
            // example after a pending seek to 5000.
            if (videoView.mTargetState == TextureVideoView.STATE_PLAYING) {
                videoView.start();
                if (videoView.mMediaController != null) {
                    videoView.mMediaController.show();
                }
            } else if (!videoView.isPlaying() &&
                    (seekToPosition != 0 || videoView.getCurrentPosition() > 0)) {
                if (videoView.mMediaController != null) {
                    // Show the media controls when we're paused into a video.
                    videoView.mMediaController.show();
                }
            }
        } else {
            // We don't know the video size yet, but should start anyway.
            // The video size might be reported to us later.
            if (videoView.mTargetState == TextureVideoView.STATE_PLAYING) {
                videoView.start();
            }
        }
    }
}
