package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;

import com.evrabex.zyz.downloads.DownloadService;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * DownloadService's worker: while an update is pending it reads every download row, keeps one
 * AdRecord per row (a new or refreshed record starts its download when ready), deletes rows
 * marked deleted with their files, has finished files scanned and forgets rows that are gone.
 * When nothing is pending it clears service.provider and stops the service unless a download
 * is still running.
 */
public class ProviderUpdater extends Thread {

    private final DownloadService service;

    public ProviderUpdater(DownloadService service) {
        super("ProviderUpdater");
        this.service = service;
    }

    @Override
    public void run() {
        // True only if the previous pass saw a running download; in that case the service is not
        // stopped when the loop ends.
        boolean keepService = false;
        while (true) {
            synchronized (service) {
                // A newer ProviderUpdater has taken the slot, so this one ends without touching
                // the service.
                if (service.provider != this) {
                    return;
                }
                // Nothing is pending, so the slot is released. The service stops unless the last
                // pass saw a running download.
                if (!DownloadService.isWifiAvailable(service)) {
                    service.provider = null;
                    if (!keepService) {
                        service.stopSelf();
                    }
                    return;
                }
                // The flag is cleared under the service lock before the pass, so a request set
                // during the pass brings one more pass instead of being lost.
                DownloadService.setWifiAvailable(service, false);
            }
            keepService = false;
            long now = System.currentTimeMillis();
            Map<Long, AdRecord> downloads = DownloadService.getDownloads(service);
            // Every known id starts as gone. Ids the cursor returns are taken out, and the rest
            // are removed after the pass.
            Set<Long> gone = new HashSet<Long>(downloads.keySet());
            ContentResolver resolver = service.getContentResolver();
            Cursor cursor = resolver.query(AdProvider.getAllDownloadsContentUri(service), null, null, null, null);
            // A null cursor skips this pass; the loop then ends unless another request has
            // arrived.
            if (cursor == null) {
                continue;
            }
            try {
                CursorAdLoader loader = new CursorAdLoader(resolver, cursor);
                int idColumn = cursor.getColumnIndexOrThrow("_id");
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    long id = cursor.getLong(idColumn);
                    gone.remove(id);
                    AdRecord record = downloads.get(id);
                    if (record != null) {
                        DownloadService.updateDownload(service, loader, record, now);
                    } else {
                        record = DownloadService.createDownload(service, loader, now);
                    }
                    // The file is deleted before the row, so no file remains without its row.
                    if (record.deleted) {
                        if (record.dataPath != null) {
                            new File(record.dataPath).delete();
                        }
                        resolver.delete(record.getContentUri(), null, null);
                    } else if (record.status == 200 && !record.scanned && record.dataPath != null) {
                        DownloadService.notifyMediaScanner(service, record);
                    }
                    // keepService covers every row, so a single running download keeps the service
                    // alive.
                    keepService |= record.isRunning();
                }
            } finally {
                cursor.close();
            }
            for (Long id : gone) {
                DownloadService.removeDownload(service, id);
            }
        }
    }
}
