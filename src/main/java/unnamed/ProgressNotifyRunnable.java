/*
 * Reports the download manager's current progress, read from mProgressNotifyDownloadId and
 * mProgressNotifyPercentage, which must be set before this runs. Under the lock of
 * mOnProgressChangeListeners, it calls each listener still reachable through its weak reference.
 * It then logs the app name of the download's ad if known, and for a visible download broadcasts a
 * PROGRESS_CHANGE intent limited to the app's own package.
 */
package unnamed;

import android.app.Notification;
import android.content.Intent;

import com.evrabex.zyz.downloads.DownloadMgrImpl;

import java.lang.ref.WeakReference;

/**
 * 下载进度发生改变时的通知
 */

public class ProgressNotifyRunnable implements Runnable {
    final DownloadMgrImpl manager;

    public ProgressNotifyRunnable(DownloadMgrImpl manager) {
        super();
        this.manager=manager;
    }

    @Override
    public void run() {
        synchronized (manager.mOnProgressChangeListeners) {
            // Listeners are held as WeakReferences; ones that have been collected are skipped but
            // not removed from the list.
            for (int i = manager.mOnProgressChangeListeners.size() - 1; i >= 0; i--) {
                WeakReference<DownloadProgressListener> ref = (WeakReference<DownloadProgressListener>) manager.mOnProgressChangeListeners
                        .get(i);
                if (ref.get() != null) {
                    ref.get().onProgress(manager.mProgressNotifyDownloadId,
                            manager.mProgressNotifyPercentage);
                }
            }

            // The info lookup uses the same id the listeners were given; a null result skips both
            // the log and the broadcast.
            DownloadInfo info = manager.getDownloadInfo(manager.mProgressNotifyDownloadId);
            if (info != null && info.sourceInfo != null) {
                // adInfo is read without a null check, so a non-null sourceInfo must carry one.
                String adNameStr = info.sourceInfo.adInfo.appName;
                AdLog.info("", "DownloadMgrImpl mProgressNotifyRunnable mProgressNotifyDownloadId:"
                        + manager.mProgressNotifyDownloadId + " info.mAdInfo != null appname:" + adNameStr);
            }
            Notification notification = new Notification(
                    android.R.drawable.stat_sys_download,
                    "\u4e0b\u8f7d\u8fdb\u5ea6", System.currentTimeMillis());
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            if (info != null && info.isVisible) {
                Intent intent = new Intent("zyz.sdk.websuite.download.PROGRESS_CHANGE");
                intent.putExtra("downloadid",
                        manager.mProgressNotifyDownloadId);
                intent.putExtra("progress",
                        manager.mProgressNotifyPercentage);
                // setPackage keeps the broadcast inside this app, and receivers read the id and
                // percentage from the downloadid and progress extras.
                intent.setPackage(manager.mContext.getPackageName());
                manager.mContext.sendBroadcast(intent);
            }
        }
    }
}
