package unnamed;

/**
 * Listener that PackageUtils keeps for package installs.
 */
public interface InstallListener {
}
