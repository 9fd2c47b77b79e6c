/*
 * Keeps a content-provider table of ad resource downloads and answers questions about it, behind a
 * singleton that getInstance creates and wires once. Queries run through the ContentResolver, and
 * each row is turned into a DownloadInfo by readDownloadFrom. Those objects feed the completeness
 * check (AdHasDownloaded), the display check (checkCanShow) and the cleanup sweep
 * (CheckLocalDbForVideoAd). Writes and deletes go through a DownloadDao, while ad metadata updates
 * are queued as TrackEvent objects to TrackerService. State, progress and change events are posted
 * to a main-looper Handler. Listeners are held as weak references in lists that are locked by
 * synchronizing on each list.
 */
package com.evrabex.zyz.downloads;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AdInfoUpdater;
import unnamed.AdItem;
import unnamed.AdLog;
import unnamed.AdUtils;
import unnamed.DownloadDao;
import unnamed.DownloadMgr;
import unnamed.TrackStore;
import unnamed.TrackEvent;
import unnamed.TrackerService;
import unnamed.DownloadInfo;
import unnamed.DownloadState;
import unnamed.DownloadProgressListener;
import unnamed.DownloadStateListener;
import unnamed.ProgressNotifyRunnable;
import unnamed.StateChangeRunnable;
import unnamed.ChangeNotifyRunnable;
import unnamed.AdProvider;

/**
 * Raw List and WeakReference types are used throughout, so each element read needs an unchecked
 * cast.
 */
@SuppressWarnings({ "rawtypes", "unchecked"})
public class DownloadMgrImpl implements DownloadMgr {

	private static final String TAG = "DownloadMgrImpl ";
	// Gates only the AdLog.debug calls; the many AdLog.info calls run regardless.
	private static final boolean DEBUG = true;

	public static final String ACTION_WEBSUITE_STATE_CHANGE = "zyz.sdk.websuite.download.STATE_CHANGE";
	public static final String ACTION_WEBSUITE_PROGRESS_CHANGE = "zyz.sdk.websuite.download.PROGRESS_CHANGE";

	// Process-wide mute flag. Only setMuteFlag changes it, apart from the reset to false when
	// getAudioInstance first creates the AudioManager.
	private static boolean bMuteFlag = false;
	private static AudioManager sAudioManager;
	
	// Fetches the AudioManager lazily under the class lock. Later calls return the cached instance
	// whatever context they pass, and only the creating call resets the mute flag.
	public static AudioManager getAudioInstance(Context context) {
		synchronized (DownloadMgrImpl.class) {
			if (sAudioManager == null) {
				AdLog.info("", "DownloadMgrImpl getAudioInstance sAudioManager == null");
				sAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				bMuteFlag = false;
			} else {
				AdLog.info("", "DownloadMgrImpl getAudioInstance sAudioManager != null");
			}

			return sAudioManager;
		}
	}

	// Set once by getInstance and reused for the rest of the process.
	public static DownloadMgrImpl sInstance;

	// The class lock makes creation and setup happen exactly once. Only the context passed on the
	// first call is used; contexts passed later are ignored.
	public static DownloadMgrImpl getInstance(Context context) {
		synchronized (DownloadMgrImpl.class) {
			if (sInstance == null) {
				sInstance = new DownloadMgrImpl();
				sInstance.setup(context);
			}
			return sInstance;
		}
	}

	public static boolean getMuteFlag(){
		return bMuteFlag;
	}
	
	public static void setMuteFlag(boolean mute){
		bMuteFlag = mute;
	}

	public Context mContext;
	
	private ContentResolver mContentResolver;
	private NotificationManager mNotificationManager;
	private DownloadDao mDownloadManager;
	
	private TrackStore mStorageManager;
	
	// Each entry is a WeakReference to a listener, so a listener held nowhere else can be
	// collected while still in the list. Code that iterates a list must synchronize on that list,
	// as the register and unregister methods do.
	public List mOnStateChangeListeners = new ArrayList();
	public List mOnProgressChangeListeners = new ArrayList();
	
	public List mOnChangeListeners = new ArrayList();

	// Bound to the main looper, so every notification runnable runs on the UI thread whichever
	// thread posts it.
	private Handler mHandler = new Handler(Looper.getMainLooper());

	// Keeps the application context, not the caller's, so the long-lived singleton does not hold a
	// short-lived component. DownloadDao and TrackStore are still given the context exactly as it
	// was passed in.
	private void setup(Context context) {
		mContext = context.getApplicationContext();
		mDownloadManager = new DownloadDao(context, 
				context.getContentResolver(), context.getPackageName());
		mContentResolver = context.getContentResolver();
		
		mStorageManager = TrackStore.getInstance(context);

		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

	}

	// The single-argument form always throws. Callers must use the overload that takes an AdItem.
	@Override
	public long enqueue(Request request) {

		throw new IllegalArgumentException(
				"not support download without appinfo!");
	}

	// Holds the AdItem from the most recent enqueue call; each call overwrites it.
	public AdItem mOpAppInfo = null;
	
	// Keeps the number of running downloads in check before inserting a new row. All rows are
	// scanned, and when a third DOWNLOADING row is met its id is passed to pause. The id returned
	// is the one produced by DownloadDao.insertDownload.
	public long enqueue(Request request, AdItem info) {
		// 如果已经满3个在下载中，则暂停其中一个
		int downloadingCount = 0;
		long toPauseId = -1;
		
		List allDownloads = getAllDownloads();
		Iterator iterator= allDownloads.iterator();
		while (iterator.hasNext()){
			DownloadInfo next = (DownloadInfo) iterator.next();
			
			if (next.getState() == DownloadState.DOWNLOADING){
				downloadingCount++;
				// The break means at most one download is paused per call. For example, with five
				// rows DOWNLOADING, only the third in cursor order is paused, and the new row is
				// then added beside the remaining four.
				if (downloadingCount >= 3){
					toPauseId = next.getId();
					if (DEBUG) AdLog.debug(TAG, "downloadingCount:" + downloadingCount + ", toPauseId:" + toPauseId);
					break;
				}
			}
		}
		if (toPauseId != -1){
			pause(toPauseId);
		}
		
		mOpAppInfo = info;
		final long downloadId = mDownloadManager.insertDownload(request, info);
		
		return downloadId;
	}

	// Queries the single-row URI formed by appending the id. Returns null when the cursor is null
	// or has no row.
	public DownloadInfo getDownloadInfo(long id) {
		DownloadInfo info = null;
		Cursor cursor = mContentResolver.query(
				ContentUris.withAppendedId(AdProvider.getDownloadUri(mContext), id), null,
				null, null, null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				info = readDownloadFrom(cursor);
			}
			
			cursor.close();
		}
		return info;
	}

	// Reads column 0 of each row from the unique-adid URI. Returns an empty list when the cursor
	// is null or empty.
	public List getAllUniqueAdIdList(){
		List list = new ArrayList();
		Cursor cursor = mContentResolver.query(AdProvider.getUniqueAdIdUri(mContext),
				null, null, null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0){
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					
					String adid = cursor.getString(0);
					list.add(adid);
					AdLog.info(TAG, "DownloadMgrImpl getAllUniqueAds adid:" + adid + "  ");
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		
		return list;
	}
	
	// The adid is bound as a selection argument rather than spliced into the SQL. The result is
	// every resource row for that ad, in provider order.
	public List getAllDownloadsByAdId(String adid) {
		List list = new ArrayList();
		
		String selection = "adid=?";
		String[] selectionArgs = { adid };
		
		Cursor cursor = mContentResolver.query(AdProvider.getDownloadUri(mContext),
				null, selection, selectionArgs, null);
		if (cursor != null) {
			if (cursor.getCount() > 0){
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					DownloadInfo info = readDownloadFrom(cursor);
					list.add(info);
					cursor.moveToNext();
				}
				AdLog.info("ad_debug", "DownloadMgrImgl getDownloadsByVideoAdId   444");
			}
			cursor.close();
		}
		
		return list;
	}
	
	// Keeps rows whose adrestype is video, img or img1 and whose adtype starts with NATIVE or
	// CARD. On an empty cursor moveToFirst leaves it after the last row, so the loop does not run
	// and an empty list is returned.
	public List getAllMainDownloadsForFeeds() {
		List list = new ArrayList();
		
		String selection = "(adrestype=? OR adrestype=? OR adrestype=? ) AND  (adtype LIKE 'NATIVE%' OR adtype LIKE 'CARD%')";
		
		String[] selectionArgs = { "video", "img", "img1" };
		
		Cursor cursor = mContentResolver.query(AdProvider.getDownloadUri(mContext),
				null, selection, selectionArgs, null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				DownloadInfo info = readDownloadFrom(cursor);
				list.add(info);
				
				cursor.moveToNext();
			}
			
			cursor.close();
		}

		return list;
	}
	
	// Reads the cursor's current row without moving it. getColumnIndexOrThrow throws
	// IllegalArgumentException if any named column is missing. Many ad columns land in fields with
	// download-style names, and the other methods in this class read them by those field names, so
	// the mapping here must stay in step with them.
	private DownloadInfo readDownloadFrom(Cursor cursor) {
		DownloadInfo download = new DownloadInfo();

		download.id = cursor.getLong(cursor
				.getColumnIndexOrThrow("_id"));
		download.downloadUri = cursor.getString(cursor
				.getColumnIndexOrThrow("uri"));
		download.cookie = cursor.getString(cursor
				.getColumnIndexOrThrow("title"));
		
		download.referer = cursor.getString(cursor
				.getColumnIndexOrThrow("description"));
		
		// The description column may hold JSON. If it parses, referer becomes its desc value and
		// userAgent its callaction value: {"desc":"x","callaction":"Open"} gives referer "x" and
		// userAgent "Open". Plain text such as "hello" fails to parse, and the exception leaves
		// referer as "hello". JSON without a desc key sets referer to "".
		if (download.referer != null){
			try {
				JSONObject json = new JSONObject(download.referer);
				if (json != null){
					String desc = json.optString("desc", "");
					String callAction = json.optString("callaction", "");
					download.referer = desc;
					download.userAgent = callAction;
				}
				
			} catch (Exception e) {
			}
		}
		
		// sourceTag holds adid, extraInfo holds adtype and packageName holds adrestype. Other
		// methods identify an ad and its resource kind through these three fields.
		download.sourceTag = cursor.getString(cursor
				.getColumnIndexOrThrow("adid"));
		download.extraInfo = cursor.getString(cursor
				.getColumnIndexOrThrow("adtype"));
		download.packageName = cursor.getString(cursor
				.getColumnIndexOrThrow("adrestype"));
		
		download.title = cursor.getString(cursor
				.getColumnIndexOrThrow("admask"));
		download.flags = cursor.getInt(cursor
				.getColumnIndexOrThrow("duration"));
		
		download.progressPercent = cursor.getInt(cursor
				.getColumnIndexOrThrow("adreswidth"));
		download.errorCode = cursor.getInt(cursor
				.getColumnIndexOrThrow("adresheight"));
		
		// Frequency caps: httpStatus holds the total cap, connectTimeout the per-day cap and
		// readTimeout the per-hour cap, as checkCanShow reads them.
		download.httpStatus = cursor.getInt(cursor
				.getColumnIndexOrThrow("adfreqtotal"));
		download.connectTimeout = cursor.getInt(cursor
				.getColumnIndexOrThrow("adfreqperday"));
		download.readTimeout = cursor.getInt(cursor
				.getColumnIndexOrThrow("adfreqperhour"));
		download.maxRetries = cursor.getInt(cursor
				.getColumnIndexOrThrow("adtotalreqsuccess"));
		
		download.bufferSize = cursor.getInt(cursor
				.getColumnIndexOrThrow("adtotaldraw"));
		// threadCount holds the total impression count, which checkCanShow compares with the total
		// cap.
		download.threadCount = cursor.getInt(cursor
				.getColumnIndexOrThrow("adtotalimpression"));
		download.pauseCount = cursor.getInt(cursor
				.getColumnIndexOrThrow("adtotalplaying"));
		download.nextRetryDelay = cursor.getInt(cursor
				.getColumnIndexOrThrow("adtotalclick"));
		
		download.totalBytesHint = cursor.getInt(cursor
				.getColumnIndexOrThrow("adlastview"));
		download.priorityLevel = cursor.getInt(cursor
				.getColumnIndexOrThrow("adpriority"));
		download.description = cursor.getString(cursor
				.getColumnIndexOrThrow("adclickurl"));
		
		download.destinationDir = cursor.getString(cursor
				.getColumnIndexOrThrow("adtrackimp"));
		download.destinationFile = cursor.getString(cursor
				.getColumnIndexOrThrow("adtrackclk"));
		download.tempFilePath = cursor.getString(cursor
				.getColumnIndexOrThrow("adtrackeventmap"));
		
		download.md5 = cursor.getString(cursor
				.getColumnIndexOrThrow("adtrackreq"));
		download.contentDisposition = cursor.getString(cursor
				.getColumnIndexOrThrow("adtrackreqsuccess"));
		download.contentType = cursor.getString(cursor
				.getColumnIndexOrThrow("adtrackdraw"));
		
		// startTime and finishTime come from adstarttime and adendtime. CheckLocalDbForVideoAd
		// treats -1 as a delete marker, 0 as no window, and finishTime as seconds.
		download.startTime = cursor.getInt(cursor
				.getColumnIndexOrThrow("adstarttime"));
		download.finishTime = cursor.getInt(cursor
				.getColumnIndexOrThrow("adendtime"));
		
		// iconUri holds the comma-separated impression timestamps, and notificationTitle holds the
		// weekly play-time JSON array.
		download.iconUri = cursor.getString(cursor
				.getColumnIndexOrThrow("adimprecord"));
		download.notificationTitle = cursor.getString(cursor
				.getColumnIndexOrThrow("adplaytime"));
		download.lastReportTime = cursor.getInt(cursor
				.getColumnIndexOrThrow("addeadline"));
		
		download.notificationText = cursor.getString(cursor
				.getColumnIndexOrThrow("admd5"));
		download.visibleName = cursor.getString(cursor
				.getColumnIndexOrThrow("adext"));
		
		// networkType holds isdisabled; a value of 1 means disabled, both in checkCanShow and in
		// the cleanup sweep.
		download.networkType = cursor.getInt(cursor
				.getColumnIndexOrThrow("isdisabled"));
		download.mediaType = cursor.getString(cursor
				.getColumnIndexOrThrow("installreport"));
		
		// downloadFileName holds the local file path. The sweep, removeLocalAdResource and
		// AdHasDownloaded use it for existence checks and file deletion.
		download.downloadFileName = cursor.getString(cursor
				.getColumnIndexOrThrow("_data"));
		download.fileLocationPath = cursor.getString(cursor
				.getColumnIndexOrThrow("destination"));
		download.fileLength = cursor.getLong(cursor
				.getColumnIndexOrThrow("total_bytes"));
		download.currentLength = cursor.getLong(cursor
				.getColumnIndexOrThrow("current_bytes"));
		download.state = translateStatus(cursor.getInt(cursor
				.getColumnIndexOrThrow("status")));
		download.failReason = cursor.getString(cursor
				.getColumnIndexOrThrow("failedreason"));
		download.errorMessage = cursor.getString(cursor
				.getColumnIndexOrThrow("mimetype"));
		
		// These times are not read from the row and are always zero.
		download.createdTime = 0L;
		download.queuedTime = 0L;
		download.updatedTime = 0L;
		
		download.retryCount = cursor.getInt(cursor
				.getColumnIndexOrThrow("visibility"));
		// isVisible is true only when notificationneeded is exactly 1; any other value gives
		// false.
		download.isVisible = cursor
				.getInt(cursor
						.getColumnIndexOrThrow("notificationneeded")) == 1;

		// Attaches a minimal AdItem carrying the row's uri, title and id, so listeners receive a
		// source object. All its other fields stay at their defaults.
		AdItem opAppInfo = new AdItem();
		opAppInfo.adInfo.url = download.downloadUri;
		opAppInfo.adInfo.title = download.cookie;
		opAppInfo.adInfo.sourceUrl = download.downloadUri;
		download.sourceInfo = opAppInfo;
		download.sourceInfo.downloadId = (download.id);

		return download;
	}
	
	// 数据库中的下载状态码转换为 DownloadState
	private DownloadState translateStatus(int status) {
		DownloadState state;
		// Codes 190, 194, 195 and 196 all map to WAITING. Any unlisted code, such as 191, becomes
		// FAILED; the assert is checked only when assertions are enabled.
		switch (status) {
		case 190:
		case 194:
		case 195:
		case 196:
			state = DownloadState.WAITING;
			break;
		case 192:
			state = DownloadState.DOWNLOADING;
			break;
		case 193:
			state = DownloadState.PAUSE;
			break;
		case 200:
			state = DownloadState.FINISH;
			break;
		default:
			assert AdProvider.isErrorStatus(status);
			state = DownloadState.FAILED;
			break;
		}
		return state;
	}

	public void cancel(long id) {
		mDownloadManager.markDeleted(new long[]{id});
	}

	public int delete(long id) {
		return mDownloadManager.deleteDownloads(new long[]{id});
	}

	// Each call wraps the listener in a new WeakReference. WeakReference does not override equals,
	// so the contains check never matches an existing entry, and registering the same listener
	// twice keeps two entries.
	public void registerOnProgressChangeListener(DownloadProgressListener listener) {
		if (listener != null) {
			WeakReference listenerReference = new WeakReference(listener);
			
			synchronized (mOnProgressChangeListeners) {
				if (!mOnProgressChangeListeners.contains(listenerReference)) {
					mOnProgressChangeListeners.add(listenerReference);
				}
			}
		}
	}
	
	public void registerOnStateChangeListener(DownloadStateListener listener) {
		if (listener != null) {
			WeakReference listenerReference = new WeakReference(listener);
			
			synchronized (mOnStateChangeListeners) {
				if (!mOnStateChangeListeners.contains(listenerReference)) {
					mOnStateChangeListeners.add(listenerReference);
				}
			}
		}
	}
	
	// Matches entries by referent identity and removes every one of them, so duplicate
	// registrations all go. Entries whose referent has already been collected are left in place.
	public void unRegisterOnStateChangeListener(DownloadStateListener listener) {
		if (listener != null) {
			synchronized (mOnStateChangeListeners) {
				Iterator it = mOnStateChangeListeners.iterator();
				while (it.hasNext()) {
					if (((WeakReference) it.next()).get() == listener) {
						it.remove();
					}
				}
			}
		}
	}
	
	public void unRegisterOnProgressChangeListener(DownloadProgressListener listener) {
		if (listener != null) {
			synchronized (mOnProgressChangeListeners) {
				Iterator it = mOnProgressChangeListeners.iterator();
				while (it.hasNext()) {
					if (((WeakReference) it.next()).get() == listener) {
						it.remove();
					}
				}
			}
		}
	}
	
	public void resume(long id) {
		mDownloadManager.pauseDownload(id);
		
		AdInfoUpdater.refresh(mContext);
	}

	// enqueue calls this for the third running download it finds.
	public void pause(long id) {
		mDownloadManager.restartDownload(id);
	}
	
	public void pauseAll(){
		mDownloadManager.restartAllPending();
	}
	
	public void pauseAllSilent(){
		mDownloadManager.restartVisibleDownloads();
	}

	public void onStateChange(long downloadId) {
		DownloadInfo info = getDownloadInfo(downloadId);
		if (info == null) {
			info = new DownloadInfo();
			info.id = downloadId;
			info.state = DownloadState.CANCEL;
		}

		if (DEBUG) AdLog.debug(TAG, "downloadmanger notification :" + info);
		notifyStateChange(downloadId, info);
	}
	
	// Each call posts its own runnable, so every state change reaches the main thread in order,
	// none merged. This differs from the progress path, which keeps only the latest update.
	public void notifyStateChange(long downloadId, DownloadInfo info) {
		if (DEBUG) AdLog.debug(TAG, "notifyStateChange downloadId " + downloadId + " state " + info.getState());
		
		mHandler.post(new StateChangeRunnable(this, downloadId, info));
		
	}
	
	public void notifyChange() {
		mHandler.post(new ChangeNotifyRunnable(this));
	}
	
	// The last id and percentage, written by notifyProgressChange and read when
	// ProgressNotifyRunnable runs. Only the latest pair is kept.
	public long mProgressNotifyDownloadId;
	public int mProgressNotifyPercentage;
	
	private Runnable mProgressNotifyRunnable = new ProgressNotifyRunnable(this);
	
	// Removing and then re-posting the same runnable leaves at most one pending delivery. If
	// updates of 10, 20 and 30 arrive before the main thread runs, listeners see only 30. If two
	// downloads report close together, only the id of the later call is delivered.
	public void notifyProgressChange(long downloadId, int percentage) {
		if (DEBUG) AdLog.debug(TAG, "notifyProgressChange downloadId " + downloadId + " percentage " + percentage);
		
		mProgressNotifyDownloadId = downloadId;
		mProgressNotifyPercentage = percentage;
		
		mHandler.removeCallbacks(mProgressNotifyRunnable);
		mHandler.post(mProgressNotifyRunnable);
	}

	// Returns the _id of the first row matching both resource type and adid, or -1 when there is
	// none or the cursor is null. updateLocalDbForVideoAd queues nothing for a negative index.
	public long indexInLocalDbForAdResponse(String restype, String adid) {
		long index = -1;
		
		String selection = "adrestype=? AND adid=?";
		String[] selectionArgs = { restype, adid };
		
		Cursor cursor = mContentResolver.query(AdProvider.getDownloadUri(mContext),
				null, selection, selectionArgs, null);
		if (cursor == null){
			AdLog.info("", "DownloadMgrImpl indexInLocalDbForAdResponse cursor is null");
		}
		else {
			if (cursor.getCount() > 0){
				cursor.moveToFirst();
				index = cursor.getLong(cursor
						.getColumnIndexOrThrow("_id"));

				
				cursor.close();
			}
			else {
				cursor.close();
			}
		}

		return index;
	}
	
	// Reads one counter from the first main-resource row of the ad: tongjitype "click",
	// "impression", "draw" or "reqsuccess" selects the column. Null, any other value or no
	// matching row gives 0.
	public int getTotalTongjiCountByAdid(String adid, String tongjitype) {
		int count = 0;
		
		String selection = "(adrestype=? OR adrestype=? OR adrestype=? ) AND adid=?";
		String[] selectionArgs = { "video", "img", "img1", adid };
		
		Cursor cursor = mContentResolver.query(AdProvider.getDownloadUri(mContext),
				null, selection, selectionArgs, null);
		
		AdLog.info("", "DownloadMgrImpl getTotalTongjiCountByAdid tongjitype:" + tongjitype);
		
		if (cursor == null){
			AdLog.info("", "DownloadMgrImpl getTotalTongjiCountByAdid cursor is null");
		}
		else {
			if (cursor.getCount() > 0){
				cursor.moveToFirst();
				
				if (tongjitype != null && tongjitype.equals("click"))
					count = cursor.getInt(cursor.getColumnIndexOrThrow("adtotalclick"));
				
				if (tongjitype != null && tongjitype.equals("impression"))
					count = cursor.getInt(cursor.getColumnIndexOrThrow("adtotalimpression"));

				if (tongjitype != null && tongjitype.equals("draw"))
					count = cursor.getInt(cursor.getColumnIndexOrThrow("adtotaldraw"));
				
				if (tongjitype != null && tongjitype.equals("reqsuccess"))
					count = cursor.getInt(cursor.getColumnIndexOrThrow("adtotalreqsuccess"));
				
				cursor.close();
			}
			else {
				cursor.close();
			}
		}
		
		return count;
	}
	
	private void sendDownloadStartBroadcast() {
		Intent intent = new Intent();
		intent.setAction("zyz.sdk.download_start");
		mContext.sendBroadcast(intent);
	}

	// Returns the adimprecord text of the first main-resource row, "" when there is no row, or
	// null if that column is null.
	public String getRecordImpressionByAdid(String adid) {
		String impressionRecord = "";
		
		String selection = "(adrestype=? OR adrestype=? OR adrestype=? ) AND adid=?";
		String[] selectionArgs = { "video", "img", "img1", adid };
		
		Cursor cursor = mContentResolver.query(AdProvider.getDownloadUri(mContext),
				null, selection, selectionArgs, null);
		if (cursor == null){
			AdLog.info("", "DownloadMgrImpl getTotalImpressionByAdid cursor is null");
		}
		else {
			if (cursor.getCount() > 0){
				cursor.moveToFirst();
				cursor.getInt(cursor.getColumnIndexOrThrow("adtotalimpression"));
				impressionRecord = cursor.getString(cursor.getColumnIndexOrThrow("adimprecord"));
				cursor.close();
			}
			else {
				cursor.close();
			}
		}
		
		return impressionRecord;
	}
	
	// Checks, in order: the disabled flag, the weekly hourly schedule, the daily cap, the hourly
	// count and the total cap. Any failing check returns false at once, except the hourly one.
	// Impression counts come from the stored timestamp list, while the total comes from the stored
	// counter.
	public boolean checkCanShow(DownloadInfo download){
		boolean canShow = false;
		
		long curtimeStamp = System.currentTimeMillis();
		
		String weekplaytime = download.notificationTitle;
		
		AdLog.info("ad_debug", "DownloadMgrImpl checkCanShow adtype:" + download.extraInfo + " adid:" + download.sourceTag + " isDisabled:" + download.networkType + " playtime:" + weekplaytime);
		
		// networkType carries the isdisabled column.
		if (download.networkType == 1){//已禁用,不可见
			return false;
		}

		//按周时间点判断
		if (weekplaytime != null && !weekplaytime.equals("")){
			Map<String, String> weektPlaytimes = new HashMap<String, String>();
			
			String weekData = AdUtils.getWeekday();
			
			// This parse sits outside the try, so a non-numeric hour throws out of the method.
			int mHours = Integer.parseInt(AdUtils.getHourOfDay());
			try {
				JSONArray json = new JSONArray(weekplaytime);
				weektPlaytimes.put("日", json.optString(0, ""));
				weektPlaytimes.put("一", json.optString(1, ""));
				weektPlaytimes.put("二", json.optString(2, ""));
				
				weektPlaytimes.put("三", json.optString(3, ""));
				weektPlaytimes.put("四", json.optString(4, ""));
				weektPlaytimes.put("五", json.optString(5, ""));
				
				weektPlaytimes.put("六", json.optString(6, ""));
				
				Set<Map.Entry<String, String>> entrySet1 = weektPlaytimes.entrySet();
				for(Map.Entry<String, String> en:entrySet1){
					if(weekData.equals(en.getKey())){
						
						AdLog.info("week_debug", "DownloadMgrImpl checkCanShow 星期:"+weekData+"value:"+weekData.equals(en.getKey()));
						
						String str = AdUtils.toHourFlags(en.getValue());
						// A short flag string is left-padded with zeros to 24 entries by
						// getIntArray, so it lines up with the last hours of the day. For example,
						// "111111" becomes 18 zeros then six ones: hours 18 to 23 pass, while hour
						// 9 finds 0 and returns false.
						if(str.length()<24){
							
							AdLog.info("week_debug", "DownloadMgrImpl insertArray ");
						
							int[] baseArray = new int[str.length()];
							
							int temp[]=new int[24-str.length()];
							for(int i=0;i<temp.length;i++){
								temp[i]=0;
							}
							
							for(int i=0;i<str.length();i++){
								baseArray[i]=Integer.parseInt(String.valueOf(str.charAt(i)));
							}
							
							int [] weekcontains = getIntArray(temp, baseArray);
							for (int i=0; i< weekcontains.length;i++){
								
								if(mHours ==i){
										if(weekcontains[i] != 1){
											return false;
										}
										
								}
							}
							
						}else{
							// With 24 or more characters, only the character at the current hour
							// is parsed. At hour 14, character 14 must be '1'; characters past
							// position 23 are never read.
							int []baseArray = new int[str.length()];
							
							for(int i=0;i<str.length();i++){
								if(mHours ==i){
									
									baseArray[i] = Integer.parseInt(String.valueOf(str.charAt(i)));
									
									if(baseArray[i]!=1){
										
										AdLog.info("week_debug", "DownloadMgrImpl false mHours:"+mHours+"-->weekData:"+weekData+"-->baseArray[i]:"+baseArray[i]);
										
										return false;
									}
									
								}
							}	
						}
					}
				}
			}catch(Exception e){
				// A malformed schedule, including a non-digit flag, is only logged. The method
				// then goes on to the frequency checks as if no schedule were set.
				AdLog.info("DownloadMgrImpl ", "DownloadMgrImpl checkCanShow playtime json parse exception:" + e);
			}
		}
		
		// Today's window runs from 00:00:00 to 23:59:59, formatted by AdUtils and parsed back into
		// timestamps through Long.valueOf.
		String daydate = AdUtils.formatTime(curtimeStamp + "", "yyyy-MM-dd");
		String daydate1 = daydate + " 00:00:00";
		String daydate2 = daydate + " 23:59:59";
				
		long daeoneStmap = Long.valueOf(AdUtils.parseTime( daydate1, "yyyy-MM-dd HH:mm:ss"));
		long daydowStmap = Long.valueOf(AdUtils.parseTime( daydate2, "yyyy-MM-dd HH:mm:ss"));
		
		String hourdate = AdUtils.formatTime(curtimeStamp + "", "yyyy-MM-dd HH:mm:ss");
		// Dropping the last six characters removes ":mm:ss", so "... 14:37:05" becomes "... 14".
		// The hour window then runs from "... 14:00:00" to "... 14:59:59".
		String hourdate1 = hourdate.substring(0, hourdate.length()-6) + ":00:00";
		String hourdate2 = hourdate.substring(0, hourdate.length()-6) + ":59:59";
		
		long houroneStmap = Long.valueOf(AdUtils.parseTime( hourdate1, "yyyy-MM-dd HH:mm:ss"));
		long hourdowStmap = Long.valueOf(AdUtils.parseTime( hourdate2, "yyyy-MM-dd HH:mm:ss"));
		
		int freqday = download.connectTimeout;
		int freqhour = download.readTimeout;
		int freqtotal = download.httpStatus;
		
		int curimptotal = download.threadCount;
		String cur_impression = download.iconUri;
		int todayTotal = 0;
		int curhourTotal = 0;
		
		if (cur_impression == null){
			cur_impression = "";
		}
		
		// Each comma-separated entry is parsed as a long, and a non-number throws
		// NumberFormatException out of the method. The comparisons are strict, so a timestamp
		// exactly at a window edge is not counted. For example, three entries with two inside
		// today and one inside the current hour give todayTotal 2 and curhourTotal 1.
		if (!cur_impression.equals("")){
			String[] palylist = cur_impression.split(",");
			if (palylist != null && palylist.length > 0){
				for (int index = 0; index < palylist.length; index++){
					String item = palylist[index];
					
					long item1 = Long.valueOf(item);
					if (item1 > daeoneStmap && item1 < daydowStmap)todayTotal++;
					if (item1 > houroneStmap && item1 <hourdowStmap)curhourTotal++;
				}
				
				
			}
		}
		
		AdLog.info("ad_debug", "DownloadMgrImpl checkCanShow adtype:" + download.extraInfo  + " adid:" + download.sourceTag + " daydate:" + daydate + " daydate1:" + daydate1 + " daydate2:" + daydate2 
				 + "---hourdate:" + hourdate + " hourdate1:" + hourdate1 + " hourdate2:" + hourdate2);
	
		AdLog.info("ad_debug", "DownloadMgrImpl checkCanShow adtype:" + download.extraInfo  + " adid:" + download.sourceTag + " freqDay:" + freqday + " freqHour:" + freqhour + " freqTotal:" + freqtotal
				+ "---todayTotal:" + todayTotal + " curhourTotal:" + curhourTotal + " curimptotal:" + curimptotal);
		
		// With a day cap of 3 and three impressions today, the result is false. A cap of 0 always
		// returns false here.
		if (todayTotal >= freqday){
			AdLog.info("ad_debug", "DownloadMgrImpl checkCanShow adtype:" + download.extraInfo  + " adid:" + download.sourceTag + " todayTotal > freqDay ");
			return false;
		}
		
		// Reaching the hourly cap is only logged; it does not change the result.
		if (curhourTotal >= freqhour){
			AdLog.info("ad_debug", "DownloadMgrImpl checkCanShow adtype:" + download.extraInfo  + " adid:" + download.sourceTag + " curhourTotal >= freqHour ");
		}
		
		// Compares the stored impression counter (threadCount) with the total cap (httpStatus).
		// With a cap of 10 and a count of 10, the result is false.
		if (curimptotal >= freqtotal){
			AdLog.info("ad_debug", "DownloadMgrImpl checkCanShow adtype:" + download.extraInfo  + " adid:" + download.sourceTag + " curimptotal >= freqTotal ");
			return false;
		}
		
		AdLog.info("ad_debug", "DownloadMgrImpl checkCanShow adtype:" + download.extraInfo  + " adid:" + download.sourceTag + " true");
		canShow = true;
		
		return canShow;
	}
	
	// Returns null for a null or empty adid, a null cursor or no match. Otherwise it returns the
	// first row whose resource type is video, img or img1.
	public DownloadInfo getMainDownloadByAdId(String adid) {
		if (adid == null || adid.equals("")) return null;
		DownloadInfo download = new DownloadInfo();
		
		String selection = "(adrestype=? OR adrestype=? OR adrestype=? ) AND adid=?";
		
		String[] selectionArgs = { "video", "img", "img1", adid };
		
		Cursor cursor = mContentResolver.query(AdProvider.getDownloadUri(mContext),
				null, selection, selectionArgs, null);
		if (cursor != null) {
			AdLog.info("ad_debug", "DownloadMgrImpl getMainDownloadByAdId adid:" + adid + " cursor:" + cursor.getCount());
			if (cursor.getCount() > 0){
				cursor.moveToFirst();
				
				download = readDownloadFrom(cursor);
				
				cursor.close();
			}
			else {
				cursor.close();
				download = null;
			}
		}
		else {
			download = null;
		}
		
		return download;
	}
	
	// Returns prefix followed by values in a new array. For example, [0,0] and [1,1,1] give
	// [0,0,1,1,1]; neither input array is changed.
	public int[] getIntArray(int[] prefix, int[] values) {

		int[] temp = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			temp[i] = values[i];
		}
		int[] result = new int[prefix.length + temp.length];
		System.arraycopy(prefix, 0, result, 0, prefix.length);
		System.arraycopy(temp, 0, result, prefix.length, temp.length);
		return result;
	}
	
	// The TrackStore cursor supplies the adid in column 0 and a display name in column 1, and the
	// results follow its order. Each adid costs one more provider query. Its display name replaces
	// visibleName, and the row is kept only if checkCanShow passes.
	public List getMainDownloadsBySlotid(String slotid) {
		List list = new ArrayList();
		
		Cursor cursor = mStorageManager.querySlotAds(slotid);
		if (cursor != null) {
			cursor.moveToFirst();
			int index = 0;
			while (!cursor.isAfterLast()) {
				String adid = cursor.getString(0);
				String visibleName = cursor.getString(1);
				
				AdLog.info("ad_debug", "DownloadMgrImpl getDownloadsBySlotid index:" + index + " adid:" + adid);
				index++;
				
				DownloadInfo download = getMainDownloadByAdId(adid);
				if (download != null) {
					download.visibleName = visibleName;
					if (checkCanShow(download)) 
						list.add(download);
				}
				
				cursor.moveToNext();
			}
			
			cursor.close();
		}

		return list;
	}
	
	// Collects the adid of each main-resource row of the given adtype that passes AdHasDownloaded.
	// An ad with both a video row and an img row appears twice. The result is "" when there are
	// none or the cursor is null, the single entry when there is one, and otherwise the second
	// entry: [A, B, C] gives "B".
	public String getValidAdIdByAdType(String adtype) {
		List list = new ArrayList();
		
		DownloadInfo download = new DownloadInfo();
		
		String selection = "(adrestype=? OR adrestype=? OR adrestype=? ) AND adtype=?";
		
		String[] selectionArgs = { "video", "img", "img1", adtype };
		
		AdLog.info("", "DownloadMgrImpl getValidAdIdByAdType where:" + selection);
		
		Cursor cursor = mContentResolver.query(AdProvider.getDownloadUri(mContext),
				null, selection, selectionArgs, null);
		if (cursor != null) {
			cursor.moveToFirst();
			int index = 0;
			while (!cursor.isAfterLast()) {
				index++;
				
				AdLog.info("ad_debug", "DownloadMgrImpl getValidAdIdByAdType index:" + index);
				
				download = readDownloadFrom(cursor);
				
				if (this.AdHasDownloaded(download.sourceTag))
					list.add(download.sourceTag);
				
				cursor.moveToNext();
			}
			
			cursor.close();
			
			if (list == null || list.size() <= 0){
				return "";
			}
			else {
				if (list.size() == 1){
					return (String) list.get(0);
				}
				else {
					return (String) list.get(1);
				}
			}
		}
		
		return "";
	}
	
	public String getDownloadReporturl(){
		return downloadurl;
	}
	
	// Held only in memory on the singleton, set and read through the accessors around it.
	private String downloadurl;
	
	public void setDownloadReporturl(String url){
		downloadurl = url;
	}
	
	public String getRequestPing(){
		return requestTrackPing;
	}
	
	public void setRequestPing(String ping){
		requestTrackPing = ping;
	}
	
	private String requestTrackPing;
	
	// Sweeps every row: disabled rows, rows with a -1 start or end, and rows whose end has passed
	// lose both file and row. A FINISH row whose file is missing loses only its row, and every
	// non-FINISH row loses both. An exception stops the sweep for the remaining rows.
	public void CheckLocalDbForVideoAd(){
		List allDownloads = getAllDownloads();
		try {
			Iterator iterator = allDownloads.iterator();
			while (iterator.hasNext()) {
				DownloadInfo item = (DownloadInfo) iterator.next();
				
				long current = System.currentTimeMillis();
				AdLog.info("ad_debug", "DownloadMgrImpl CheckLocalDbForVideoAd " + item.sourceTag 
						+ " " + item.extraInfo 
						+ " " + item.packageName 
						+ " curtime:" + current + " mAdValidEndTime:" + item.finishTime + "000"
						);
				
				if (item.networkType == 1){
					//先删除本地文件，才能删除数据。 否则无法找到了。
					String downloadFilePath = item.getDownloadFileName();
					if (downloadFilePath != null && !downloadFilePath.equals("")) {
						File file = new File(downloadFilePath);
						if (file.exists()) {
							file.delete();
						}
					}
					
					mDownloadManager.deleteDownloads(new long[]{item.getId()});
					continue;
				}
				
				if (item.startTime == -1 || item.finishTime == -1){
					String downloadFilePath = item.getDownloadFileName();
					if (downloadFilePath != null && !downloadFilePath.equals("")) {
						File file = new File(downloadFilePath);
						if (file.exists()) {
							file.delete();
						}
					}
					
					mDownloadManager.deleteDownloads(new long[]{item.getId()});
					continue;
				}
				
				// finishTime is in seconds, so an end of 1000 expires at 1,000,000 ms. If either
				// time is 0, the row has no window and falls through to the state check.
				if (item.startTime != 0 && item.finishTime != 0){
					if (current >= item.finishTime * 1000L){
						String downloadFilePath = item.getDownloadFileName();
						if (downloadFilePath != null && !downloadFilePath.equals("")) {
							File file = new File(downloadFilePath);
							if (file.exists()) {
								file.delete();
							}
						}
						
						mDownloadManager.deleteDownloads(new long[]{item.getId()});
						continue;
					}
				}
				
				if (item.state == DownloadState.FINISH){//本地文件已经被删除，所以DataBase也删除
					AdLog.info("ad_debug", "DownloadMgrImpl CheckLocalDbForVideoAd state==FINISH id:" 
							+ item.getId()
							);
					
					String downloadFilePath = item.getDownloadFileName();
					// A FINISH row with an empty or null path is kept.
					if (downloadFilePath != null && !downloadFilePath.equals("")) {
						File file = new File(downloadFilePath);
						if (!file.exists()) {
							mDownloadManager.deleteDownloads(new long[]{item.getId()});
						}
					}
					
				}
				else {//其他状态，统统删除，也要删除本地文件
					AdLog.info("ad_debug", "DownloadMgrImpl CheckLocalDbForVideoAd state != FINISH id:" 
							+ item.getId()
							);
					String downloadFilePath = item.getDownloadFileName();
					if (downloadFilePath != null && !downloadFilePath.equals("")) {
						File file = new File(downloadFilePath);
						if (file.exists()) {
							file.delete();
						}
					}
					
					mDownloadManager.deleteDownloads(new long[]{item.getId()});
				}
			}
			
		} catch (Exception e) {
			AdLog.info("", "DosnloadMgrImpl CheckLocalDbForVideoAd exception:" + e);
		}
	}
	
	// Sets the ad metadata columns that readDownloadFrom reads; counters, the impression record
	// and download columns are left alone. The update is not applied here but queued as a
	// TrackEvent aimed at the row URI. setContext runs before enqueue, and a negative index, such
	// as -1 from indexInLocalDbForAdResponse, queues nothing.
	public void updateLocalDbForVideoAd(long index, String adid, String adtype, AdItem ad){
		ContentValues values = new ContentValues();
		
		System.currentTimeMillis();
		
		String info = "adid:" + ad.adInfo.adId + " FreqTotal:" + ad.adInfo.freqTotal
				+ " FreqDay:" + ad.adInfo.freqDay + " FreqHour:" + ad.adInfo.freqHour + " disable:" + ad.adInfo.disabled;
				
		values.put("title", ad.adInfo.title);
		values.put("description", ad.adInfo.description);
		values.put("admask", ad.adInfo.mask);
		values.put("duration", ad.adInfo.duration);
		
		values.put("adreswidth", ad.adInfo.resWidth);
		values.put("adresheight", ad.adInfo.resHeight);
		
		values.put("adfreqtotal", ad.adInfo.freqTotal);
		values.put("adfreqperday", ad.adInfo.freqDay);
		values.put("adfreqperhour", ad.adInfo.freqHour);
		
		values.put("adpriority", ad.adInfo.priority);
		values.put("adclickurl", ad.adInfo.clickUrl);
		values.put("adtrackimp", ad.adInfo.trackImp);
		values.put("adtrackclk", ad.adInfo.trackClk);
		values.put("adtrackeventmap", ad.adInfo.trackEventMap);
		
		values.put("adstarttime", ad.adInfo.startTime);
		values.put("adendtime", ad.adInfo.endTime);
		
		values.put("adplaytime", ad.adInfo.playTime);
		values.put("addeadline", ad.adInfo.deadline);
		
		values.put("admd5", ad.adInfo.md5);
		values.put("adext", ad.adInfo.ext);
		values.put("isdisabled", ad.adInfo.disabled);
		
		if (index >= 0){
			Uri uri = ContentUris.withAppendedId(AdProvider.getDownloadUri(mContext), index);
			
			TrackEvent ev = new TrackEvent();
			ev.uri = uri;
			ev.values = values;
			ev.eventType = "updateLocalDbForVideoAd";
			ev.description = info;
			
			TrackerService.setContext(mContext);
			TrackerService.enqueue(ev);
		}

	}
	
	// For each resource row of the ad, the file is deleted first, then the row, then a
	// DOWNLOAD_DELETE broadcast is sent carrying the adid. An ad with three rows therefore sends
	// three broadcasts. An exception stops the loop for the remaining rows.
	public void removeLocalAdResource(String adid){
		List allDownloads = getAllDownloadsByAdId(adid);
		try {
			Iterator iterator = allDownloads.iterator();
			while (iterator.hasNext()) {
				DownloadInfo item = (DownloadInfo) iterator.next();
				
				String downloadFilePath = item.getDownloadFileName();
				if (downloadFilePath != null && !downloadFilePath.equals("")) {
					File file = new File(downloadFilePath);
					if (file.exists()) {
						file.delete();
					}
				}
				
				mDownloadManager.deleteDownloads(new long[]{item.getId()});
				
				Intent intent = new Intent("zyz.sdk.intent.action.DOWNLOAD_DELETE");
				intent.putExtra("adid", adid);
				mContext.sendBroadcast(intent);
			}
			
		} catch (Exception e) {
			AdLog.info("", "DosnloadMgrImpl removeLocalAdResource exception:" + e);
		}
	}
	
	// Reads every row in provider order. enqueue and CheckLocalDbForVideoAd work from this list.
	public List getAllDownloads(){
		List list = new ArrayList();
		Cursor cursor = mContentResolver.query(AdProvider.getDownloadUri(mContext),
				null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				DownloadInfo info = readDownloadFrom(cursor);
				list.add(info);
				cursor.moveToNext();
			}
			
			cursor.close();
		}

		return list;
	}
	
	// The first row's adtype sets the minimum number of resource rows: NATIVE_VIDEO with two rows
	// returns false, while with three it goes on. An adtype not listed has no minimum. A null
	// adtype throws NullPointerException at the first equals.
	public boolean AdHasDownloaded(String adid){
		List list = getAllDownloadsByAdId(adid);
		if (list == null) return false;
		if (list != null && list.size() <= 0) return false;

		String adtype = ((DownloadInfo) list.get(0)).extraInfo;
		
		// 每种广告类型需要的资源文件数
		if (adtype.equals("SPLASH2_VIDEO_ROTATE")
				&& list.size() < 4) return false;
		
		if (adtype.equals("CARD_VIDEO_PULLDOWN")
				&& list.size() < 3) return false;
		if (adtype.equals("CARD_VIDEO_GENERAL")
				&& list.size() < 2) return false;
		
		if (adtype.equals("NATIVE_VIDEO")
				&& list.size() < 3) return false;
		if (adtype.equals("NATIVE_ANIMATION")
				&& list.size() < 4) return false;
		if (adtype.equals("NATIVE_IMAGE")
				&& list.size() < 2) return false;
		
		if (adtype.equals("CARD_ANIMATION_GENERAL") &&
				list.size() < 3) return false;
		if (adtype.equals("CARD_IMAGE_GENERAL") &&
				list.size() < 1) return false;
		
		if (adtype.equals("CARD_ANIMATION_CUSTOMCARD") &&
				list.size() < 4) return false;
		
		if (adtype.equals("SPLASH2_VIDEO_GENERAL_L")
				&& list.size() < 2) return false;
		if (adtype.equals("SPLASH2_VIDEO_GENERAL_P")
				&& list.size() < 2) return false;
		
		// Every row must then have a non-empty path to a file that exists and be in state FINISH;
		// a single failing row makes the ad incomplete.
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			DownloadInfo item = (DownloadInfo) iterator.next();
			
			String filePath = item.downloadFileName;
			if (filePath == null || filePath.equals("")) return false;
			
			File resFile = new File(filePath);
			if (!resFile.exists()) return false;
			
			if (item.state != DownloadState.FINISH) return false;
		}
		
		return true;
	}

}
