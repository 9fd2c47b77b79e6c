package unnamed;

/**
 * Called by TextureVideoView the first time playback starts after the player is prepared.
 */
public interface OnVideoStartListener {
    void onVideoStart();
}
