/*
 * Forwards each MediaPlayer info event unchanged to the view's mOnInfoListener when one is set,
 * and returns true whether or not a listener exists.
 */
package unnamed;

import android.media.MediaPlayer;

import com.veltanex.sdk.video.TextureVideoView;

/*
  MediaPlayer的信息监听
 */
public class TextureVideoInfoListener implements MediaPlayer.OnInfoListener {

    final TextureVideoView videoView;

    public TextureVideoInfoListener(TextureVideoView textureVideoView) {
        this.videoView = textureVideoView;
    }

    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (videoView.mOnInfoListener != null) {
            videoView.mOnInfoListener.onInfo(mp, what, extra);
        }
        return true;
    }
}
