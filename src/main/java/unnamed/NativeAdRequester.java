/*
 * Resolves a native ad from ad files that have already been downloaded, selected either by slot id
 * or by ad type name. It rebuilds a NativeAd from the stored download rows, sends request and
 * request-success tracking pings, and reports the outcome to a NativeAdListener. Outcomes are
 * posted to the handler, so the listener runs on the handler's thread. The notified flag is shared
 * by both notify paths and is never reset, so one instance delivers at most one callback. Tracking
 * is done by queueing TrackEvent objects with TrackerService.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.evrabex.zyz.downloads.DownloadMgrImpl;
import com.evrabex.zyz.utils.AppUtils;
import com.veltanex.sdk.nativeads.NativeAd;
import com.veltanex.sdk.nativeads.NativeAdListener;
import com.veltanex.sdk.nativeads.NativeAdManager;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeAdRequester 
{
	/**
	 * Shared by all instances; nextAdTypeName reads and increments it to rotate through the eight
	 * type names.
	 */
	private static int typeCounter;
	private Handler handler;
	private Context context;
	/**
	 * Read by the notifier runnables; when null, nothing is posted but notified is still set.
	 */
	NativeAdListener listener;
	/**
	 * Set by the first notifyLoadFailed or notifyAdLoaded call and never cleared, so later
	 * notifications on this instance post nothing.
	 */
	private boolean notified;
	/**
	 * Package-visible so AdLoadedNotifier2 can stamp the last load time on it.
	 */
	NativeAdManager adManager;
	private TrackStore trackStore;
	private DownloadMgrImpl downloadManager;
	/**
	 * Holds the last ad built by either request method.
	 */
	private NativeAd nativeAd;
	
	/**
	 * Looks up the track store and download manager singletons for this context; the request
	 * methods fetch the download manager again before use.
	 */
	public NativeAdRequester(Handler handler, NativeAdListener listener, Context context, NativeAdManager adManager)
	{
		this.handler = handler;
		this.listener = listener;
		this.context = context;
		this.adManager = adManager;
		trackStore = TrackStore.getInstance(context);
		downloadManager = DownloadMgrImpl.getInstance(context);
	}
	
	/**
	 * Posts at most one failure callback; the flag is set even when listener is null, which lets
	 * the wait loops in the request methods end.
	 */
	private void notifyLoadFailed()
	{
        if(listener != null && !notified) {
        	handler.post(new AdFailedNotifier(this));
        }
        notified = true;
	}
	
	// Cycles through the known ad types when no type is given
	public String nextAdTypeName(String adformatname) 
	{
		// A non-empty name is returned unchanged; only the empty string triggers the rotation.
		// Example: typeCounter 10 gives 10 % 8 = 2, so CARD_ANIMATION_GENERAL is returned and the
		// counter becomes 11.
		String adTypeName = adformatname;
		if(adTypeName.equals("")) {
    		// Once the counter wraps past Integer.MAX_VALUE the remainder turns negative, and the
    		// default case returns the empty string.
    		switch(typeCounter++ % 8) {
    		case 0:
    			adTypeName = "CARD_VIDEO_PULLDOWN";
    			break;

    		case 1:
    			adTypeName = "CARD_VIDEO_GENERAL";
    			break;

    		case 2:
    			adTypeName = "CARD_ANIMATION_GENERAL";
    			break;

    		case 3:
    			adTypeName = "CARD_IMAGE_GENERAL";
    			break;
    			
    		case 4:
    			adTypeName = "CARD_ANIMATION_CUSTOMCARD";
    			break;
    			
    		case 5:
    			adTypeName = "NATIVE_VIDEO";
    			break;
    			
    		case 6:
    			adTypeName = "NATIVE_ANIMATION";
    			break;
    			
    		case 7:
    			adTypeName = "NATIVE_IMAGE";
    			break;
    		
    		default:
    			adTypeName = "";
    		}
		}
		
		return adTypeName;
	}
	
	/**
	 * Picks, among the downloaded ads registered for this slot, the one with the highest weighted
	 * score, builds it with getNativeAdById, and reports success or failure. A null slot fails at
	 * once. An empty row list, or no fully downloaded row, leaves validadid empty and reports
	 * failure after the request ping has been sent.
	 */
	public void sendRequestNativeVideoBySlotId(String slotId) {
		if((slotId == null)) {
		   notifyLoadFailed(); return; }

		downloadManager = DownloadMgrImpl.getInstance(context);
	   	if(downloadManager == null) {
	   		notifyLoadFailed();
	   	}
		
	   	List<DownloadInfo> downloadsInfo = downloadManager.getMainDownloadsBySlotid(slotId);
	   	
	    String validadid = "";
	    String adfugousername = "";
	   	
	   	if(downloadsInfo.size() != 0)
	   	{
	   		String curadid  = "";
	   		double maxPriority = -1;
	   		
	   		for (DownloadInfo downInfo : downloadsInfo) {
	   			curadid = downInfo.sourceTag;
	   			// Rows whose ad has not finished downloading are skipped entirely and cannot be
	   			// picked.
	   			if(downloadManager.AdHasDownloaded(curadid)) {
	   				int priority = downInfo.priorityLevel;
	   				int freqTotal  = downInfo.httpStatus;
	   				int totalImpression  = downInfo.threadCount;
	   				int totalClick    = downInfo.nextRetryDelay;
	   				// The score is priority times the share of freqTotal not yet used by
	   				// impressions, scaled by 100. Example: priority 5, freqTotal 10 and
	   				// totalImpression 4 give 5 * (6 / 10) * 100 = 300. The arithmetic is in
	   				// double, so a zero freqTotal gives NaN or an infinity instead of throwing.
	   				double resultPrio = (double)(((double)priority) * (((double)freqTotal - (double)totalImpression) / ((double)freqTotal)));
	   				resultPrio = 100 * resultPrio;
	   				AdLog.info("devuser","RequestNativeAd sendRequestNativeVideoBySlotId adid:" + curadid
	   						 + " priority:" + priority 
	   						 + " freqTotal:" + freqTotal
	   						 + " totalImpression:" + totalImpression
	   						 + " totalClick:" + totalClick
	   						 + " resultPrio:" + resultPrio);
	   				// Strict comparison keeps the first row among equal scores. Because
	   				// maxPriority starts at -1, a score of -1 or below is never chosen; for
	   				// example, priority 1, freqTotal 10 and totalImpression 20 give -100.
	   				if(resultPrio > maxPriority) {
	   					maxPriority = resultPrio;
		   				validadid = curadid;
		   				// The chosen row's visibleName is passed on as adfugousername and becomes
		   				// the built ad's bind id.
		   				adfugousername = downInfo.visibleName;
	   				}
	   			}
	   		}
	   	}
	   	// The request ping is sent whether or not a candidate was found, and before the ad is
	   	// built.
	   	pingRequest(slotId, "zyzrequestnative");
	   	
	   	
	   	// visibleName may be null; it is normalized here so the equals("") call in
	   	// copyAdFiledsLocal does not throw.
	   	if(adfugousername == null)
	   	{
	   		adfugousername = "";
	   	}

		if (validadid != null) {
			if (!validadid.equals("")) {
				AdLog.info("devuser", "RequestNativeAd sendRequestNativeVideoBySlotId adid:" + validadid);
				// The slot id is passed through so the built ad carries it, which is what lets
				// pingReqSuccess fire.
				nativeAd = this.getNativeAdById(validadid, slotId, adfugousername, true);
				if (nativeAd != null) {
					pingReqSuccess(nativeAd);
					notifyAdLoaded(nativeAd);
				} else {
					notifyLoadFailed();
				}
			} else {
				notifyLoadFailed();
			}
		} else {
			notifyLoadFailed();
		}
	   	
	   	
	   // Waits until notified is set. Each branch above sets it before this point, and an
	   // interrupt during the sleep reports failure, which also sets it.
	   while(!notified)
	   {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
	           notifyLoadFailed();
			}
	   }
	}
	
	/**
	 * Same flow, keyed by ad type. An empty name is replaced by the next type in the rotation, and
	 * the download manager supplies one valid ad id for that type. No request ping is sent on this
	 * path.
	 */
	public void sendRequestNativeVideoByAdType(String adformatname) {
		String validAdId = "";
		if((adformatname == null)) {
		   notifyLoadFailed(); return; }

		downloadManager = DownloadMgrImpl.getInstance(context);
	   	if(downloadManager == null) {
	   		notifyLoadFailed();
	   	}
	   	
	   	adformatname = nextAdTypeName(adformatname);
	   	
		validAdId = downloadManager.getValidAdIdByAdType(adformatname);
		if(validAdId != null) {
			if(!validAdId.equals("")) {
				// An empty slot id and bind name are passed, so copyAdFiledsLocal falls back to
				// the row's visibleName for the bind id, and pingReqSuccess returns without
				// counting or pinging.
				nativeAd = getNativeAdById(validAdId, "", "", true);
				if(nativeAd != null) {
				   	AdLog.info("devuser","sendRequestNativeVideoByAdType getNativeAdByid  after getValidNativeAdByid");
					pingReqSuccess(nativeAd);
					notifyAdLoaded(nativeAd);
				}
				else {
					notifyLoadFailed();
				}
			}
			else {
				notifyLoadFailed();
			}
		}
		else {
			notifyLoadFailed();
		}
	   	
	   	
	   while(!notified)
	   {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
	           notifyLoadFailed();
			}
	   }
	}
	
	/**
	 * Rebuilds a NativeAd from every download row stored under adid, mapping each row's
	 * packageName to a video or image asset. Returns null when there are no rows; when a row whose
	 * sourceTag equals adid has an empty file name, a missing file, or a state other than FINISH;
	 * or when anything throws. A throwable is logged, not rethrown.
	 */
	public NativeAd getNativeAdById(String adid, String slotid, String adfugousername, boolean valid) {
		NativeAd nativead = null;
		// Uses the field set by the constructor or by the last request; when it is null, no ad is
		// built.
		if(downloadManager == null)
		{
			return nativead;
		}
		
		try {
		AdLog.info("devuser","RequestNativeAd getNativeAdByid  adid:" + adid + " slotid:" + slotid);
		List<DownloadInfo> downsInfo = downloadManager.getAllDownloadsByAdId(adid);
		String strJson = "";
		
    	nativead = new NativeAd();
    	nativead.setAdId(adid);
		
		if(downsInfo.size() > 0)
		{
			strJson = downsInfo.get(0).extraInfo;
			
			for (DownloadInfo downInfo : downsInfo) {
				strJson = downInfo.extraInfo;
				// Each row overwrites the ad type, so the last row's extraInfo wins.
				nativead.setAdType(strJson);
				// Normalized here because copyAdFiledsLocal calls equals on description.
				if(downInfo.description == null) {
					downInfo.description  = "";
				}
	            // Only rows whose sourceTag matches adid add assets; the others only affect the ad
	            // type.
	            if(downInfo.sourceTag.equals(adid)) {
			    	String filename = downInfo.downloadFileName;
			    	if (filename != null && !filename.equals("")) {
			    		File downFile = new File(filename);
			    		if(!downFile.exists()) {
			    		   return null;
			    		}
			    		// A file that exists but is not yet in the FINISH state also rejects the
			    		// whole ad.
			    		if(downInfo.state != DownloadState.FINISH) {
			    		    return null;
			    		}
			    	}
			    	else {
			    		return null;
			    	}
	            
	            
			    	// Only video, img and img1 rows copy the ad's metadata and tracking fields;
			    	// cover, img2, img3, button and icon rows add assets only.
			    	if(downInfo.packageName.equals("video"))//video
			    	{
	                    copyAdFiledsLocal(nativead, downInfo, slotid, adfugousername);
	                    
			    		nativead.putVideoAsset("mainvideo", new VideoCreative(strJson, downInfo.downloadFileName,
			                    downInfo.progressPercent, downInfo.errorCode));
			    		nativead.setDuration(downInfo.flags);
			    		int x = 0;
			    		int y = 0;
			    		int width = 0;
			    		int height = 0;
			    		String title = downInfo.title;
			    		// A non-empty title is parsed as JSON holding the mask rectangle.
			    		if(!title.equals("")) {
			        		JSONObject vcontrolRet;
							vcontrolRet = new JSONObject(title);
							if(vcontrolRet != null) {
							    // The mask is stored as two corners: x2 = x + width and y2 = y +
							    // height. Example: {x:10, y:20, width:100, height:50} gives
							    // (10,20) to (110,70). Keys that are missing read as 0 through
							    // optInt.
							    x      = vcontrolRet.optInt("x");
							    y      = vcontrolRet.optInt("y");
							    width  = vcontrolRet.optInt("width") + x;
							    height = vcontrolRet.optInt("height") + y;
							    nativead.setMaskX1(x);
							    nativead.setMaskY1(y);
							    nativead.setMaskX2(width);
							    nativead.setMaskY2(height);
							}
			    		}
			    	}
			    	else if(downInfo.packageName.equals("cover")) //cover
					{
	            	    nativead.putImageAsset("cover", new ImageCreative(downInfo.downloadFileName,
	                                downInfo.progressPercent, downInfo.errorCode));
					}
			    	else if(downInfo.packageName.equals("img")) //img
					{
			    		copyAdFiledsLocal(nativead, downInfo, slotid, adfugousername);
			    		
				    	nativead.putImageAsset("img", new ImageCreative(downInfo.downloadFileName,
				                downInfo.progressPercent, downInfo.errorCode));
					}
			    	else if(downInfo.packageName.equals("img1")) //img1
					{
				    	copyAdFiledsLocal(nativead, downInfo, slotid, adfugousername);
				    	
				    	nativead.putImageAsset("img1", new ImageCreative(downInfo.downloadFileName,
				                downInfo.progressPercent, downInfo.errorCode));
					}
			    	else if(downInfo.packageName.equals("img2")) //img2
					{
          	            nativead.putImageAsset("img2", new ImageCreative(downInfo.downloadFileName,
	                            downInfo.progressPercent, downInfo.errorCode));
					}
			    	else if(downInfo.packageName.equals("img3")) //img3
					{
	          	        nativead.putImageAsset("img3", new ImageCreative(downInfo.downloadFileName,
	                            downInfo.progressPercent, downInfo.errorCode));
					}
			    	else if(downInfo.packageName.equals("button")) //button
					{
	          	        // The button row is stored under the key coverbutton.
	          	        nativead.putImageAsset("coverbutton", new ImageCreative(downInfo.downloadFileName,
	                            downInfo.progressPercent, downInfo.errorCode));
					}
			        else if(downInfo.packageName.equals("icon")) //icon
			        {
			        	// The icon row's description becomes the click-through only if no earlier
			        	// row has already set one.
			        	if((nativead.getClickThrough().equals("")) & (nativead.getClickThrough().equals(""))) {
			        		nativead.setClickThrough(downInfo.description);
			        	}
			        	nativead.putImageAsset("icon", new ImageCreative(downInfo.downloadFileName,
		                             downInfo.progressPercent, downInfo.errorCode));
			         }
		       }
            }
			
			AdLog.info("devuser","RequestNativeAd getNativeAdByid return nativeAd:" + nativead);
			// Reached only when rows exist; an empty row list falls through to the final return of
			// null.
			return nativead;
		}
		} catch(Throwable e) {
            AdLog.info("devuser","RequestNativeAd getNativeAdByid  throwable:" + e);
	    }    
	    
		return null;
	}
	
	/**
	 * Counts a successful request for ads that carry a slot id. The in-memory total is incremented
	 * every time, for example from 3 to 4. It is persisted through a TrackEvent and pinged to the
	 * server only when the ad has a non-empty request-success tracking string.
	 */
	public void pingReqSuccess(NativeAd ad) 
	{
			String slotid = ad.getSlotId();
		    if(slotid == null)
		    	return ;
		    if(slotid.equals(""))
		    {
		    	return;
		    }
		    
		    ContentValues values = new ContentValues();
		    long timestamp = System.currentTimeMillis();
		    String reqSuccesspingTrackStr = "";
	                 	
		    int tempTotalDirect = ad.getTotalReqSuccess();
		    tempTotalDirect += 1;
		    AdLog.info("", "RequestNativeAd pingReqSuccess slotid:" + slotid + " tempTotalDirect:" + tempTotalDirect);
		    ad.setTotalReqSuccess(tempTotalDirect);
		            		
		    reqSuccesspingTrackStr = ad.getReqSuccessTracking();
		    if(reqSuccesspingTrackStr == null) {
		    	reqSuccesspingTrackStr = "";
		    }
		    if(!reqSuccesspingTrackStr.equals(""))
		    {
		        values.put("adtotalreqsuccess", tempTotalDirect);
		    
		    	// The ad's row id, set from DownloadInfo.id in copyAdFiledsLocal, selects the
		    	// provider row to update.
		    	Uri updateUri = ContentUris.withAppendedId(AdProvider.getContentUri(context),
		                ad.getId());
			    TrackEvent event = new TrackEvent();
			    event.uri = updateUri;
			    event.values = values;
			    event.description = " totalReqSuccess:" + tempTotalDirect;
			    event.eventType = "RequestNativeAd totalReqSuccess ";
			    TrackerService.setContext(context);
			    TrackerService.enqueue(event);
			    //ping server
                sendTrackPings("reqsuccess", reqSuccesspingTrackStr, ad);
		    }
		    
	}

	
	/**
	 * Reads a JSON array of tracking URL templates from the download manager and expands each one
	 * with AdUtils.buildTrackingUrl, using the given type and slot id. One TrackEvent is queued
	 * for each non-empty URL. With no stored pings nothing is sent; a JSON error is logged and
	 * stops the loop.
	 */
	public void pingRequest(String slotId, String type)
	{
		AdLog.info("devuser","RequestNativeAd pingRequest slotid:" + slotId);
		trackStore = TrackStore.getInstance(context);
		
		String reqSuccesspingTrackStr = "";
		reqSuccesspingTrackStr = downloadManager.getRequestPing();
		if(reqSuccesspingTrackStr == null) {
			reqSuccesspingTrackStr = "";
	    }
		if(!reqSuccesspingTrackStr.equals(""))
		{
			long timestamp = System.currentTimeMillis();
			
    	    try {
			    if (reqSuccesspingTrackStr != null) {
				    if (!reqSuccesspingTrackStr.equals("")) {
					    JSONArray str_array = new JSONArray(reqSuccesspingTrackStr);
				        for (int $i = 0; $i < str_array.length(); $i++) {
				        	String stri = str_array.getString($i);
				        	String worldBuffer = AdUtils.buildTrackingUrl(stri, 0, 0, 0, type, slotId, context);
					
					        if(!worldBuffer.equals("")) {
					    	    TrackEvent event = new TrackEvent();
			    	            // pingFirst records whether the network was available when the
			    	            // event was queued.
			    	            if(AppUtils.isNetworkAvailable(context)) {
			                        event.pingFirst = true;
			    	            }
			                    else {
			                        event.pingFirst = false;
                                }
                                event.useLocalDb = false;
                                event.url = worldBuffer;
						        // All events from one call share the single timestamp taken before
						        // the loop.
						        event.timestamp = timestamp;
						        event.eventType = "request";
						        event.sourceId = "";
						        TrackerService.setCallback(trackStore);
						        TrackerService.enqueue(event);	
						    }
					    }
				    }
			    }
    	    } catch (Exception e) {
                AdLog.info("", "RequestNativeAd pingRequest request exception " + e.toString());
		    }
		}
	}
	
	/**
	 * Works like pingRequest but for one ad: each URL is built with the ad's duration, id and slot
	 * id, and each event carries the ad id as its source and pingType as its event type. Ads
	 * without a slot id send nothing.
	 */
	private void sendTrackPings(String pingType, String pingTrackStr, NativeAd vast)
    {
		
		String slotid = vast.getSlotId();
	    if(slotid == null)
	    	return ;
	    if(slotid.equals(""))
	    {
	    	return;
	    }
	    
		long timestamp = System.currentTimeMillis();
		String adid = vast.getAdId();
		// The ad's duration, in seconds as stored.
		int vastDuration = vast.getDuration();
	    trackStore = TrackStore.getInstance(context);
	    try {
			if (pingTrackStr != null) {
				if (!pingTrackStr.equals("")) {
					JSONArray str_array = new JSONArray(pingTrackStr);
					for (int $i = 0; $i < str_array.length(); $i++) {
						String stri = str_array.getString($i);
					
		                String worldBuffer = AdUtils.buildTrackingUrl(stri, 0, vastDuration, 0, adid, slotid, context);
		                
					    if(!worldBuffer.equals("")) {
						    TrackEvent event = new TrackEvent();
		                    if(AppUtils.isNetworkAvailable(context)){
		                        event.pingFirst = true;
		                    }
		                    else {
		                        event.pingFirst = false;
		                    }
						    event.useLocalDb = false;
						    event.url = worldBuffer;
						    event.timestamp = timestamp;
						    event.eventType = pingType;
						    event.sourceId = vast.getAdId();
						    TrackerService.setCallback(trackStore);
						    TrackerService.enqueue(event);	
					    }
					}
				}
			}
	    } catch (Exception e) {
            AdLog.info("", "RequestNativeAd pingTrackStr " + pingType + " exception " + e.toString());
        }
    }
	
	/**
	 * Mirrors notifyLoadFailed, so at most one callback is posted per instance; the posted
	 * runnable also stamps the manager's last load time.
	 */
	private void notifyAdLoaded(NativeAd ad) {
        if(listener != null && !notified) {
        	handler.post(new AdLoadedNotifier2(this, ad));
        }
        notified = true;
    }

	
	/**
	 * Copies display text, counters and tracking strings from a download row into the ad. The
	 * field names differ between the two, for example title comes from cookie and totalImpression
	 * from threadCount, so each pair must stay matched when editing.
	 */
	private void copyAdFiledsLocal(NativeAd nativead, DownloadInfo downInfo, String slotid, String adfugousername)
	{
		nativead.setId(downInfo.id);
		nativead.setTitle(downInfo.cookie);
		nativead.setDesc(downInfo.referer);
		nativead.setCta(downInfo.userAgent);
		nativead.setPriority(downInfo.priorityLevel);
		// An empty bind name falls back to this row's visibleName. The parameter is local, so the
		// fallback does not carry over to later rows.
		if(adfugousername.equals(""))
		{
		    adfugousername = downInfo.visibleName;
		}

		nativead.setBindId(adfugousername);
		nativead.setSlotId(slotid);
		
		nativead.setTotalImpression(downInfo.threadCount);
		nativead.setTotalPlaying(downInfo.pauseCount);
		nativead.setTotalClick(downInfo.nextRetryDelay);
		nativead.setFreqTotal(downInfo.httpStatus);
		
		nativead.setFreqDay(downInfo.connectTimeout);
		nativead.setFreqHour(downInfo.readTimeout);
		
		// The first row with a non-empty description sets the click-through; later rows leave it
		// as it is.
		boolean descEmpty = nativead.getClickThrough().equals("");
		if((!downInfo.description.equals("")) & (descEmpty)) {
		    nativead.setClickThrough(downInfo.description);
		}
		
		nativead.setImpRecord(downInfo.iconUri);
		nativead.setTrackImpression(downInfo.destinationDir);
		nativead.setTrackClick(downInfo.destinationFile);
		nativead.setTrackEventMap(downInfo.tempFilePath);			
		nativead.setTrackReq(downInfo.md5);
		nativead.setReqSuccessTracking(downInfo.contentDisposition);
		nativead.setTrackDraw(downInfo.contentType);
		nativead.setTotalReqSuccess(downInfo.maxRetries);
		nativead.setTotalDraw(downInfo.bufferSize);  
	}
}
