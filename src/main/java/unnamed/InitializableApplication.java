package unnamed;

/**
 * An Application that DownloadService asks to initialize itself before it works.
 */
public interface InitializableApplication {
    void initialize();
}
