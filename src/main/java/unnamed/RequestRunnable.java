package unnamed;

import com.evrabex.zyz.downloads.GetVideoListService;

/**
 * One inventory refresh of GetVideoListService: drop expired or broken local ads, fetch the ad
 * list from the server (which queues the creative downloads), then resend stored tracking pings.
 */
public class RequestRunnable implements Runnable {
    final GetVideoListService service;

    public RequestRunnable(GetVideoListService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Local ads are checked before the new list is fetched, and stored pings are resent last.
        try {
            GetVideoListService.invokeCheckLocalDb(service);
            service.sendPostRequestAdList();
            GetVideoListService.invokePingTrackFromDb(service);
        } catch (Exception e) {
            AdLog.info(GetVideoListService.TAG, "RequestRunnable " + e);
        } finally {
            service.isGettingData = false;
        }
    }
}
