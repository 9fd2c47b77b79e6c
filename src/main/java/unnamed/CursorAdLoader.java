/*
 * Copies the current row of a cursor into an AdRecord, then loads header name/value pairs for that
 * record through a second ContentResolver query. fillRecord reads each column by name while
 * holding the record's lock. readString reuses the record's existing string when the column text
 * is unchanged, comparing through two lazily created CharArrayBuffers that persist across calls.
 * The caller must position the cursor on a row first, and because the buffers are shared, one
 * instance should not be used from several threads at once.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

public class CursorAdLoader {

    private ContentResolver resolver;
    private Cursor cursor;
    /**
     * Scratch copy of the old string's characters, compared against copyBuffer.
     */
    private CharArrayBuffer stringBuffer;
    /**
     * Receives the column text, starting at 128 chars.
     */
    private CharArrayBuffer copyBuffer;

    public CursorAdLoader(ContentResolver resolver, Cursor cursor) {
        this.resolver = resolver;
        this.cursor = cursor;
    }

    private Integer readInt(String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    /*列内容与旧值相同时直接复用旧字符串*/
    private String readString(String oldValue, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        String newValue;
        // With no old value there is nothing to compare, so the column is read directly.
        if (oldValue == null) {
            newValue = cursor.getString(index);
        } else {
            if (copyBuffer == null) {
                copyBuffer = new CharArrayBuffer(128);
            }
            cursor.copyStringToBuffer(index, copyBuffer);
            int length = copyBuffer.sizeCopied;
            // A length mismatch already shows the text changed, so a new string is built without
            // comparing characters.
            if (length != oldValue.length()) {
                newValue = new String(copyBuffer.data, 0, length);
            } else {
                if (stringBuffer == null || stringBuffer.sizeCopied < length) {
                    stringBuffer = new CharArrayBuffer(length);
                }
                char[] oldArray = stringBuffer.data;
                char[] newArray = copyBuffer.data;
                oldValue.getChars(0, length, oldArray, 0);
                // Compares from the last char backward. Old "abc" against column "abd" differs at
                // index 2 and yields a new "abd", while "abc" against "abc" returns the old
                // instance.
                for (int i = length - 1; i >= 0; --i) {
                    if (oldArray[i] != newArray[i]) {
                        newValue = new String(newArray, 0, length);
                        return newValue;
                    }
                }
                newValue = oldValue;
            }
        }
        return newValue;
    }

    private void addHeader(AdRecord info, String field, String value) {
        info.headers.add(Pair.create(field, value));
    }

    private Long readLong(String column) {
        return Long.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow(column)));
    }

    private void loadHeaders(AdRecord info) {
        // Cleared first so that reloading a record replaces its headers rather than appending to
        // them.
        info.headers.clear();
        Uri headerUri = Uri.withAppendedPath(info.getDownloadUri(), "headers");
        // Headers are read from the record's download URI with a "headers" segment appended, one
        // row per name/value pair.
        Cursor cursor = resolver.query(headerUri, null, null, null, null);
        try {
            int headerIndex = cursor.getColumnIndexOrThrow("header");
            int valueIndex = cursor.getColumnIndexOrThrow("value");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                addHeader(info, cursor.getString(headerIndex), cursor.getString(valueIndex));
                cursor.moveToNext();
            }
        } finally {
            // Runs in finally so the header cursor is closed even if a column lookup throws.
            cursor.close();
        }
        // A stored referer is added last, after the queried rows.
        if (info.referer != null) {
            addHeader(info, "Referer", info.referer);
        }

    }

    public AdRecord loadRecord(Context context, DeviceInfoSource config) {
        // Fields are filled from the current row before the headers are queried.
        AdRecord info = new AdRecord(context, config);
        fillRecord(info);
        loadHeaders(info);
        return info;
    }

    public void fillRecord(AdRecord info) {
        // Locks the record so that code synchronizing on the same record does not see it
        // half-filled.
        synchronized (info) {
            // Each column is looked up with getColumnIndexOrThrow, so a cursor missing any one of
            // them throws IllegalArgumentException and leaves later fields unset.
            info.recordId = readLong("_id");
            info.uri = readString(info.uri, "uri");
            info.adId = readString(info.uri, "adid");
            info.adType = readString(info.uri, "adtype");
            info.resType = readString(info.uri, "adrestype");
            info.adMask = readString(info.uri, "admask");
            info.duration = readInt("duration");
            info.resWidth = readInt("adreswidth");
            info.resHeight = readInt("adresheight");
            info.freqTotal = readInt("adfreqtotal");
            info.freqPerDay = readInt("adfreqperday");
            info.freqPerHour = readInt("adfreqperhour");
            info.totalReqSuccess = readInt("adtotalreqsuccess");
            info.totalDraw = readInt("adtotaldraw");
            info.totalImpression = readInt("adtotalimpression");
            info.totalPlaying = readInt("adtotalplaying");
            info.totalClick = readInt("adtotalclick");
            info.lastView = readInt("adlastview");
            info.priority = readInt("adpriority");
            info.clickUrl = readString(info.clickUrl, "adclickurl");
            info.trackImp = readString(info.trackImp, "adtrackimp");
            info.trackClk = readString(info.trackClk, "adtrackclk");
            info.trackEventMap = readString(info.trackEventMap, "adtrackeventmap");
            info.trackReq = readString(info.trackReq, "adtrackreq");
            info.trackReqSuccess = readString(info.trackReqSuccess, "adtrackreqsuccess");
            info.trackDraw = readString(info.trackDraw, "adtrackdraw");
            info.startTime = readInt("adstarttime");
            info.endTime = readInt("adendtime");
            info.deadline = readInt("addeadline");
            info.impRecord = readString(info.playTime, "adimprecord");
            info.playTime = readString(info.playTime, "adplaytime");
            info.md5 = readString(info.md5, "admd5");
            info.ext = readString(info.ext, "adext");
            info.disabled = readInt("isdisabled");
            info.installReport = readString(info.installReport, "installreport");
            // Integer flags count as true only when exactly 1, so a stored 2 or -1 reads as false.
            info.noIntegrity = readInt("no_integrity") == 1;
            info.hint = readString(info.hint, "hint");
            info.dataPath = readString(info.dataPath, "_data");
            info.mimeType = readString(info.mimeType, "mimetype");
            info.destination = readInt("destination");
            info.visibility = readInt("visibility");
            info.status = readInt("status");
            info.numFailed = readInt("numfailed");
            info.failedReason = readString(info.failedReason, "failedreason");
            int method = readInt("method");
            /*低28位为标志位，高4位为类型*/
            info.methodFlags = method & 0x0FFFFFFF;
            // Uses an arithmetic shift, so 0x30000005 gives flags 5 and type 3, but a value with
            // the top bit set, such as 0x80000000, gives type -8.
            info.methodType = method >> 28;
            info.lastMod = readLong("lastmod");
            // A positive size already on the record is kept; the column is read only when the size
            // is zero or negative.
            if (info.totalBytes <= 0) {
                info.totalBytes = readLong("total_bytes");
            }
            info.currentBytes = readLong("current_bytes");
            info.etag = readString(info.etag, "etag");
            info.scanned = readInt("scanned") == 1;
            info.deleted = readInt("deleted") == 1;
            info.notificationShowed = readInt("notificationshowed") == 1;
            info.mediaProviderUri = readString(info.mediaProviderUri, "mediaprovider_uri");
            info.title = readString(info.title, "title");
            info.description = readString(info.description, "description");
            // These runtime fields are reset on every fill instead of being read from the cursor:
            // visible and active become true, queueOrder -1, elapsed 0 and state 0.
            info.visible = true;
            info.queueOrder = -1;
            info.active = true;
            info.elapsed = 0;
            if (info.state == 0) {
            }
            info.state = 0;
            info.savedPath = readString(info.savedPath, "saved_path_for_user");
            info.notificationNeeded = readInt("notificationneeded") == 1;
        }
    }
}
