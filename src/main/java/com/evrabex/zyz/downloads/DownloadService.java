/*
 * Tracks downloads for an Android started service, keeping an in-memory map of AdRecord objects
 * keyed by record id and synchronized with a content provider. onCreate initializes the
 * application and device-info engine, registers a content observer on the downloads URI, and tries
 * to start the provider updater. Each later start also tries to start it. The updater is started
 * only when Wi-Fi is available and none exists yet. The static helpers at the end give other
 * classes access to the private operations, the Wi-Fi flag and the live download map.
 */
package com.evrabex.zyz.downloads;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.evrabex.zyz.utils.AppUtils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import unnamed.AndroidDeviceInfo;
import unnamed.DeviceInfoSource;
import unnamed.AdRecord;
import unnamed.CursorAdLoader;
import unnamed.AdLog;
import unnamed.DownloadServiceObserver;
import unnamed.ProviderUpdater;
import unnamed.InitializableApplication;
import unnamed.AdProvider;

public class DownloadService
        extends Service {

    /**
     * Created in onCreate and unregistered in onDestroy; the same instance must be passed to both
     * calls.
     */
    private DownloadServiceObserver observer;
    /**
     * Set to true only in updateFromProvider; here only setWifiAvailable can clear it, because
     * losing Wi-Fi does not reset it.
     */
    private boolean wifiAvailable;
    /**
     * Created at most once while it stays non-null, so repeated starts reuse the running updater.
     */
    public ProviderUpdater provider;
    /**
     * onCreate keeps any engine assigned before it runs and only builds an AndroidDeviceInfo when
     * the field is still null.
     */
    public DeviceInfoSource engine;

    /**
     * Keyed by AdRecord.recordId; a plain HashMap with no locking of its own.
     */
    private final Map<Long, AdRecord> downloads =
            new HashMap<Long, AdRecord>();

    public static volatile int sActiveCount = 0;

    @Override
    public IBinder onBind(Intent intent) {
        // The service can only be started, never bound.
        throw new UnsupportedOperationException("Cannot bind to Download Manager Service");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The application is initialized before the engine, observer and updater are built.
        if (getApplicationContext() instanceof InitializableApplication) {
            ((InitializableApplication) getApplicationContext()).initialize();
        }
        if (engine == null) {
            engine = new AndroidDeviceInfo(this);
        }
        observer = new DownloadServiceObserver(this);
        // notifyForDescendants is true, so changes to any URI under the downloads URI reach the
        // observer.
        getContentResolver().registerContentObserver(AdProvider.getDownloadsUri(this), true, observer);
        updateFromProvider();
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(observer);
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        AdLog.info("DownloadService", "DownloadService onStart ");
        // Every start command retries starting the updater, so it begins once Wi-Fi is present on
        // a later start.
        updateFromProvider();
    }

    // 创建下载
    private AdRecord createDownload(final CursorAdLoader loader, final long downId) {
        final AdRecord download = loader.loadRecord(this, engine);
        // The record is stored under its own recordId, which need not equal downId.
        downloads.put(download.recordId, download);
        download.refresh( downId );
        return download;
    }

    // 仅在 wifi 可用时创建 provider
    private void updateFromProvider() {
        // The Wi-Fi check runs outside the lock; without Wi-Fi the method changes nothing.
        if (AppUtils.isWifiAvailable(getApplicationContext())) {
            // Locking on the service means two concurrent calls create only one updater and start
            // only one thread.
            synchronized (this) {
                wifiAvailable = true;
                if (provider == null) {
                    AdLog.info("DownloadService", "DownloadService updateFromProvider ");
                    provider = new ProviderUpdater(this);
                    engine.startThread(provider);
                }
            }
        }
    }

    // 删除多余的文件
    private void removeSpuriousFiles() {
        // listFiles returns null when the directory is missing or unreadable, so there is nothing
        // to clean.
        File[] files = Environment.getDownloadCacheDirectory().listFiles();
        if (files == null) {
            return;
        }
        HashSet<String> fileSet = new HashSet<String>();
        for (int i = 0; i < files.length; i++) {
            // "lost+found" is matched exactly and "recovery" ignoring case; both are kept from
            // deletion.
            if (!files[i].getName().equals("lost+found") && !files[i].getName().equalsIgnoreCase("recovery")) {
                fileSet.add(files[i].getPath());
            }
        }

        // Each _data path known to the provider is taken out of the set, leaving only files with
        // no row; e.g. cache holds a.apk and b.apk, provider lists a.apk, so only b.apk is
        // deleted.
        Cursor cursor = getContentResolver().query(AdProvider.getDownloadsUri(this),
                new String[]{"_data"}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    fileSet.remove(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        Iterator<String> iterator = fileSet.iterator();
        while (iterator.hasNext()) {
            File file = new File(iterator.next());
            // A failed delete is only logged and the loop goes on with the remaining files.
            if (!file.delete()) {
                AdLog.warn("NorthwindSdk ", "removeSpuriousFiles delete file failed");
            }
        }
    }

    // 删除指定下载，含文件
    private void removeDownload(final long id) {

        // The id must be in the map; the lookup result is used without a null check.
        AdRecord download = downloads.get(id);
        // Status 192 is rewritten to 490 before the file and notification are dropped.
        if (download.status == 192) {
            download.status = 490;
        }

        // With destination 0 or no path the file stays on disk; only the map entry and
        // notification go.
        if (download.destination != 0 && download.dataPath != null) {
            File file = new File(download.dataPath);
            if (!file.delete()) {
                AdLog.warn("NorthwindSdk ", "deleteDownload delete file failed");
            }
        }

        engine.cancelNotification(download.recordId);

        downloads.remove(download.recordId);
    }

    // 通知 media scanner
    private void notifyMediaScanner(final AdRecord download) {

        // Shares the service lock with updateFromProvider.
        synchronized (this) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(download.dataPath));
            intent.setData(uri);

            // The broadcast is sent on every call; the scanned flag only decides whether the
            // provider row is written.
            getApplicationContext().sendBroadcast(intent);

            try {
                Uri contentUri = download.getContentUri();
                boolean scanned = download.scanned;

                ContentValues values = new ContentValues();

                boolean needUpdate = true;
                // Writes scanned=1 only once; an already scanned record causes no provider update.
                if (!scanned) {
                    values.put("scanned", Integer.valueOf(1));
                } else {
                    needUpdate = false;
                }

                if (needUpdate) {
                    getContentResolver().update(contentUri, values, null, null);
                }
            } catch (Exception e) {
            }
        }
    }

    // 更新下载
    private void updateDownload(final CursorAdLoader loader, final AdRecord oldDownload, final long now) {
        // Visibility and status are captured before fillRecord overwrites them from the cursor.
        final int oldVisibility = oldDownload.visibility;
        final int oldStatus = oldDownload.status;
        loader.fillRecord(oldDownload);

        boolean isOldVisible = (oldVisibility == 1);
        boolean isNewVisible = (oldDownload.visibility != 1);
        boolean isComplete = AdProvider.isStatusCompleted(oldDownload.status);

        // True when visibility was 1, is no longer 1, and the new status is completed.
        boolean justCompleted = isOldVisible && isNewVisible && isComplete;

        boolean newStatusIsUse = AdProvider.isStatusCompleted(oldStatus);
        boolean isCurStatus = AdProvider.isStatusCompleted(oldDownload.status);
        // True when the status moves from not completed to completed; e.g. running then finished
        // cancels the notification whatever the visibility.
        boolean myStatus = !newStatusIsUse && isCurStatus;

        // 下载完成时取消通知
        if (justCompleted || myStatus) {
            engine.cancelNotification(oldDownload.recordId);
        }

        // The refresh runs after the notification decision, using the caller's timestamp.
        oldDownload.refresh(now);
    }

    public static AdRecord createDownload(final DownloadService downloadService, final CursorAdLoader loader,
                                              final long downId) {
        return downloadService.createDownload(loader, downId);
    }

    public static void updateFromProvider(final DownloadService downloadService) {
        downloadService.updateFromProvider();
    }

    public static void updateDownload(final DownloadService downloadService, final CursorAdLoader loader,
                                      final AdRecord oldDownload, final long now) {
        downloadService.updateDownload(loader, oldDownload, now);
    }

    public static void removeDownload(final DownloadService downloadService, final long id) {
        downloadService.removeDownload(id);
    }

    public static void notifyMediaScanner(final DownloadService downloadService, final AdRecord download) {
        downloadService.notifyMediaScanner(download);
    }

    public static boolean isWifiAvailable(DownloadService service) {
        return service.wifiAvailable;
    }

    public static void setWifiAvailable(final DownloadService service, final boolean wifiAvailable) {
        service.wifiAvailable = wifiAvailable;
    }

    /**
     * Returns the live map itself, so callers change the service's state directly.
     */
    public static Map<Long, AdRecord> getDownloads(final DownloadService service) {
        return service.downloads;
    }

    public static void removeSpuriousFiles(final DownloadService service) {
        service.removeSpuriousFiles();
    }
}
