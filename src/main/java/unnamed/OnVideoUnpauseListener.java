package unnamed;

/**
 * Called by VideoMediaController when its button resumes paused playback.
 */
public interface OnVideoUnpauseListener {
    /**
     * Called after player.start() when the click found the player not playing.
     */
    void onVideoUnpause();
}
