package unnamed;

import android.app.AlertDialog;
import android.media.MediaPlayer;

import com.veltanex.sdk.video.TextureVideoView;

/*
  MediaPlayer的错误处理
 */
public class TextureVideoErrorListener implements MediaPlayer.OnErrorListener {

    final TextureVideoView videoView;

    public TextureVideoErrorListener(TextureVideoView textureVideoView) {
        this.videoView = textureVideoView;
    }

    public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
        AdLog.debug(videoView.TAG, "Error: " + framework_err + "," + impl_err);
        // Both current and target state become -1, so nothing restarts playback after the error.
        videoView.mCurrentState = TextureVideoView.STATE_ERROR;
        videoView.mTargetState = TextureVideoView.STATE_ERROR;
        if (videoView.mMediaController != null) {
            videoView.mMediaController.hide();
        }

		/* If an error handler has been supplied, use it and finish. */
        if (videoView.mOnErrorListener != null) {
            // A caller listener returning false falls through to the default dialog below.
            if (videoView.mOnErrorListener.onError(videoView.mMediaPlayer, framework_err, impl_err)) {
                return true;
            }
        }

		/* Otherwise, pop up an error dialog so the user knows that
         * something bad has happened. Only try and pop up the dialog
		 * if we're attached to a window. When we're going away and no
		 * longer have a window, don't bother showing the user an error.
		 */
        if (videoView.getWindowToken() != null) {
            // This result is unused; the string IDs below are resolved by the dialog builder.
            videoView.getContext().getResources();
            int messageId;

            if (framework_err == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
                messageId = android.R.string.VideoView_error_text_invalid_progressive_playback;
            } else {
                messageId = android.R.string.VideoView_error_text_unknown;
            }
            // The dialog is not cancelable, so the only way out is the button, which reports
            // completion.
            new AlertDialog.Builder(videoView.getContext())
                    .setMessage(messageId)
                    .setPositiveButton(android.R.string.VideoView_error_button,
                            new ErrorDialogClickListener(this))
                    .setCancelable(false)
                    .show();
        }
        // Always true, so the player does not raise its own completion callback after an error.
        return true;
    }
}
