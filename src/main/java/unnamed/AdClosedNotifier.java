/*
 * Runnable that, when run, passes the flag captured at construction to adClosed on the AdManager's
 * listener.
 */
package unnamed;

import com.veltanex.sdk.AdManager;

public class AdClosedNotifier implements Runnable {

    final AdManager adManager;
    private final boolean closedFlag;

    public AdClosedNotifier(AdManager adManager, boolean closed) {
        this.adManager = adManager;
        this.closedFlag = closed;
    }

    @Override
    public void run() {
        this.adManager.mListener.adClosed(closedFlag);
    }
}
