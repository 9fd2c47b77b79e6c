package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the downloads table as DownloadService tracks it (filled by CursorAdLoader), and
 * the start of its download thread.
 */
public class AdRecord {

    private final Context context;
    private final DeviceInfoSource config;
    /** True while a DownloadThread works on this row. */
    private boolean running;

    /**
     * Request headers and referer for the download. The list is public and mutable.
     */
    public List<Pair<String, String>> headers = new ArrayList<Pair<String, String>>();
    public String referer;

    public long recordId;
    public String uri;
    public String adId;
    public String adType;
    public String resType;
    public String adMask;
    public int duration;
    public int resWidth;
    public int resHeight;
    public int freqTotal;
    public int freqPerDay;
    public int freqPerHour;
    public int totalReqSuccess;
    public int totalDraw;
    public int totalImpression;
    public int totalPlaying;
    public int totalClick;
    public long lastView;
    public int priority;
    public String clickUrl;
    public String trackImp;
    public String trackClk;
    public String trackEventMap;
    public String trackReq;
    public String trackReqSuccess;
    public String trackDraw;
    public long startTime;
    public long endTime;
    public long deadline;
    public String impRecord;
    public String playTime;
    public String md5;
    public String ext;
    public int disabled;
    public String installReport;
    public boolean noIntegrity;
    public String hint;
    public String dataPath;
    public String mimeType;
    public int destination;
    public int visibility;
    public int status;
    public int numFailed;
    public String failedReason;
    public int methodFlags;
    public int methodType;
    public long lastMod;
    public long totalBytes;
    public long currentBytes;
    public String etag;
    public boolean scanned;
    public boolean deleted;
    public boolean notificationShowed;
    public String mediaProviderUri;
    public String title;
    public String description;
    public boolean visible;
    public int queueOrder;
    public boolean active;
    public long elapsed;
    public int state;
    public String savedPath;
    public boolean notificationNeeded;

    /**
     * All other fields stay at Java defaults until CursorAdLoader fills them.
     */
    public AdRecord(Context context, DeviceInfoSource config) {
        this.context = context;
        this.config = config;
    }

    /** content://<pkg>.getresource/my_downloads/<id> */
    public Uri getDownloadUri() {
        return ContentUris.withAppendedId(AdProvider.getDownloadUri(context), recordId);
    }

    /** content://<pkg>.getresource/all_downloads/<id> */
    public Uri getContentUri() {
        return ContentUris.withAppendedId(AdProvider.getAllDownloadsContentUri(context), recordId);
    }

    public synchronized boolean isRunning() {
        return running;
    }

    /**
     * Package-private, so only code in this package can clear the flag. Until it is set back to
     * false, refresh never starts another thread for this row.
     */
    synchronized void setRunning(boolean running) {
        this.running = running;
    }

    /** Pending (190), running in an earlier process (192) or waiting for the network (194-196). */
    static boolean isReady(int status) {
        // For example, 193 is not ready, but 195 is.
        return status == 190 || status == 192 || (status >= 194 && status <= 196);
    }

    /**
     * Starts the download thread when the row waits for it: pending (190), running in an earlier
     * process (192) or waiting for the network (194-196), not deleted, and no thread on it yet.
     */
    public void refresh(long now) {
        // The check and the flag are set under one lock, so two refresh calls start at most one
        // thread. The thread itself is started outside the lock.
        synchronized (this) {
            if (running || deleted || !isReady(status)) {
                return;
            }
            running = true;
        }
        config.startThread(new DownloadThread(context, this));
    }
}
