package unnamed;

import com.evrabex.zyz.downloads.GetVideoListService;

/**
 * Installed on the inventory refresh thread: a crash there is logged and the service is marked
 * idle, so the next start can fetch again.
 */
public class RequestErrorHandler implements Thread.UncaughtExceptionHandler {
    final GetVideoListService service;

    public RequestErrorHandler(GetVideoListService service) {
        this.service = service;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        AdLog.error(GetVideoListService.TAG, "ad list request failed", ex);
        // Errors get past RequestRunnable's catch, but its finally and this handler both clear the
        // flag.
        service.isGettingData = false;
    }
}
