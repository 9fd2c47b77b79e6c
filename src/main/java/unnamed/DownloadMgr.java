package unnamed;

import com.evrabex.zyz.downloads.Request;

/**
 * Queues downloads; DownloadMgrImpl is the implementation.
 */
public interface DownloadMgr {
    /**
     * Queues one request and returns the long that DownloadMgrImpl assigns to it.
     */
    long enqueue(Request request);
}
