/*
 * Finds a downloaded ad in local storage, turns it into an AdResponse, shows it in VideoAdActivity
 * and reports what happened to the listener and to tracking URLs. The request methods set a static
 * slot id or a per-instance ad type, then requestAdInternal starts one AdRequestRunnable thread.
 * getLocalVideoAd picks an ad id by type or by slot, and getAdResponseFromAdid builds the response
 * from every download record that has that id. showAd stores this manager in a static map keyed by
 * the response's create time, so the static closeRunningAd, notifyAdClick and getAdManager can
 * send activity events back to it. Context and slot id are static, so every instance shares them.
 */
package com.veltanex.sdk;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.evrabex.zyz.downloads.DownloadMgrImpl;
import com.evrabex.zyz.utils.AppUtils;
import com.veltanex.sdk.video.VideoAdActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdClickedNotifier;
import unnamed.AdClosedNotifier;
import unnamed.AdDatabase;
import unnamed.AdLoadedNotifier;
import unnamed.AdLog;
import unnamed.AdProvider;
import unnamed.AdRequestBuilder;
import unnamed.AdRequestExceptionHandler;
import unnamed.AdRequestRunnable;
import unnamed.AdResponse;
import unnamed.AdShownNotifier;
import unnamed.AdUtils;
import unnamed.DownloadInfo;
import unnamed.DownloadState;
import unnamed.Md5Util;
import unnamed.NoAdFoundNotifier;
import unnamed.TrackEvent;
import unnamed.TrackStore;
import unnamed.TrackerService;

public class AdManager {
	/**
	 * Made by the constructor with the no-argument Handler, so listener callbacks run on the
	 * looper of the thread that built this manager, and that thread must have a looper.
	 */
	private Handler mHandler;

	private AdRequestBuilder request = null;

	/**
	 * Null means no ad is loaded. notifyNoAdFound and notifyAdShown clear it, and so does each new
	 * request. Type 2 is a lookup that has not finished, -1 is a failed one and 3 means main ad
	 * data was copied in; showAd only accepts type 3 and other types apart from 2 and -1.
	 */
	public AdResponse mResponse;
	public boolean alreadyRequestedVideo;
	public boolean isVideoAdsEnabled = true;
	public boolean prioritizeVideoAds;
	private boolean requestedHorizontalAd;

	public Thread mRequestThread;

	/**
	 * Maps a shown response's create time in milliseconds to the manager that showed it. showAd
	 * adds entries, closeRunningAd and getAdManager remove them, and notifyAdClick only reads
	 * them.
	 */
	private static HashMap sRunningAds = new HashMap();
	private static int mRandomVideoAdType = 0;
	/**
	 * Static, so all instances share it. requestAd and requestSplashVideoAdBySlotid set it and
	 * requestSplashVideoAdByType clears it to empty.
	 */
	private static String Mslotid = "";
	private static Context mContext;

	/**
	 * False when the memory class is 16 or less; requestAdInternal then does nothing.
	 */
	private boolean mEnabled = true;


	private String mPublisherId;

	private String androidAdId;
	private int videoMinimalDuration;
	private int videoMaxDuration;
	private boolean mIncludeLocation;
	private List keywords;
	/**
	 * When empty, getLocalVideoAd picks by slot id instead of by type.
	 */
	private String mAdType = "";

	private DownloadMgrImpl mDownloadMgr;
	private TrackStore mStorageManager;
	public AdListener mListener;

	/**
	 * setContext must run before initialize, because initialize reads the static context. An empty
	 * or null publisher id throws IllegalArgumentException after the handler and download manager
	 * already exist.
	 */
	public AdManager(Context context, String publisherId, boolean includeLocation) {
		setContext(context);
		mPublisherId = publisherId;
		mIncludeLocation = includeLocation;
		mRequestThread = null;
		mHandler = new Handler();
		mDownloadMgr = DownloadMgrImpl.getInstance(context);

		initialize();
	}

	private void initialize() {
		AdLog.debug("Ad SDK Version:1.0");
		androidAdId = AdUtils.getAndroidAdId(this.getContext());
		if (mPublisherId == null || mPublisherId.length() == 0) {
			AdLog.error("Publisher Id cannot be null or empty");
			throw new IllegalArgumentException("User Id cannot be null or empty");
		}

		// For example, a memory class of 16 disables requests and 24 enables them.
		mEnabled = AdUtils.getMemoryClass(this.getContext()) > 16;
	}

	/**
	 * Joins publisher id, "z", ad id, "y", device id, "z", the given time and a fixed suffix, then
	 * hashes the result with MD5. For example, ids "p", "a", "d" and time 5 hash "pzaydz5nativex",
	 * so the same time must be passed to get the same token again.
	 */
	public String getTokenMd5(long currentTime) {
		StringBuilder result = new StringBuilder();
		result.append(mPublisherId).append("z").append(androidAdId).append("y").append(AdUtils.getDeviceId(mContext)).append("z")
				.append(currentTime).append("nativex");
		String strAll = Md5Util.md5(result.toString());
		return strAll;
	}

	/**
	 * Always returns a response and never null. A null or empty ad id from the download manager
	 * gives type -1 and a no-ad notification. Otherwise the response is filled with an empty slot
	 * id and an empty resource type.
	 */
	private AdResponse getLocalVideoAdByAdType(String adType) {
		String lsAdType = adType;
		if (adType.equals("")) {
			int type = (mRandomVideoAdType++) % 4;
			// the counter still advances, but the portrait general video type is always chosen
			switch (1) {
			case 0:
				lsAdType = "SPLASH2_VIDEO_GENERAL_L";
				break;
			case 1:
				lsAdType = "SPLASH2_VIDEO_GENERAL_P";
				break;
			case 2:
				lsAdType = "SPLASH2_VIDEO_ROTATE";
				break;
			case 3:
				lsAdType = "SPLASH2_IMAGE_GENERAL_P";
				break;
			default:
				break;
			}
		}

		// Starts at type 2. Only setMainInfoIntoResponseAd raises it to 3, so a response with no
		// matching video or img record is still rejected by showAd.
		AdResponse localAdResponse = new AdResponse();
		localAdResponse.setType(2);
		String retAdid = mDownloadMgr.getValidAdIdByAdType(lsAdType);
		if (retAdid != null) {
			if (!retAdid.equals("")) {
				getAdResponseFromAdid(retAdid, "", "", localAdResponse);
			} else {
				localAdResponse.setType(-1);
				notifyNoAdFound();
			}
		} else {
			localAdResponse.setType(-1);
			notifyNoAdFound();
		}

		return localAdResponse;
	}

	/**
	 * Scores every fully downloaded main record for the slot and keeps the highest, with a strict
	 * > so the first of equal scores wins. The chosen record's visibleName becomes the resource
	 * type that is passed on.
	 */
	private AdResponse getLocalVideoAdBySlotid(String slotid) {
		AdLog.info("jdoe", "AdManager getLocalVideoAdBySlotid slotid:" + slotid);
		String retAdid = "";
		double prio = -1;
		String adrestype = "";
		List cursorRemoteContent = mDownloadMgr.getMainDownloadsBySlotid(slotid);
		if (cursorRemoteContent.size() != 0) {
			for (Iterator iterator = cursorRemoteContent.iterator(); iterator.hasNext();) {
				DownloadInfo info = (DownloadInfo) iterator.next();
				String adid = info.sourceTag;
				if (mDownloadMgr.AdHasDownloaded(adid)) {
					double resultPrio;
					double freqTotal = info.httpStatus;
					double totalimp = info.threadCount;
					double priority = info.priorityLevel;
					double impLeft = freqTotal - totalimp;
					// Remaining impressions as a share of the total, times priority, times 100.
					// For example, total 10, impressions 4 and priority 2 gives 100 × (6/10 × 2) =
					// 120. Total 12 impressions against 10 gives -20, which never beats the
					// starting -1. Zero total with zero impressions gives NaN, which fails the
					// comparison.
					resultPrio = 100.0 * (impLeft / freqTotal * priority);
					AdLog.info("jdoe", "AdManager getLocalVideoAdBySlotid adid:" + adid + " priority:" + info.priorityLevel
							+ " freqTotal:" + info.httpStatus + " totalImpression:" + info.threadCount + " totalClick:"
							+ info.nextRetryDelay + " resultPrio:" + resultPrio);
					if (resultPrio > prio) {
						retAdid = adid;
						prio = resultPrio;
						adrestype = info.visibleName;
					}
				}

			}
		}

		if (adrestype == null)
			adrestype = "";

		AdResponse localAdResponse = new AdResponse();
		localAdResponse.setType(2);
		if (retAdid != null) {
			if (!retAdid.equals("")) {
				getAdResponseFromAdid(retAdid, slotid, adrestype, localAdResponse);
			} else {
				localAdResponse.setType(-1);
				notifyNoAdFound();
			}
		} else {
			localAdResponse.setType(-1);
			notifyNoAdFound();
		}

		return localAdResponse;
	}

	/**
	 * Reads every download record for the ad id. A record whose sourceTag matches passes its file
	 * path, progressPercent and errorCode into fields chosen by its packageName, and image parts
	 * are preloaded through AdDatabase. A missing path, a missing file or an unfinished download
	 * stops the work with type -1 and a no-ad notification, and fields already filled stay set.
	 */
	private void getAdResponseFromAdid(String retAdid, String slotid, String adrestype, AdResponse localAdResponse) {
		List cursorAdidContent = mDownloadMgr.getAllDownloadsByAdId(retAdid);
		if (cursorAdidContent.size() > 0) {
			String unitId = ((DownloadInfo) cursorAdidContent.get(0)).extraInfo;
			for (Iterator iterator1 = cursorAdidContent.iterator(); iterator1.hasNext();) {
				DownloadInfo cursor2 = (DownloadInfo) iterator1.next();
				// Set for every record, matching or not, so the last record's extraInfo is the one
				// kept.
				localAdResponse.setAdUnitId(cursor2.extraInfo);
				AdLog.info("", "AdManager getAdResponseFromAdid cursor creativeid:" + cursor2.sourceTag + " adrestype:"
						+ cursor2.packageName);
				// Records for other ids only supply the ad unit id above.
				if (cursor2.sourceTag.equals(retAdid)) {
					String fileNamePath = cursor2.downloadFileName;
					if (fileNamePath == null || fileNamePath.equals("")) {
						notifyNoAdFound();
						localAdResponse.setType(-1);
						return;
					}
					File headerFile = new File(fileNamePath);
					if (!headerFile.exists()) {
						notifyNoAdFound();
						localAdResponse.setType(-1);
						return;
					}
					if (cursor2.state != DownloadState.FINISH) {
						notifyNoAdFound();
						localAdResponse.setType(-1);
						return;
					}

					if (cursor2.packageName.equals("video")) {
						setMainInfoIntoResponseAd(localAdResponse, cursor2, slotid, adrestype);
						try {
							String extraData = cursor2.title;
							if (extraData != null && !extraData.equals("")) {
								// Fields absent from the JSON count as 0. For example,
								// {"x":30,"y":5,"width":2,"height":1} gives max 30, min 5,
								// frequency 32 and priority 6.
								JSONObject extJsonObj = new JSONObject(extraData);
								if (extJsonObj != null) {
									localAdResponse.setMaxDuration(extJsonObj.optInt("x"));
									localAdResponse.setMinDuration(extJsonObj.optInt("y"));
									localAdResponse
											.setFrequency(localAdResponse.getMaxDuration() + extJsonObj.optInt("width"));
									localAdResponse
											.setPriority(localAdResponse.getMinDuration() + extJsonObj.optInt("height"));

								}
							}
						} catch (Exception e) {
							// Any failure here, malformed JSON included, rejects the whole ad even
							// though the main info was already copied.
							AdLog.info("", "AdManager getAdResponseFromAdid exception " + e.toString());
							notifyNoAdFound();
							localAdResponse.setType(-1);
							return;
						}
						localAdResponse.setTrackingUrl("video/mp4");
						localAdResponse.setClickCount(cursor2.flags);

					} else if (cursor2.packageName.equals("cover")) {
						localAdResponse.setTrackingCode(cursor2.downloadFileName);
						localAdResponse.setCategory(cursor2.progressPercent);
						localAdResponse.setWeight(cursor2.errorCode);
						AdDatabase.getInstance(mContext).loadImage(cursor2.downloadFileName);

					} else if (cursor2.packageName.equals("button")) {
						localAdResponse.setLandingUrl(cursor2.downloadFileName);
						localAdResponse.setCampaignId(cursor2.progressPercent);
						localAdResponse.setCreativeType(cursor2.errorCode);

						AdDatabase.getInstance(mContext).loadImage(cursor2.downloadFileName);

					} else if (cursor2.packageName.equals("bgimg")) {
						localAdResponse.setTitle(cursor2.downloadFileName);
						localAdResponse.setDisplayType(cursor2.progressPercent);
						localAdResponse.setWidth(cursor2.errorCode);

						AdDatabase.getInstance(mContext).loadImage(cursor2.downloadFileName);

					} else if (cursor2.packageName.equals("img")) {
						setMainInfoIntoResponseAd(localAdResponse, cursor2, slotid, adrestype);
						localAdResponse.setImageUrl(cursor2.downloadFileName);
						localAdResponse.setRetryCount(cursor2.progressPercent);
						localAdResponse.setEventCode(cursor2.errorCode);
						// Unlike video, which takes its click count from the record's flags, an
						// image always gets 5. pingtrackStr later puts that value into tracking
						// URLs as the position.
						localAdResponse.setClickCount(5);

						AdDatabase.getInstance(mContext).loadImage(cursor2.downloadFileName);
					}
				}
			}
			// versionName comes only from setMainInfoIntoResponseAd, so with no matching video or
			// img record this tracking block is skipped. "start" goes to mime type, "complete" to
			// tag, "first_quarter" to destination, "midpoint" to visibility and "third_quarter" to
			// display name, each defaulting to empty.
			try {
				String versionName = localAdResponse.getVersionName();
				if (versionName == null || versionName.equals("")) {

				} else {
					JSONObject adJsonObj = new JSONObject(versionName);
					String reqsuccessurl = adJsonObj.optString("start", "");
					String viewurl = adJsonObj.optString("complete", "");
					String clickurl = adJsonObj.optString("mute", "");
					String fullclickurl = adJsonObj.optString("unmute", "");
					String closeurl = adJsonObj.optString("video_view", "");
					String directurl = adJsonObj.optString("first_quarter", "");
					String adstart = adJsonObj.optString("midpoint", "");
					String adend = adJsonObj.optString("third_quarter", "");

					localAdResponse.setMimeType(reqsuccessurl);
					localAdResponse.setDestination(directurl);
					localAdResponse.setVisibility(adstart);
					localAdResponse.setDisplayName(adend);
					localAdResponse.setTag(viewurl);
					localAdResponse.setStatusText(clickurl);
					// Status text takes the "mute" value and landing page the "unmute" one (the video
					// ad's mute and unmute events); channel and label both take "video_view".
					localAdResponse.setLandingPage(fullclickurl);
					localAdResponse.setChannel(closeurl);
					localAdResponse.setLabel(closeurl);
					localAdResponse.setPath("");
				}
			} catch (JSONException e) {
				// Can turn a response that had already reached type 3 into -1.
				AdLog.error("AdManager getAdResponseFromAdid JSONException: " + e);
				notifyNoAdFound();
				localAdResponse.setType(-1);
				return;
			}

		} else {
			// The ad id has no records at all.
			notifyNoAdFound();
			localAdResponse.setType(-1);
		}

	}

	/**
	 * Copies the main record into the response and sets type 3, which makes it showable. The
	 * record id goes into expire time, where pingReqSuccess uses it as the provider row id.
	 * contentDisposition goes into app key, which is read as the request-success URL list. An
	 * empty adrestype falls back to the record's visibleName.
	 */
	private void setMainInfoIntoResponseAd(AdResponse localAdResponse, DownloadInfo cursor1, String slotid, String adrestype) {
		String adname = cursor1.visibleName;
		if (adrestype.equals(""))
			adrestype = adname;
		localAdResponse.setHtml(adrestype);
		// The slot id is stored in the video URL field. Both ping methods return at once when it
		// is empty, so ads found by type send neither ping.
		localAdResponse.setVideoUrl(slotid);
		localAdResponse.setType(3);
		localAdResponse.setName(cursor1.sourceTag);
		localAdResponse.setIconUrl(cursor1.iconUri);
		localAdResponse.setExpireTime(cursor1.id);
		localAdResponse.setMarkup(cursor1.downloadFileName);
		localAdResponse.setReportUrl(cursor1.progressPercent);

		localAdResponse.setImpressionCount(cursor1.errorCode);
		localAdResponse.setStatus(cursor1.threadCount);
		localAdResponse.setErrorCode(cursor1.pauseCount);
		localAdResponse.setLastModified(cursor1.nextRetryDelay);
		localAdResponse.setImpressionRecord(cursor1.maxRetries);
		localAdResponse.setFormat(cursor1.bufferSize);

		localAdResponse.setSessionId("");
		localAdResponse.setExtra(cursor1.description);
		localAdResponse.setSourceName(cursor1.destinationDir);
		localAdResponse.setCallbackUrl(cursor1.destinationFile);
		localAdResponse.setVersionName(cursor1.tempFilePath);
		localAdResponse.setMd5(cursor1.md5);
		localAdResponse.setAppKey(cursor1.contentDisposition);
		localAdResponse.setSign(cursor1.contentType);

		localAdResponse.setExtraInfo(cursor1.cookie);
		localAdResponse.setUserData(cursor1.referer);

	}

	/**
	 * A non-empty ad type takes precedence over the slot id. If both are empty it returns null
	 * without notifying anyone.
	 */
	public final AdResponse getLocalVideoAd() {
		AdResponse resp = null;
		AdLog.info("jdoe", "AdManager getLocalVideoAd mAdType:" + mAdType);

		if (!mAdType.equals("")) {
			resp = getLocalVideoAdByAdType(mAdType);
		} else {
			if (!Mslotid.equals("")) {
				resp = getLocalVideoAdBySlotid(Mslotid);
			}
		}

		return resp;
	}

	private static void setContext(Context value) {
		mContext = value;
	}

	private Context getContext() {
		return mContext;
	}

	/**
	 * Passing false marks a fresh request and resets alreadyRequestedVideo; passing true keeps it.
	 * A non-null mRequestThread blocks new requests, and this class never sets it back to null, so
	 * the public field must be cleared before another request can start.
	 */
	public final void requestAdInternal(boolean fromBackup) {
		if (!mEnabled) {
			AdLog.warn("Cannot request rich adds on low memory devices");
			return;
		}
		if (!fromBackup) {
			alreadyRequestedVideo = false;
		}
		if (mRequestThread == null) {
			AdLog.debug("Requesting Ad (v1.0-1.0)");
			mResponse = null;
			// Turning off video ads also turns off video priority for this request.
			if (!isVideoAdsEnabled) {
				prioritizeVideoAds = false;
			}
			mRequestThread = new Thread(new AdRequestRunnable(this));
			mRequestThread.setUncaughtExceptionHandler(new AdRequestExceptionHandler(this));
			mRequestThread.start();
		} else {
			AdLog.warn("Request thread already running");
		}
	}

	public void releaseMemoryImages() {
		TrackerService.release();
		AdDatabase.getInstance(mContext).clear();
	}

	public boolean isAdLoaded() {
		return mResponse != null;
	}

	/**
	 * The request-success ping runs at once on the calling thread; only the listener callback is
	 * posted to the handler.
	 */
	public final void notifyAdLoaded(AdResponse adResponse) {
		// ping request success;
		pingReqSuccess(adResponse);
		if (mListener != null) {
			mHandler.post(new AdLoadedNotifier(this));
		}
	}

	/**
	 * Clears the loaded response even when no listener is set.
	 */
	public final void notifyNoAdFound() {
		if (mListener != null) {
			AdLog.debug("No ad found.");
			mHandler.post(new NoAdFoundNotifier(this));
		}
		mResponse = null;
	}

	/**
	 * Reads the stored reqsuccess count for the ad name and adds one; for example, a stored 4
	 * writes 5. The count goes into the response's impression record and into the
	 * adtotalreqsuccess column of the provider row with the record id, queued through
	 * TrackerService. The request-success URLs from the app key are then pinged.
	 */
	private void pingReqSuccess(AdResponse mResponse2) {
		String adbuytype = mResponse2.getVideoUrl();
		if (adbuytype == null || adbuytype.equals(""))
			return;

		int tempTotalDirect = 0;
		ContentValues values = new ContentValues();
		long mTimeStr = System.currentTimeMillis();
		tempTotalDirect = mDownloadMgr.getTotalTongjiCountByAdid(mResponse2.getName(), "reqsuccess");
		tempTotalDirect++;
		AdLog.info("", "AdManager pingReqSuccess slotid:" + adbuytype + " tempTotalDirect:" + tempTotalDirect);

		mResponse2.setImpressionRecord(tempTotalDirect);
		values.put("adtotalreqsuccess", tempTotalDirect);
		Uri uri = ContentUris.withAppendedId(AdProvider.getContentUri(mContext), mResponse2.getExpireTime());

		TrackEvent evt = new TrackEvent();
		evt.uri = uri;
		evt.values = values;
		evt.description = " totalReqSuccess:" + tempTotalDirect;
		evt.eventType = "AdManager totalReqSuccess ";

		TrackerService.setContext(mContext);
		TrackerService.enqueue(evt);

		String reqsucessUrl = mResponse2.getAppKey();
		if (reqsucessUrl != null && !reqsucessUrl.equals("")) {
			pingtrackStr("reqsuccess", reqsucessUrl, mResponse2);
		}

	}

	/**
	 * The download manager's request ping is a JSON array of URL templates, each filled with the
	 * slot and resource type and zero positions. Empty results are skipped. An exception ends the
	 * loop, so URLs after a bad entry are not sent.
	 */
	private void pingRequest(String adbuytype, String adrestype) {

		AdLog.info("jdoe", "AdManager pingRequest slotid:" + adbuytype);
		mStorageManager = TrackStore.getInstance(mContext);

		String reqsucessUrl = mDownloadMgr.getRequestPing();
		long timestamp = System.currentTimeMillis();
		try {
			if (reqsucessUrl == null || reqsucessUrl.equals(""))
				return;
			JSONArray jsonArr = new JSONArray(reqsucessUrl);
			for (int ii = 0; ii < jsonArr.length(); ii++) {
				String urlStr = AdUtils.buildTrackingUrl(jsonArr.getString(ii), 0, 0, 0, adrestype, adbuytype, mContext);

				if (!urlStr.equals("")) {
					TrackEvent evt = new TrackEvent();
					// pingFirst is only set while the network is available; useLocalDb is always
					// false here.
					if (AppUtils.isNetworkAvailable(mContext)) {
						evt.pingFirst = true;
					} else
						evt.pingFirst = false;
					evt.useLocalDb = false;
					evt.url = urlStr;
					evt.timestamp = timestamp;
					evt.eventType = "request";
					evt.sourceId = "";
					TrackerService.setCallback(mStorageManager);
					TrackerService.enqueue(evt);
				}
			}

		} catch (Exception e) {
			AdLog.info("", "AdManager pingRequest request exception " + e.toString());
		}
	}

	/**
	 * Same queuing as pingRequest, but the position comes from the click count, the resource type
	 * from the html field and the source id from the ad name. The category becomes the event type.
	 */
	private void pingtrackStr(String category, String url, AdResponse mResponse2) {
		String adbuytype = mResponse2.getVideoUrl();
		if (adbuytype == null || adbuytype.equals(""))
			return;
		long creatTime = System.currentTimeMillis();

		String htmlStr = mResponse2.getHtml();
		int rcurrentposition = 0;
		rcurrentposition = mResponse2.getClickCount();
		// The duration is stored in seconds (VideoAdActivity multiplies it by 1000).
		mStorageManager = TrackStore.getInstance(mContext);
		if (url != null && !url.equals("")) {
			try {
				JSONArray jsonArr = new JSONArray(url);
				for (int ii = 0; ii < jsonArr.length(); ii++) {
					String urlStr = AdUtils.buildTrackingUrl(jsonArr.getString(ii), 0, rcurrentposition, 0, htmlStr, adbuytype,
							mContext);

					if (!urlStr.equals("")) {
						TrackEvent evt = new TrackEvent();
						if (AppUtils.isNetworkAvailable(mContext)) {
							evt.pingFirst = true;
						} else {
							evt.pingFirst = false;
						}
						evt.useLocalDb = false;
						evt.url = urlStr;
						evt.timestamp = creatTime;
						evt.eventType = category;
						evt.sourceId = mResponse2.getName();
						TrackerService.setCallback(mStorageManager);
						TrackerService.enqueue(evt);
					}
				}

			} catch (Exception e) {
				AdLog.info("", "AdManager pingtrackStr " + category + " exception " + e.toString());
			}
		}
	}

	/**
	 * Clearing mResponse means a response can be shown only once; a new request is needed before
	 * the next showAd.
	 */
	private void notifyAdShown(AdResponse adResponse, boolean mShownResult) {
		if (mListener != null) {
			AdLog.debug("Ad Shown. Result:" + mShownResult);
			mHandler.post(new AdShownNotifier(this, mShownResult));
		}
		mResponse = null;
	}

	/**
	 * Unlike notifyAdShown, this leaves mResponse as it is.
	 */
	private void notifyAdClose(AdResponse adResponse, boolean mShownResult) {
		if (mListener != null) {
			AdLog.debug("Ad Close. Result:" + mShownResult);
			mHandler.post(new AdClosedNotifier(this, mShownResult));
		}
	}

	private void notifyAdClicked() {

		if (mListener != null) {
			mHandler.post(new AdClickedNotifier(this));
		}
	}

	/**
	 * Removes the entry, so later clicks or lookups for the same ad no longer find this manager.
	 */
	public static void closeRunningAd(AdResponse adResponse, boolean mShownResult) {
		AdManager adManager = (AdManager) sRunningAds.remove(adResponse.getCreateTime());
		if (adManager == null) {
			AdLog.debug("Cannot find AdManager with running ad:" + adResponse.getCreateTime());
		} else {
			AdLog.debug("Notify closing event to AdManager with running ad:" + adResponse.getCreateTime());
			adManager.notifyAdClose(adResponse, mShownResult);
		}
	}

	/**
	 * Uses get rather than remove, so clicks can be reported any number of times before the ad
	 * closes.
	 */
	public static void notifyAdClick(AdResponse adResponse) {
		AdManager adManager = (AdManager) sRunningAds.get(adResponse.getCreateTime());
		if (adManager != null) {
			adManager.notifyAdClicked();
		}
	}

	/**
	 * Also removes the entry, so a later closeRunningAd for the same ad only logs that nothing was
	 * found.
	 */
	public static AdManager getAdManager(AdResponse adResponse) {
		AdManager adManager = (AdManager) sRunningAds.remove(adResponse.getCreateTime());
		if (adManager == null) {
			AdLog.debug("Cannot find AdManager with running ad:" + adResponse.getCreateTime());
			return adManager;
		}
		return adManager;
	}

	public void setKeywords(List value) {
		keywords = value;
	}

	public void setListener(AdListener l) {
		mListener = l;
	}

	public void setVideoAdsEnabled(boolean status) {
		isVideoAdsEnabled = status;
	}

	public void setPrioritizeVideoAds(boolean status) {
		prioritizeVideoAds = status;
	}

	public int getVideoMaxDuration() {
		return videoMaxDuration;
	}

	public void setVideoMaxDuration(int value) {
		videoMaxDuration = value;
	}

	public int getVideoMinimalDuration() {
		return videoMinimalDuration;
	}

	public void setVideoMinimalDuration(int value) {
		videoMinimalDuration = value;
	}

	public boolean isPrioritizeVideoAds() {
		return prioritizeVideoAds;
	}

	/**
	 * Leaves mAdType as it is, so after requestSplashVideoAdByType the lookup still goes by that
	 * type and ignores this slot.
	 */
	public void requestAd(String currentposition) {
		Mslotid = currentposition;
		requestAdInternal(false);
	}

	/**
	 * Sends the request ping before the request thread starts, and clears the ad type so the slot
	 * id is used.
	 */
	public void requestSplashVideoAdBySlotid(String currentposition) {
		Mslotid = currentposition;
		pingRequest(Mslotid, "zyzrequestsplash");
		mAdType = "";

		isVideoAdsEnabled = true;
		prioritizeVideoAds = true;
		requestAdInternal(false);
	}

	/**
	 * Clears the shared slot id so that only the type picks the ad.
	 */
	public void requestSplashVideoAdByType(String adType) {
		Mslotid = "";
		mAdType = adType;
		isVideoAdsEnabled = true;
		prioritizeVideoAds = true;
		requestAdInternal(false);
	}

	/**
	 * The finally block reports the result on every path, including the early return for a missing
	 * video file and any exception, and each report clears mResponse. requestedHorizontalAd is
	 * never assigned in this class, so enabled is always set to false.
	 */
	public void showAd() {
		boolean adHasBeenShown;

		if (this.mResponse == null || this.mResponse.getType() == 2 || this.mResponse.getType() == -1) {
			notifyAdShown(this.mResponse, false);
			return;
		}

		adHasBeenShown = false;
		final AdResponse localAdResponse;
		localAdResponse = this.mResponse;
		Intent intent = null;
		try {
			// This time is also the key in sRunningAds that the activity's close and click events
			// use to find this manager.
			localAdResponse.setCreateTime(System.currentTimeMillis());
			localAdResponse.setEnabled(this.requestedHorizontalAd);

			AdLog.verbose((new StringBuilder("Showing Ad:")).append(localAdResponse.getType()).toString());

			switch (localAdResponse.getType()) {
			case 3:
				// 3 - Play video
				String VidioFileName = this.mResponse.getMarkup();

				if (VidioFileName != null && !VidioFileName.equals("")) {
					if (localAdResponse.getRequestId().equalsIgnoreCase("SPLASH2_VIDEO_ROTATE"))
						intent = new Intent(mContext, VideoAdActivity.class);
					else
						intent = new Intent(mContext, VideoAdActivity.class);
					// Needed to start an activity from a context that is not an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("RICH_AD_DATA", localAdResponse);
					mContext.startActivity(intent);
				} else {
					// Failed to play;
					adHasBeenShown = false;
					return;
				}
				break;
			default:
				intent = new Intent(getContext(), VideoAdActivity.class);
				intent.putExtra("RICH_AD_DATA", localAdResponse);
				getContext().startActivity(intent);
				break;
			}

			adHasBeenShown = true;
			// Registered only after startActivity returns without throwing, so a failed launch
			// leaves no entry.
			sRunningAds.put(localAdResponse.getCreateTime(), this);
		} catch (Exception e) {
			AdLog.error("Unknown exception when showing Ad", e);
		} finally {
			notifyAdShown(localAdResponse, adHasBeenShown);
		}
	}
}
