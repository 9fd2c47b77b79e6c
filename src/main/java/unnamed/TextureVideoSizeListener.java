/*
 * Stores the width and height read back from the player, not the callback arguments, in the view.
 * When both are nonzero it resizes the surface texture's buffer to match and requests a new
 * layout; a zero dimension leaves both untouched.
 */
package unnamed;

import android.media.MediaPlayer;

import com.veltanex.sdk.video.TextureVideoView;

/**
 * 设置文件播放大小完成监听
 */
public class TextureVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

    final TextureVideoView videoView;

    public TextureVideoSizeListener(TextureVideoView textureVideoView) {
        this.videoView = textureVideoView;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoView.mVideoWidth = mp.getVideoWidth();
        videoView.mVideoHeight = mp.getVideoHeight();

        if (videoView.mVideoWidth != 0 &&
                videoView.mVideoHeight != 0) {
            videoView.getSurfaceTexture().setDefaultBufferSize(videoView.mVideoWidth, videoView.mVideoHeight);
            videoView.requestLayout();
        }
    }
}
