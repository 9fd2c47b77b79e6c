/*
 * Runs one record's download on its own thread. It copies the record's fields under the record's
 * lock, then re-reads the provider row to confirm the download is still wanted, and only then
 * streams the HTTP body to a file. While it runs it writes the status, sizes and progress back to
 * the row through update. An HTTP error or a thrown exception goes through fail, which raises
 * numfailed from the copied count. The finally block disconnects and clears the record's running
 * flag on every exit, including the early return when the row is no longer waiting.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import com.evrabex.zyz.downloads.DownloadMgrImpl;
import com.veltanex.sdk.nativeads.NativeAdManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads one row's creative: GET of its uri with the stored headers, written to the creatives
 * folder (or the hint file for destination 4). The row gets status 192 while running, then
 * _data, sizes and 200 (or an error status with failedreason and numfailed). Progress goes to
 * DownloadMgrImpl; success is broadcast as zyz.sdk.intent.action.DOWNLOAD_COMPLETE with the
 * adid, adtype and adrestype extras.
 */
public class DownloadThread extends Thread {

    private final Context context;
    private final AdRecord record;

    public DownloadThread(Context context, AdRecord record) {
        super("DownloadThread-" + record.recordId);
        this.context = context.getApplicationContext();
        this.record = record;
    }

    @Override
    public void run() {
        long id;
        String url;
        String adId;
        String adType;
        String resType;
        File file;
        int numFailed;
        List<Pair<String, String>> headers;
        // Everything the run needs is copied under the record's lock, so the rest of the thread
        // uses one consistent copy while other threads may change the record.
        synchronized (record) {
            id = record.recordId;
            url = record.uri;
            adId = record.adId;
            adType = record.adType;
            resType = record.resType;
            numFailed = record.numFailed;
            // The headers are copied into a new list, so a later change to record.headers does not
            // affect the loop that adds them to the request.
            headers = new ArrayList<Pair<String, String>>(record.headers);
            // With destination 4 and a hint, the file is the hint's path. Otherwise the file is
            // named id_lastSegment in the download folder. For example, id 7 with a url ending in
            // /clip.mp4 gives "7_clip.mp4", and a url with no path segment gives "7_creative".
            if (record.destination == 4 && record.hint != null) {
                file = new File(Uri.parse(record.hint).getPath());
            } else {
                String name = Uri.parse(url).getLastPathSegment();
                file = new File(AdInfoUpdater.getDownloadDir(context), id + "_" + (name == null ? "creative" : name));
            }
        }
        Uri row = record.getDownloadUri();
        DownloadMgrImpl manager = DownloadMgrImpl.getInstance(context);
        HttpURLConnection conn = null;
        try {
            // The provider row is checked rather than the in-memory record, which may hold an
            // older status. Returning here leaves the row untouched.
            if (!waiting(row)) {
                return; // another thread of this record has already ended it
            }
            ContentValues values = new ContentValues();
            values.put("status", 192);
            update(row, values);

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            for (Pair<String, String> header : headers) {
                conn.addRequestProperty(header.first, header.second);
            }
            // A 200 response is the only success case. A code from 400 to 599 is stored as the
            // status unchanged (404 stays 404), and any other code, such as 204 or 304, is stored
            // as 494.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                fail(row, code >= 400 && code < 600 ? code : 494, "HTTP " + code, numFailed);
                return;
            }
            // getContentLength gives -1 when the length is unknown. In that case percent stays 0
            // in the loop and no intermediate progress is written or notified.
            long total = conn.getContentLength();
            values = new ContentValues();
            values.put("total_bytes", total);
            update(row, values);

            long done = 0;
            int lastPercent = 0;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Progress is written only after a gain of at least 10 points and below 100.
                    // For example, with total 1000, reading 150 bytes reports 15, and the next
                    // report needs 25 or more. The 100 report is sent once, after the row is
                    // marked done.
                    if (percent >= lastPercent + 10 && percent < 100) {
                        lastPercent = percent;
                        values = new ContentValues();
                        values.put("current_bytes", done);
                        update(row, values);
                        manager.notifyProgressChange(id, percent);
                    }
                }
            } finally {
                out.close();
                in.close();
            }

            // The final sizes use done, the bytes actually read, not the length from the header.
            values = new ContentValues();
            values.put("_data", file.getPath());
            values.put("mimetype", conn.getContentType());
            values.put("total_bytes", done);
            values.put("current_bytes", done);
            values.put("status", 200);
            update(row, values);
            manager.notifyProgressChange(id, 100);

            Intent intent = new Intent(NativeAdManager.INTENT_ACTION_DOWNLOAD_COMPLETE);
            // setPackage limits the broadcast to receivers in this app.
            intent.setPackage(context.getPackageName());
            intent.putExtra("adid", adId);
            intent.putExtra("adtype", adType);
            intent.putExtra("adrestype", resType);
            context.sendBroadcast(intent);
            AdLog.info("DownloadThread", "downloaded " + url + " to " + file);
        } catch (Exception e) {
            AdLog.warn("DownloadThread", "download failed " + url, e);
            // The partial file is removed, and the row records 495 with the exception text.
            file.delete();
            fail(row, 495, e.toString(), numFailed);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            record.setRunning(false);
        }
    }

    /** The row's status in the provider still asks for a download (the record may hold an older one). */
    private boolean waiting(Uri row) {
        // The result is true only when the row exists, its deleted column is not 1, and
        // AdRecord.isReady accepts its status. A null cursor or an empty cursor gives false.
        Cursor c = context.getContentResolver().query(row, new String[]{"status", "deleted"}, null, null, null);
        try {
            return c != null && c.moveToFirst() && c.getInt(1) != 1 && AdRecord.isReady(c.getInt(0));
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private void update(Uri row, ContentValues values) {
        context.getContentResolver().update(row, values, null, null);
    }

    private void fail(Uri row, int status, String reason, int numFailed) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("failedreason", reason);
        // The count comes from the copy taken when the thread started, so it is written as that
        // value plus one.
        values.put("numfailed", numFailed + 1);
        update(row, values);
    }
}
