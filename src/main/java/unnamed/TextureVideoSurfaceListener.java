/*
 * Ties the video view's playback to the life of its SurfaceTexture. When the texture becomes
 * available, it is wrapped in a new Surface and the video is opened. When the texture is
 * destroyed, that Surface is released, the controller is hidden and the player is released. A size
 * change records the new size and resumes playback if the view should be playing.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.veltanex.sdk.video.TextureVideoView;

public class TextureVideoSurfaceListener implements TextureView.SurfaceTextureListener {
    final TextureVideoView videoView;

    public TextureVideoSurfaceListener(TextureVideoView textureVideoView) {
        this.videoView = textureVideoView;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        AdLog.info("", "TextureVideoView onSurfaceTextureAvailable");
        // A fresh Surface is created each time the texture becomes available; the previous one was
        // released and nulled when the texture was destroyed.
        videoView.mSurface = new Surface(surface);
        videoView.openVideo();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        AdLog.info("", "TextureVideoView onSurfaceTextureDestroyed");
        // after we return from this we can't use the surface any more
        if (videoView.mSurface != null) {
            videoView.mSurface.release();
            // Nulling after release means the null check above skips a second release if this
            // callback runs again.
            videoView.mSurface = null;
        }

        // hide the controller, then release the MediaPlayer
        if (videoView.mMediaController != null) {
            videoView.mMediaController.hide();
        }

        videoView.release(true);


        // Returning true lets TextureView release the SurfaceTexture itself after this callback.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        videoView.mSurfaceWidth = width;
        videoView.mSurfaceHeight = height;
        // Playback resumes only with a player present, a target state of playing and both
        // dimensions positive, so a 0x720 size leaves playback alone. Any pending seek is applied
        // before start.
        boolean isValidState = (videoView.mTargetState == TextureVideoView.STATE_PLAYING);
        boolean hasValidSize = !(width <= 0 || height <= 0);
        if (videoView.mMediaPlayer != null && isValidState && hasValidSize) {
            if (videoView.mSeekWhenPrepared != 0) {
                videoView.seekTo(videoView.mSeekWhenPrepared);
            }
            videoView.start();
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
