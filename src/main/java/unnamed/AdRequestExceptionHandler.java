/*
 * When a thread it is attached to dies with an uncaught exception, gives the AdManager a fresh
 * AdResponse of type -1, logs the error when debugging is on, and nulls mRequestThread.
 */
package unnamed;

import com.veltanex.sdk.AdManager;

public class AdRequestExceptionHandler implements
        Thread.UncaughtExceptionHandler {
    final AdManager adManager;

    public AdRequestExceptionHandler(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        this.adManager.mResponse = new AdResponse();
        this.adManager.mResponse.setType(-1);
        AdLog.error("Handling exception in ad request thread", ex);
        this.adManager.mRequestThread = null;
    }
}
