/*
 * Runnable that, when run, invokes adClicked on the listener held by the given AdManager.
 */
package unnamed;

import com.veltanex.sdk.AdManager;

public class AdClickedNotifier implements Runnable {
    final AdManager adManager;

    public AdClickedNotifier(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        this.adManager.mListener.adClicked();
    }
}
