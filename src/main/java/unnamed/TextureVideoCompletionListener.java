package unnamed;

import android.media.MediaPlayer;

import com.veltanex.sdk.video.TextureVideoView;

/*
  MediaPlayer的播放完成监听
 */
public class TextureVideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final TextureVideoView videoView;

    public TextureVideoCompletionListener(TextureVideoView textureVideoView) {
        this.videoView = textureVideoView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // 5 = playback completed: still a playback state, so start() and replay work again,
        // and a restart does not count as a first start.
        videoView.mCurrentState = 5;
        videoView.mTargetState = 5;
        // hide() also cancels the controller's pending auto-hide message.
        if (videoView.mMediaController != null) {
            videoView.mMediaController.hide();
        }
        // This is forwarded after both states are set, so the app's listener sees the completed
        // state.
        if (videoView.mOnCompletionListener != null) {
            videoView.mOnCompletionListener.onCompletion(videoView.mMediaPlayer);
        }
    }
}
