/*
 * Runnable that, when run, passes the flag captured at construction to adShown on the AdManager's
 * listener.
 */
package unnamed;

import com.veltanex.sdk.AdManager;

public class AdShownNotifier implements Runnable {

    final AdManager adManager;
    private final boolean shownFlag;

    public AdShownNotifier(AdManager adManager, boolean shown) {
        this.adManager = adManager;
        this.shownFlag = shown;
    }

    @Override
    public void run() {
        this.adManager.mListener.adShown(shownFlag);
    }
}
