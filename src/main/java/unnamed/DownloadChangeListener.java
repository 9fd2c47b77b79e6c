package unnamed;

/**
 * Told by ChangeNotifyRunnable that the download table changed.
 */
public interface DownloadChangeListener {
    /**
     * No argument says what changed, so a listener has to read the table again itself.
     */
    void onChange();
}
