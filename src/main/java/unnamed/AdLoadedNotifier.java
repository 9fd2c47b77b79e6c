/*
 * Runnable that, when run, invokes adLoadSucceeded on the listener held by the given AdManager.
 */
package unnamed;

import com.veltanex.sdk.AdManager;

public class AdLoadedNotifier implements Runnable {
    final AdManager adManager;

    public AdLoadedNotifier(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        this.adManager.mListener.adLoadSucceeded();
    }
}
