/*
 * Describes one tracking event: either a content provider update (uri plus values) or a URL to
 * ping or store. Flags decide whether to ping first and whether the event refers to a stored local
 * row.
 */
package unnamed;

import android.content.ContentValues;
import android.net.Uri;

/**
 * 记录统计信息
 */
public class TrackEvent {
    public String url;
    public String eventType;

    public String sourceId;

    public long timestamp;

    public boolean pingFirst = true;
    public boolean useLocalDb = false;
    public int localDbId = 0;   //使用DB的数据ID

    public int attempts = 0;

    public String description = "";

    public ContentValues values = null;
    public Uri uri = null;   //content url

}
