/*
 * Reports a state change for one download id and its DownloadInfo. Holding the lock of
 * mOnStateChangeListeners, it calls onStateChanged on each listener still reachable through its
 * weak reference. Then, for a visible download, it broadcasts a STATE_CHANGE intent carrying the
 * id and state, limited to the app's own package.
 */
package unnamed;

import android.content.Intent;

import com.evrabex.zyz.downloads.DownloadMgrImpl;

import java.lang.ref.WeakReference;

/**
 * 下载状态改变时的通知
 */

public class StateChangeRunnable implements Runnable {
    private final long downloadId;
    private final DownloadInfo info;
    final DownloadMgrImpl manager;

    /**
     * info must not be null, because run reads its state and isVisible without checks.
     */
    public StateChangeRunnable(DownloadMgrImpl manager,final long downloadId, final DownloadInfo info) {
        super();
        this.manager=manager;
        this.downloadId = downloadId;
        this.info = info;
    }

    @Override
    public void run() {
        synchronized (manager.mOnStateChangeListeners) {
            // Listeners are visited from last to first, and weak references that have been
            // collected are skipped.
            for (int i = manager.mOnStateChangeListeners.size() - 1; i >= 0; i--) {
                WeakReference<DownloadStateListener> ref = (WeakReference<DownloadStateListener>) manager.mOnStateChangeListeners.get(i);
                if (ref.get() != null)
                    ref.get().onStateChanged(downloadId, info);
            }
            if (info.getState() == DownloadState.FINISH) {
                DownloadInfo rinfo = manager.getDownloadInfo(manager.mProgressNotifyDownloadId);
                if (rinfo != null) {
                    String filename = rinfo.getDownloadFileName();
                    if (manager.mOpAppInfo != null && manager.mOpAppInfo.adInfo != null) {

                        String desturl = manager.mOpAppInfo.adInfo.mediaUrl;
                        String reporturl = DownloadMgrImpl.sInstance.getDownloadReporturl();
                        if(reporturl!=null && !reporturl.equals("")){
                        }

                    }

                }

            }

            if (info.isVisible) {
                Intent intent = new Intent("zyz.sdk.websuite.download.STATE_CHANGE");
                intent.putExtra("downloadid", downloadId);
                // The state is put in as the DownloadState enum, which is Serializable, so
                // receivers read it with getSerializableExtra.
                intent.putExtra("state", info.getState());
                intent.setPackage(manager.mContext.getPackageName());
                manager.mContext.sendBroadcast(intent);
            }
        }
    }
}
