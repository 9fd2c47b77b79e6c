package unnamed;

import android.content.DialogInterface;

import com.veltanex.sdk.video.TextureVideoView;

/**
 * Button handler for the default error dialog, reached only when no caller error listener returned
 * true.
 */
class ErrorDialogClickListener implements DialogInterface.OnClickListener {

    final TextureVideoErrorListener errorListener;

    ErrorDialogClickListener(TextureVideoErrorListener texturevideoerrorlistener) {
        this.errorListener = texturevideoerrorlistener;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
		/* If we get here, no onError listener handled the error, so
		 * at least inform them that the video is over.
		 */
        if (this.errorListener.videoView.mOnCompletionListener != null) {
            // Completion is reported with the view's current player, not the one that raised the
            // error.
            this.errorListener.videoView.mOnCompletionListener.onCompletion(this.errorListener.videoView.mMediaPlayer);
        }
    }
}
