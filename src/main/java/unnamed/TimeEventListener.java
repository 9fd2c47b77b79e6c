package unnamed;

/**
 * Callback for a registered whole second of playback.
 */
public interface TimeEventListener {

    /**
     * Called when playback reaches a second that has this listener registered
     *
     * @param seconds The current play number of seconds
     */
    void onTimeEvent(int seconds);

}
