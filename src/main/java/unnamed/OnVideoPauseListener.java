package unnamed;

/**
 * Called by VideoMediaController when its button pauses playback.
 */
public interface OnVideoPauseListener {
    /**
     * Called after player.pause(), before the control is shown again.
     */
    void onVideoPause();
}
