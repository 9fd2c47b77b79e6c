/*
 * Stores each buffering percentage the MediaPlayer reports in the view's mCurrentBufferPercentage,
 * as given, with no range check.
 */
package unnamed;

import android.media.MediaPlayer;

import com.veltanex.sdk.video.TextureVideoView;

public class TextureVideoBufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    final TextureVideoView videoView;

    public TextureVideoBufferingListener(TextureVideoView textureVideoView) {
        this.videoView = textureVideoView;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        videoView.mCurrentBufferPercentage = percent;
    }
}
