/*
 * Content observer that, on any change notification, makes DownloadService re-read its state from
 * the provider through updateFromProvider.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.evrabex.zyz.downloads.DownloadService;

public class DownloadServiceObserver extends ContentObserver {
    final DownloadService service;

    public DownloadServiceObserver(DownloadService service) {
        // new Handler() binds to the constructing thread's Looper, so that thread must have one,
        // and onChange is delivered on it.
        super(new Handler());
        this.service = service;
    }

    @Override
    public void onChange(boolean selfChange) {
        DownloadService.updateFromProvider(service);
    }
}
