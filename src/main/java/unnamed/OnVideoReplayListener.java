package unnamed;

/**
 * Called by VideoMediaController when the video is played again from the start.
 */
public interface OnVideoReplayListener {
    /**
     * Called after seekTo(0) and start(), once the button label has been updated.
     */
    void onVideoReplay();
}
