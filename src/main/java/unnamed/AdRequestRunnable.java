package unnamed;

import com.veltanex.sdk.AdManager;

/**
 * The ad request thread's work: picks the ad from the locally downloaded creatives and reports
 * loaded or not found. A type-3 response is kept as the loaded ad; type -1 has already been
 * reported as not found by the lookup itself.
 */
public class AdRequestRunnable implements Runnable {
    final AdManager adManager;

    public AdRequestRunnable(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        try {
            AdResponse resp = adManager.getLocalVideoAd();
            // Only type 3 counts as loaded. A null response, or any type other than 3 and -1, is
            // reported as not found here.
            if (resp != null && resp.getType() == 3) {
                adManager.mResponse = resp;
                adManager.notifyAdLoaded(resp);
            } else if (resp == null || resp.getType() != -1) {
                adManager.notifyNoAdFound();
            }
        } finally {
            // Nothing else resets it, and a set thread blocks every later request.
            adManager.mRequestThread = null;
        }
    }
}
