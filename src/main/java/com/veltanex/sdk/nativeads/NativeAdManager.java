/*
 * Keeps two in-memory caches of native ads and serves ads from them. One maps slot ids to stored
 * slot rows; the other maps ad ids to ads whose feed downloads have completed. getInstance builds
 * one shared manager, whose constructor registers a receiver for download and update broadcasts,
 * and releaseAdsAndSlotMap empties both caches and unregisters that receiver. Callers fill the
 * caches through getFeedAdsIntoMemory or cacheSlotMap, then pick an ad by slot or by type and wrap
 * it in a video view. Requests go through a lazily created requester, either directly or queued on
 * a single-thread executor.
 */
package com.veltanex.sdk.nativeads;

import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.location.Location;
import android.os.Build;
import android.os.Handler;

import com.evrabex.zyz.downloads.DownloadMgrImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AdInfoUpdater;
import unnamed.AdLog;
import unnamed.AdRequestException;
import unnamed.AdUtils;
import unnamed.AdDatabase;
import unnamed.NativeAdTypeRunnable;
import unnamed.NativeAdTypeExceptionHandler;
import unnamed.NativeVideoSlotRunnable;
import unnamed.NativeVideoSlotExceptionHandler;
import unnamed.NativeAdUpdateReceiver;
import unnamed.NativeAdRequest;
import unnamed.NativeAdRequester;
import unnamed.TrackStore;
import unnamed.DownloadInfo;

/**
 * 广告管理逻辑，在缓存中缓存了广告数据
 */
public class NativeAdManager {
	
	private static int      mVideoType;
	/**
	 * Lazily created by getInstance; the Context passed on the first call is the one kept for the
	 * life of this instance.
	 */
	private static NativeAdManager instance;
	
	private Context         context;
	private NativeAdListener listener;
	public  NativeAdRequester requestAd;
	
	/**
	 * Keyed by ad id (the download's sourceTag), with a NativeAd as the value; entries are only
	 * added when the key is absent, so a cached ad object is kept across refills.
	 */
	public  Map				nativeAdCache;
	/**
	 * Keyed by slot id; each value is a list of strings shaped "slot;ad;bind", built from the rows
	 * returned by querySlots.
	 */
	protected Map			slotAdMapCache;
	
	/**
	 * Reset to an empty string after each successful direct request.
	 */
	private String 			mAdType;
	
	private boolean 		includeLocation = false;
	private long            mLastRequestLoadedTime = 0;

	private String requestUrl;
	private List adTypes;
	private List keywords;
	private String publisherId;
	/**
	 * Built once by getRequest and reused afterwards, so later calls only overwrite the fields
	 * that getRequest refreshes on every call.
	 */
	private  NativeAdRequest request;
	private NativeAdUpdateReceiver mUpdateAdReceiver;
	private Handler         handler;
	private TrackStore      mStorageManager;
	public  DownloadMgrImpl mDownloadMgr;
	public static final String INTENT_ACTION_DOWNLOAD_COMPLETE = "zyz.sdk.intent.action.DOWNLOAD_COMPLETE";
	public static final String INTENT_ACTION_DOWNLOAD_DELETE   = "zyz.sdk.intent.action.DOWNLOAD_DELETE";
	public static final String INTENT_REMOTE_UPDATE            = "zyz.sdk.intent.action.REMOTE_UPDATE";
	private long mLastRequestTime = 0;
	
    private String tokenPassword = "";
	/**
	 * A single worker runs queued request tasks one at a time, in the order they were submitted.
	 */
	ExecutorService executor = Executors.newSingleThreadExecutor();
	
	private boolean mIsCachingFlag = false;

	public NativeAdManager(Context ctx) {
		context     = ctx;
        requestUrl  = AdUtils.baseUrl;
        mDownloadMgr = DownloadMgrImpl.getInstance(context);
		mStorageManager = TrackStore.getInstance(context);
		handler = new Handler();

		nativeAdCache = new HashMap();
		slotAdMapCache = new HashMap();
		
		//广播下载成功，下载删除，后台广告数据更新
		IntentFilter filter = new IntentFilter();
		filter.addAction(INTENT_ACTION_DOWNLOAD_COMPLETE);
		filter.addAction(INTENT_ACTION_DOWNLOAD_DELETE);
		filter.addAction(INTENT_REMOTE_UPDATE);
		mUpdateAdReceiver = new NativeAdUpdateReceiver(this);
		// From Android 13 on, a runtime-registered receiver must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app or the system.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(mUpdateAdReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(mUpdateAdReceiver, filter);
		}
	}
	
	/**
	 * 缓存监测点和广告ID信息
	 */
	public final void cacheSlotMap() {
		// The flag is cleared on both normal exit and exception, and the cursor is closed in
		// finally.
		mIsCachingFlag = true;
		// With no storage manager, the maps are left untouched.
		if(mStorageManager != null) {
			if (slotAdMapCache == null) {
				slotAdMapCache = new HashMap();
			} else {
				// Clearing first means slots that no longer appear in storage drop out, so the map
				// is rebuilt from scratch on each call.
				slotAdMapCache.clear();
			}
			Cursor cr = null;
			List targetsArray = new ArrayList();
			Set slotSet = new HashSet();
			List trackId = new ArrayList();
			try {
				long timecost = 0;
				long cur = System.currentTimeMillis();
				cr = mStorageManager.querySlots();
				if (cr != null && cr.getCount() > 0) {
					cr.moveToFirst();
					while (!cr.isAfterLast()) {
						String slotidStr = cr.getString(0);
						String adidStr = cr.getString(1);
						String bindStr = cr.getString(2);
						// A row is kept only if all three columns are non-null and non-empty. For
						// example, row ("s1", "a9", "b2") becomes "s1;a9;b2" and adds "s1" to the
						// set of slots.
						if ((slotidStr != null) && (adidStr != null)
								&& (bindStr != null) && !slotidStr.equals("")
								&& !adidStr.equals("") && !bindStr.equals("")) {
							String targetMap = slotidStr + ";" + adidStr + ";"
									+ bindStr;
							slotSet.add(slotidStr);
							targetsArray.add(targetMap);
						}
						cr.moveToNext();
					}
					// The set removes duplicates, so each slot gets exactly one list, even if many
					// rows share it.
					String[] adSlotArray = (String[]) slotSet.toArray(new String[0]);
					if ((adSlotArray.length > 0) && (targetsArray.size() > 0)) {
						if (slotAdMapCache == null) {
							slotAdMapCache = new HashMap();
						}
						for (int i = 0; i < adSlotArray.length; i++) {
							String slotStr = adSlotArray[i];
							ArrayList infoArray = new ArrayList();
							// An empty list is created for each slot that has no entry yet; the
							// next loop relies on this to find a list for every kept row.
							if (slotAdMapCache.get(slotStr) == null) {
								slotAdMapCache.put(slotStr, infoArray);
							}
						}
						for (int j = 0; j < targetsArray.size(); j++) {
							String infoString = (String) targetsArray.get(j);
							// The first part of the split is the slot key. Ids that contain ';'
							// split into more than three parts, and getNativeAdBySlotId later
							// skips such entries.
							String[] arrayString = infoString.split(";");
							if (arrayString.length > 0) {
								List cachedInfoArray = (List) slotAdMapCache
										.get(arrayString[0]);
								if (cachedInfoArray != null) {
									cachedInfoArray.add(infoString);
								}
							}
						}
					}
					timecost = System.currentTimeMillis() - cur;
				}
				// The flag is cleared here on success and in the catch on failure; timecost is
				// measured but not used.
				mIsCachingFlag = false;
			} catch (Exception e) {
				mIsCachingFlag = false;
			} finally {
				if (cr != null) {
					cr.close();
				}
			}
		} 
	}
	
	/**
	 * 缓存监测点和广告ID信息,如果有广告的信息也缓存
	 */
	private void cacheSlotMapAndNativeAdsInMain() {
		// Both the storage manager and the download manager are required, because this fills the
		// slot map and the ad map.
		if (mStorageManager != null && mDownloadMgr != null) {
			if (slotAdMapCache == null) {
				slotAdMapCache = new HashMap();
			}
			if(nativeAdCache == null){
				nativeAdCache = new HashMap();
			}
			mIsCachingFlag = true;
			
			// The requester is needed below to turn downloaded ad ids into NativeAd objects.
			if(requestAd == null){
				requestAd = new NativeAdRequester(handler, listener, context,
						this);
			}

			Cursor cr = null;
			List targetsArray = new ArrayList();
			Set slotSet = new HashSet();
			List allAds = new ArrayList();
			try {
				long timecost = 0;
				long cur = System.currentTimeMillis();
				// Same slot parsing as in cacheSlotMap, except the slot map is not cleared first.
				// A slot that is already present keeps its list, and rows read now are appended to
				// it.
				cr = mStorageManager.querySlots();
				if (cr != null && cr.getCount() > 0) {
					cr.moveToFirst();
					while (!cr.isAfterLast()) {
						String slotidStr = cr.getString(0);
						String adidStr = cr.getString(1);
						String bindStr = cr.getString(2);
						if ((slotidStr != null) && (adidStr != null)
								&& (bindStr != null) && !slotidStr.equals("")
								&& !adidStr.equals("") && !bindStr.equals("")) {
							String targetMap = slotidStr + ";" + adidStr + ";"
									+ bindStr;
							slotSet.add(slotidStr);
							targetsArray.add(targetMap);
						}
						cr.moveToNext();
					}
					String[] adSlotArray = (String[]) slotSet.toArray(new String[0]);
					if ((adSlotArray.length > 0) && (targetsArray.size() > 0)) {
						if (slotAdMapCache == null) {
							slotAdMapCache = new HashMap();
						}
						for (int i = 0; i < adSlotArray.length; i++) {
							String slotStr = adSlotArray[i];
							ArrayList infoArray = new ArrayList();
							if (slotAdMapCache.get(slotStr) == null) {
								slotAdMapCache.put(slotStr, infoArray);
							}
						}
						for (int j = 0; j < targetsArray.size(); j++) {
							String infoString = (String) targetsArray.get(j);
							String[] arrayString = infoString.split(";");
							if (arrayString.length > 0) {
								List cachedInfoArray = (List) slotAdMapCache
										.get(arrayString[0]);
								if (cachedInfoArray != null) {
									cachedInfoArray.add(infoString);
								}
							}
						}
					}
					timecost = System.currentTimeMillis() - cur;
				}
				AdLog.info(" iAppAdSDK", "NativeAdManager cacheSlotMapAndNativeAdsInMain timecost :" + timecost + " slotAdMapCache :" + slotAdMapCache.toString());
				
				/**
				 * 从下载管理里取所有的图文广告，放到内存里
				 */
				cur = System.currentTimeMillis();
				// Feed ads are taken from the download manager; only those whose resources are
				// fully downloaded are converted and cached.
				allAds = mDownloadMgr.getAllMainDownloadsForFeeds();
				if(allAds != null && allAds.size() != 0){
					if(nativeAdCache == null){
						nativeAdCache = new HashMap();
					}
					Iterator it = allAds.iterator();
					int index = 0;
					while(it.hasNext()){
						DownloadInfo temp = (DownloadInfo) it.next();
						String adid = temp.sourceTag;
						/**
						 * 先判断资源是否下载完成，可用
						 * 把这些广告放到内存
						 */
						boolean downloadFile = mDownloadMgr.AdHasDownloaded(adid);
						AdLog.info(" iAppAdSDK", "NativeAdManager cacheSlotMapAndNativeAdsInMain allAds:" + allAds.size() + " index:" + index++);
						if(downloadFile){
							// The lookup uses empty slot and bind ids; getNativeAdBySlotId fills
							// these in when an ad is picked.
							NativeAd foundAd = requestAd.getNativeAdById(adid,"" , "", false);
							if (foundAd != null && nativeAdCache.get(adid) == null) {
								nativeAdCache.put(adid, foundAd);
							}
						}
					}
				}
				cur = System.currentTimeMillis() - cur;
				AdLog.info(" iAppAdSDK", "NativeAdManager cacheSlotMapAndNativeAdsInMain timecost:" + cur + " nativeAdCache :" + nativeAdCache.toString());
			} catch (Exception e) {
				AdLog.debug(" iAppAdSDK", "NativeAdManager cacheSlotMapAndNativeAdsInMain Exception :",e);
					mIsCachingFlag = false;
			} finally {
                if (cr != null) {
                    cr.close();
				}
                if (allAds != null) {
                    // Runs after both passes, whether they succeeded or failed, and empties the
                    // list that getAllMainDownloadsForFeeds returned.
                    allAds.clear();
				}
			} 
			mIsCachingFlag = false;
		}
	}
	public static NativeAdManager getInstance(Context context) {
		if (instance == null) {
			instance = new NativeAdManager(context);
		}
		return instance;
	}
	
	/**
	 * The extra value, device ids and slotId are set only when the request is first created; base
	 * URL, ad types, device details, timestamp, secret, tags and location are refreshed on every
	 * call.
	 */
	private NativeAdRequest getRequest(String slotId, String title){
		if(request == null){
			request = new NativeAdRequest();
            request.setExtraValue(title);
			request.setAndroidId(AdUtils.getAndroidId(context));
			request.setAid(publisherId);
			request.setUserAgent(AdUtils.getUserAgent(context));
			request.setDeviceId(AdUtils.getDeviceId(context));
			request.setSlotId(slotId);			
			request.setSdkTag(AdUtils.getSdkTag());
			request.setIp(AdUtils.getIp(context));
			request.setNetworkType(AdUtils.getNetworkType(context));
			AdLog.debug(" iAppAdSDK", "WebKit UserAgent:" + request.getUserAgent());
		}
		
		request.setBaseUrl(requestUrl);
		request.setNetworkTypes(adTypes);
		request.setModel(AdUtils.getModel());
		request.setVendor(AdUtils.getVendor());
		request.setOsVersion(AdUtils.getOsVersion());
		request.setPkgName(context.getPackageName());
		request.setScreenHeight(AdUtils.getScreenHeight(context));
		request.setScreenWidth(AdUtils.getScreenWidth(context));
		request.setTimestamp(System.currentTimeMillis());
		request.setSecretKey(tokenPassword);
		request.setTags(keywords);
		
		Location location = null;
		// The location is looked up only when includeLocation is true; otherwise, or when no fix
		// is available, latitude and longitude are sent as 0.0.
		if (includeLocation) {
			location = AdUtils.getLocation(context);
		}
		if (location != null) {
			AdLog.debug(" iAppAdSDK", "location is longitude: " + location.getLongitude() +", latitude: " + location.getLatitude());
			request.setLatitude(location.getLatitude());
			request.setLongitude(location.getLongitude());
		} else {
			request.setLatitude(0.0);
			request.setLongitude(0.0);
		}
		return request;
	}
	
	/**
	 * Sends the type request on the calling thread; a failure is only logged, and mAdType is then
	 * left unchanged.
	 */
	public final void requestNativeAdByAdTypeInMain(String title) {
		if(requestAd == null){
			requestAd = new NativeAdRequester(handler,listener, context, this);
		}
		try{
			requestAd.sendRequestNativeVideoByAdType(title);
			mAdType = "";
		}catch(AdRequestException e){
			AdLog.debug(" iAppAdSDK", "requestNativeAdByAdTypeInMain Exception :", e);
		}
	}

	/**
	 * Same as the type request, but keyed by slot id.
	 */
	public final void requestNativeVideoBySlotIdInMain(String slotId) {
		if(requestAd == null){
			requestAd = new NativeAdRequester(handler,listener, context, this);
		}
		try{
			requestAd.sendRequestNativeVideoBySlotId(slotId);
			mAdType = "";
		}catch(AdRequestException e){
			AdLog.debug(" iAppAdSDK", "requestNativeVideoBySlotIdInMain Exception: ", e);
		}
	}


	/*
	 * 把滚屏广告图片信息从数据库中读取到内存中缓存
	 */
	public void getFeedAdsIntoMemory(){
		// Fills both caches; an ad appears in nativeAdCache only if its download had finished at
		// this point.
		cacheSlotMapAndNativeAdsInMain();
	}
	
	/**
	 * 根据输入的slotid从缓存中选出优先级最高的广告，没有则返回null
	 */
	public NativeAd getNativeAdBySlotId(String MPid){
		// Returns null unless both caches are non-empty and the slot has an entry that resolves to
		// a cached ad.
		NativeAd result =null;
		if(slotAdMapCache == null){
			return null;
		}
		if(nativeAdCache == null){
			return null;
		}
		if(slotAdMapCache.size() == 0){
			return null;
		}
		if(nativeAdCache.size() == 0){
			return null;
		}
		if(requestAd == null){
			requestAd = new NativeAdRequester(handler, listener, context,
					this);
		}
		// A request ping is sent for every lookup that gets past the empty-cache checks, even when
		// no ad is found afterwards.
		requestAd.pingRequest(MPid, "zyzrequestnative");
		String resultBindid = "";
		String resultAdid = "";
		// Starting at -1 lets an ad with a score of 0 win. Because the comparison is strict, the
		// first of several tied candidates is the one kept.
		double resultPrio = -1;
		AdLog.info("adtrace","NativeAdManager getNativeAdBySlotId =========== slotid:" +MPid +" nativeAdCache.keyset:" +nativeAdCache.keySet() +" slotAdMapCache:" +slotAdMapCache);
		List foundList = (List)slotAdMapCache.get(MPid);
		if(foundList != null && foundList.size() > 0){
			for(int i =0; i< foundList.size(); i++){
				String resultString = (String) foundList.get(i);
				if(resultString == null || resultString.equals("")){
					continue;
				}
				String[] resultArray = resultString.split(";");
				if(resultArray.length == 3){
					String adid = resultArray[1];
					String bindid = resultArray[2];
					AdLog.info("adtrace" ,"NativeAdManager getNativeAdBySlotId adid:" +adid +"---------");
					NativeAd ad = (NativeAd) nativeAdCache.get(adid);
					if(ad != null){
						double priority = ad.getPriority();
						double freqTotal = ad.getFreqTotal();
						double totalImpression = ad.getTotalImpression();
						// The score is the share of impressions left, times priority, times 100.
						// For example, with freqTotal 10, totalImpression 4 and priority 2: (10 −
						// 4) / 10 × 2 = 1.2, then × 100 = 120.
						double tempPrio = (freqTotal - totalImpression)/freqTotal*priority;
						tempPrio = tempPrio*100;
						AdLog.info("adtrace" , "NativeAdManager getNativeAdBySlotId adid:" +adid +" priority:" +priority +" freqTotal:" +freqTotal +" totalImpression:" +totalImpression +" resultPrio:" +tempPrio);
						if(tempPrio > resultPrio){
							resultPrio = tempPrio;
							resultAdid = adid;
							resultBindid = bindid;
						}
					}
				}
			}
			
			// Both ids must be non-empty, which holds only when some candidate was found in
			// nativeAdCache.
			if(resultAdid != null && !resultAdid.equals("") && resultBindid!= null && !resultBindid.equals("")){
				result = (NativeAd) nativeAdCache.get(resultAdid);
				if(result != null){
					// The cached instance itself is changed, so the slot and bind ids stay on the
					// object until the next lookup overwrites them.
					result.setSlotId(MPid);
					result.setBindId(resultBindid);
					requestAd.pingReqSuccess(result);
					AdLog.info("adtrace" , "NativeAdManager getNativeAdBySlotId =============  return adid:" +resultAdid);
					return result;
				}
			}
		}
		return null;
	}

		/**
	 * 根据输入的adtype从缓存中按顺序取第一条类型匹配的广告
	 */
	public NativeAd getNativeAdByType(String inputType){
		if(requestAd == null){
			requestAd = new NativeAdRequester(handler, listener, context,
					this);
		}
		// The requester maps inputType to the type name that ads are compared against.
		String adtype = requestAd.nextAdTypeName(inputType);
		NativeAd result =null;
		if(nativeAdCache != null){
			AdLog.info("" , "NativeAdManager getNativeAdByType ============= inputType:"+ inputType +" adtype:" +adtype +" nativeAdCache.keyset:" +nativeAdCache.keySet());
			Iterator iter = null;
			iter = nativeAdCache.entrySet().iterator();
			// Iteration follows HashMap order, so which matching ad counts as "first" is not fixed
			// by insertion order.
			while(iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String key = (String) entry.getKey();
				NativeAd ad = (NativeAd) nativeAdCache.get(key);
				if(ad != null){
					String temptype = ad.getAdType();
					AdLog.info("" , "NativeAdManager getNativeAdByType judge adid:"+ key +" type:" +temptype);
					if(temptype !=null && temptype.equals(adtype)){
						result = ad;
						// Ads picked by type carry empty bind and slot ids, and the video view
						// methods pass these on.
						ad.setBindId("");
						ad.setSlotId("");
						AdLog.info("" , "NativeAdManager getNativeAdByType ============= return adid:" +key);
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 将原生广告生成链接播放器
	 */
	public NativeAdVideoView getNativeAdVideoView(NativeAd ad, AdViewManager adViewManager, int veiwWidth, int viewHeight, String textId,NativeViewBinder viewBinder) {
		// The ad's current slot and bind ids go into the view, so the ad should come from
		// getNativeAdBySlotId or getNativeAdByType first.
		NativeAdVideoView nativeligible = new NativeAdVideoView(context, adViewManager , 
				ad, ad.getSlotId(), ad.getBindId(), veiwWidth, viewHeight,
				textId, viewBinder, listener,true);
		return nativeligible;
	}
	
	/**
	 * 将原生广告生成占位的View
	 */
	public NativeAdVideoView getNativeAdViewBlank(NativeAd ad, AdViewManager adViewManager, int veiwWidth, int viewHeight, String textId,NativeViewBinder viewBinder) {
		// Differs from getNativeAdVideoView only by passing false as the last constructor
		// argument.
		NativeAdVideoView nativeligible = new NativeAdVideoView(context, adViewManager , 
				ad, ad.getSlotId(), ad.getBindId(), veiwWidth, viewHeight,
				textId, viewBinder, listener, false);
		return nativeligible;
	}
	
	public int getNativeCountInMemory(){
		return 0;
	}
	
	/**
	 * 注销广播，清除所有缓存
	 */
	public void releaseAdsAndSlotMap(){

		if(slotAdMapCache != null && slotAdMapCache.keySet().size() > 0){
			slotAdMapCache.clear();
		}
		if(nativeAdCache != null && nativeAdCache.keySet().size() > 0){
			nativeAdCache.clear();
		}
        // Android throws IllegalArgumentException if this receiver is not currently registered, so
        // this method can only succeed once for each constructor call.
        context.unregisterReceiver(mUpdateAdReceiver);
	}
	
	/**
	 * 释放内存中广告图片
	 * 注意，释放完成之后，内存里的图片就没了
	 */
	public void releaseMemoryImages(){
		AdDatabase adDatabase = AdDatabase.getInstance(context);
		// Delegates the clearing to the database singleton for this context.
		adDatabase.clearImages();
	}
	
	/**
	 * 使用线程池管理请求数据
	 */
	public void requestNativeVideoAdByAdType(String title){
		// The task runs on the executor's worker thread, behind any requests already queued.
		Thread thread = new Thread(new NativeAdTypeRunnable(NativeAdManager.this, title));
		thread.setUncaughtExceptionHandler(new NativeAdTypeExceptionHandler(NativeAdManager.this));
    	executor.submit(thread);
	}
	
	/**
	 * 使用线程池管理请求数据
	 */
	public void requestNativeVideoAdBySlotId(String slotId) {
		long now = System.currentTimeMillis();
		// On the first call the difference equals the current time, because mLastRequestTime
		// starts at 0; the value is only logged.
		long diff = now - mLastRequestTime;
		mLastRequestTime = now;
		AdLog.info(" iAppAdSDK", "NativeAdManager requestNativeVideoAdBySlotId timediff:" + diff);
		Thread thread = new Thread(new NativeVideoSlotRunnable(NativeAdManager.this, slotId));
		thread.setUncaughtExceptionHandler(new NativeVideoSlotExceptionHandler(NativeAdManager.this));
    	executor.submit(thread);
	}
	

	public void setKeywords(List keywords) {
		this.keywords = keywords;
	}
	
	public void setLastAdLoadTime(long time){
		this.mLastRequestLoadedTime = time;
	}
	
	/**
	 * 注册广告监听消息
	 */
	public void setListener(NativeAdListener listener) {
		// Set this before the first request or cache fill: the requester is created with the
		// listener in place at that moment.
		this.listener = listener;
	}

	
	public void setPublisherId(String publisherId) {
		this.publisherId = publisherId;
	}
	
	/**
	 * 开启APP自己的后台，获取最新广告信息
	 */
	public void startUpdateAdInfo() {
		// Delegates to AdInfoUpdater with this manager's context.
		AdInfoUpdater.update(context);
	}


	 
}
