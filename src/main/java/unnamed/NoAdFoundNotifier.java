/*
 * Runnable that, when run, invokes noAdFound on the listener held by the given AdManager.
 */
package unnamed;

import com.veltanex.sdk.AdManager;

public class NoAdFoundNotifier implements Runnable {
    final AdManager adManager;

    public NoAdFoundNotifier(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void run() {
        this.adManager.mListener.noAdFound();
    }
}
