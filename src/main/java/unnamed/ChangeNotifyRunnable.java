/*
 * Calls onChange on every listener in the download manager's mOnChangeListeners list, holding that
 * list's lock for the whole loop.
 */
package unnamed;

import com.evrabex.zyz.downloads.DownloadMgrImpl;

/**
 * 数据发生改变时的通知
 */

public class ChangeNotifyRunnable implements Runnable {
    final DownloadMgrImpl manager;

    public ChangeNotifyRunnable(DownloadMgrImpl manager) {

        super();
        this.manager=manager;
    }

    @Override
    public void run() {
        synchronized (manager.mOnChangeListeners) {
            // The loop runs from the last index down to 0, so an empty list means it does not run
            // at all.
            for (int i = manager.mOnChangeListeners.size() - 1; i >= 0; i--) {
                ((DownloadChangeListener) manager.mOnChangeListeners.get(i)).onChange();
            }
        }
    }
}
