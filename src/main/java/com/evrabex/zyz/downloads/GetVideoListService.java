/*
 * Runs a started Android service that fetches ad creatives from an ad server and reschedules
 * itself. Each start arms a one-shot alarm broadcast thirty minutes ahead and hands a
 * RequestRunnable to a single background executor. sendPostRequestAdList builds a signed JSON body
 * with getPostReqBody from manifest meta-data, device details and cached creative ids, then posts
 * it and stores the reply in responseBody. processResponseAdJson turns that reply into
 * per-resource AdItems, which DownloadMgrImpl downloads or updates, and stores slot-to-creative
 * rows in TrackStore. onStart must run before any request method, because it assigns downloadMgr
 * and adDbHelper.
 */
package com.evrabex.zyz.downloads;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import com.evrabex.zyz.utils.AppUtils;
import com.veltanex.sdk.nativeads.NativeAdManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.RequestRunnable;
import unnamed.RequestErrorHandler;
import unnamed.AdItem;
import unnamed.AdLog;
import unnamed.AdUtils;
import unnamed.SignUtils;
import unnamed.TrackStore;
import unnamed.TrackEvent;
import unnamed.TrackerService;

public class GetVideoListService extends Service
{
    /**
     * Most log lines use this tag; the meta-data and signing logs in getPostReqBody use their own
     * literal tags instead.
     */
    public final static String TAG = "veltanex "+GetVideoListService.class.getSimpleName();
	private Context context;
	/**
	 * Stays null until onStart runs; processResponseAdJson checks for null, but enqueueMaterial,
	 * checkLocalDbForVideoAd and getPostReqBody use it directly.
	 */
	private DownloadMgrImpl downloadMgr;
	private TrackStore adDbHelper;
	private NativeAdManager nativeAdManager;
    
    /**
     * These four ids are reloaded from manifest meta-data each time a request body is built; a
     * missing key is stored as an empty string.
     */
    private String appKey = "";
    private String cardSlotId = "";
    private String nativeSlotId = "";
    private String splashSlotId = "";
	
    public final static String REQ_URL_PRODUCT 	= "http://adserver.example/innersdk";
    
    /**
     * Set to false in onCreate and true in onStart; within this class it is only read by a log
     * line.
     */
    public boolean isGettingData = false;
	private Thread requestThread;
	/**
	 * Carries the raw reply text from sendPostRequestAdList to processResponseAdJson; the parser
	 * resets it to an empty string once it has been turned into JSON.
	 */
	private String responseBody;
	/**
	 * Assigned only at the end of getPostReqBody's second try block, so an exception before that
	 * point leaves the previous value in place for the POST.
	 */
	private JSONObject requestBody;
	
	/**
	 * A single worker thread, so request tasks queued by successive onStart calls run one after
	 * another in submission order.
	 */
	ExecutorService executor = Executors.newSingleThreadExecutor();
	
	public static Context getContext(GetVideoListService serviceObj) 
	{
		return serviceObj.context;
	}
	
	/**
	 * Copies the shared descriptive, scheduling and frequency fields. It leaves out resType, url,
	 * size, md5, mask and the tracking URLs, which each resource item sets for itself afterwards.
	 */
	private void copyAdProperties(AdItem itemSrc, AdItem itemDest)
	{
        itemDest.adInfo.textData = itemSrc.adInfo.textData;
        itemDest.adInfo.title = itemSrc.adInfo.title;
        itemDest.adInfo.description = itemSrc.adInfo.description;
    
		itemDest.adInfo.adId = itemSrc.adInfo.adId;
		itemDest.adInfo.duration = itemSrc.adInfo.duration;
		itemDest.adInfo.type = itemSrc.adInfo.type;
		itemDest.adInfo.disabled = itemSrc.adInfo.disabled;
		
		itemDest.adInfo.freqTotal = itemSrc.adInfo.freqTotal;
        itemDest.adInfo.freqDay = itemSrc.adInfo.freqDay;
        itemDest.adInfo.freqHour = itemSrc.adInfo.freqHour;
		
		itemDest.adInfo.startTime = itemSrc.adInfo.startTime;
		itemDest.adInfo.endTime = itemSrc.adInfo.endTime;
		itemDest.adInfo.deadline = itemSrc.adInfo.deadline;
		itemDest.adInfo.playTime = itemSrc.adInfo.playTime;
		itemDest.adInfo.ext = itemSrc.adInfo.ext;
		
		itemDest.adInfo.priority = itemSrc.adInfo.priority;
        itemDest.adInfo.clickUrl = itemSrc.adInfo.clickUrl;
    }
	
	/**
	 * Fills in the resource location of one item and either queues a download or refreshes the
	 * existing local row. For example, {"url":"u","width":640,"height":360} is processed, while a
	 * width of 0, an empty url or a null object makes the call do nothing.
	 */
	private void enqueueMaterial(AdItem itemShared, JSONObject objUrl)
    {
    	String strUrl = "";
    	int width = 0;
    	int height = 0;
    	String strMd5 = "";
    	if(objUrl != null)
    	{
    		strUrl = objUrl.optString("url", "");
            width = objUrl.optInt("width", 0);
            height = objUrl.optInt("height", 0); 
            strMd5 = objUrl.optString("md5", ""); 
    	}
    	
    	// The non-short-circuit & evaluates all three tests; with boolean operands the result is
    	// the same as with &&.
    	boolean bEnqueue = ((width!=0) & (height!=0) & (!strUrl.equals("")));
    	if(bEnqueue)
    	{
    		itemShared.adInfo.url = strUrl;
    		itemShared.adInfo.resWidth = width;
            itemShared.adInfo.resHeight = height;
            itemShared.adInfo.md5 = strMd5;
    		
    		// A negative id means no local row exists yet for this resType and adId pair; any
    		// other value is that row's id.
    		long id = downloadMgr.indexInLocalDbForAdResponse(itemShared.adInfo.resType, itemShared.adInfo.adId);
            if(id < 0)
        	{
        		//enqueue
            	if(AppUtils.isWifiAvailable(context))
            	{

					Request request = new Request (Uri.parse(itemShared.adInfo.url));
					// The id returned by the download manager is kept on the item, which is also
					// passed to enqueue.
					itemShared.downloadId = downloadMgr.enqueue(request, itemShared);
					AdLog.info(TAG,"GetVideoListService processResponseAdJson  insert adtype:"+itemShared.adInfo.type+" adid:"+itemShared.adInfo.adId+" restype:"+itemShared.adInfo.resType + " resWidth:"+width+" resHeight:"+height);
				}
            }
            else
            {
            	// Existing rows are refreshed with the new metadata whatever the network state is.
            	downloadMgr.updateLocalDbForVideoAd(id, itemShared.adInfo.resType, itemShared.adInfo.adId, itemShared);
            	AdLog.info(TAG,"GetVideoListService processResponseAdJson  update adtype:"+itemShared.adInfo.type+" adid:"+itemShared.adInfo.adId+" restype:"+itemShared.adInfo.resType + " resWidth:"+width+" resHeight:"+height);
            }
    	}
    }
	
	/**
	 * Copies the six tracking fields by reference. Only the video, image and first animation-frame
	 * items receive them; the cover, background, button and icon items keep the AdItem defaults.
	 */
	private void copyTrackingUrls(AdItem itemsrc, AdItem itemdest)
	{
		itemdest.adInfo.trackImp = itemsrc.adInfo.trackImp;
		itemdest.adInfo.trackClk = itemsrc.adInfo.trackClk;
		itemdest.adInfo.trackEventMap = itemsrc.adInfo.trackEventMap;
		
		itemdest.adInfo.trackReq = itemsrc.adInfo.trackReq;
		itemdest.adInfo.trackReqSuccess = itemsrc.adInfo.trackReqSuccess;
		itemdest.adInfo.trackDraw = itemsrc.adInfo.trackDraw;
	}
	
	
	/**
	 * Static entry point that lets code outside this class run the private local-database check on
	 * a given service instance.
	 */
	public static void invokeCheckLocalDb(GetVideoListService req)
	{
		req.checkLocalDbForVideoAd();
	}
	/**
	 * Parses responseBody in three stages: slot_ad_map rewrites the slot-to-creative rows,
	 * ad_request_ping is handed to the download manager, and each entry in ad_resps is expanded
	 * into one AdItem per resource. A single catch covers everything, so the first exception ends
	 * processing of all remaining entries.
	 */
	private void processResponseAdJson()
    {
		// Fetches the TrackStore singleton again rather than relying on the value set in onStart.
		adDbHelper = TrackStore.getInstance(context); 
		if(downloadMgr == null || adDbHelper == null)
		{
        	return;
        }
		try
        {
        	JSONObject recvObject = new JSONObject(responseBody);
        	// Cleared right after parsing, so a second call without a new reply parses an empty
        	// string and ends in the catch.
        	responseBody = "";
        	JSONArray slotAdMap = recvObject.optJSONArray ("slot_ad_map");
        	if(slotAdMap != null)
        	{
        		for (int i=0; i<slotAdMap.length(); i++)
                {
        			
        			JSONObject jsonSlot = slotAdMap.optJSONObject(i);
        			AdLog.info(TAG,"GetVideoListService processResponseAdJson slot_ad_map index:"+i+" jsonSlot:"+jsonSlot);
        			if (jsonSlot != null)
        			{
        				String slotid = jsonSlot.optString("slot_id");
        				// The slot's old rows are deleted before the new ones are inserted, so the
        				// stored list is replaced rather than extended; a slot without
        				// creative_ext ends up with no rows.
        				adDbHelper.deleteSlot(slotid);
        				
        				JSONArray creativeExtArray = jsonSlot.optJSONArray ("creative_ext");
        				if(creativeExtArray != null)
        				{
        					for (int j=0; j<creativeExtArray.length(); j++)
                			{
                				JSONObject obj = creativeExtArray.optJSONObject(j);
                	            String creativeId = obj.optString ("creative_id", "");
                	            String ext = obj.optString("ext", "");

                	            adDbHelper.insertSlot(slotid, creativeId, ext);
                	            
                			}
        					
        				}
        	            
        			}
                }
        	}
        
        	JSONArray jAdRequestPing = recvObject.optJSONArray("ad_request_ping");
        	if(jAdRequestPing != null)
        	{
        		// The ping array is passed on as its JSON text, not as parsed URLs.
        		downloadMgr.setRequestPing(jAdRequestPing.toString());
        	}

        	JSONArray adRespArray = recvObject.optJSONArray ("ad_resps");

        	if(adRespArray != null)
        	{
        		for (int i=0; i<adRespArray.length(); i++)
                {
        			JSONObject adJsonObject = adRespArray.optJSONObject(i);

        			AdLog.info(TAG,"GetVideoListService processResponseAdJson ad_resps index:"+i+" adJsonObject:"+adJsonObject);
        			
        			if (adJsonObject == null)
        			{
        				continue;
        			}
        			
        			//parse json from server
        			JSONObject materialJson = adJsonObject.optJSONObject ("material");
        			// An entry without a material object is skipped; the same applies below when
        			// material has no meta_group.
        			if(materialJson == null)
        			{
        				continue;
        			}
        			
        			JSONObject metaVideoJson = null;
        			JSONObject metaCoverJson = null;
        			JSONObject metaEndcardJson = null; 
        			JSONObject metaCustomCardJson = null;
        			JSONObject metaImgJson = null;
        			JSONObject metaImg1Json = null;
        			JSONObject metaImg2Json = null;
        			JSONObject metaImg3Json = null;
        			JSONObject metaBtnJson = null;
        			JSONObject metaIconJson = null;
        			JSONObject metaTitleJson = null;
        			JSONObject metaDescJson = null;
        			JSONObject metaCallToActionJson = null;
        			JSONObject metaEffectJson = null;
        			
        			JSONObject metaGroupJson = materialJson.optJSONObject ("meta_group");
        			if(metaGroupJson != null)	
        			{
        				metaVideoJson = metaGroupJson.optJSONObject("video");
        				metaCoverJson = metaGroupJson.optJSONObject("cover");
        				metaEndcardJson = metaGroupJson.optJSONObject("endcard");
        				metaCustomCardJson = metaGroupJson.optJSONObject("customcard");
        				metaImgJson = metaGroupJson.optJSONObject("image");
        				metaImg1Json = metaGroupJson.optJSONObject("image1");
        				metaImg2Json = metaGroupJson.optJSONObject("image2");
        				metaImg3Json = metaGroupJson.optJSONObject("image3");
        				metaBtnJson = metaGroupJson.optJSONObject("action_button");
        				metaIconJson = metaGroupJson.optJSONObject("icon");
        				metaTitleJson = metaGroupJson.optJSONObject("title");
        				metaDescJson = metaGroupJson.optJSONObject("desc");
        				metaCallToActionJson = metaGroupJson.optJSONObject("call_to_action");
        				
        			}
        			
        			// entries without a meta group are skipped entirely
        			if(metaGroupJson == null)
        			{
        				continue;
        			}
        			
        			// Effects are read from material itself, not from meta_group.
        			metaEffectJson = materialJson.optJSONObject("effects");
        			
        			String strClickUrl = materialJson.optString("click_url", "");
        			String strType = materialJson.optString("type", "");
        			
        			//tracking
        			JSONArray jaTkImpUrl =  adJsonObject.optJSONArray("tk_imp_url");
        			JSONArray jaTkCkUrl =  adJsonObject.optJSONArray("tk_ck_url");
        			
        			JSONObject joTkEventUrls = adJsonObject.optJSONObject ("tk_event_url_map");//map
    				
        			JSONArray jaTkReqUrl =  adJsonObject.optJSONArray("tk_req_url");
        			JSONArray jaTkReqSucUrl =  adJsonObject.optJSONArray("tk_reqsuccess_url");
        			
        			JSONArray jaTkDrawUrl =  adJsonObject.optJSONArray("tk_draw_url");
        			
    	            // creative_id is read as a number and turned into text, so a missing id
    	            // becomes "0".
    	            String strAdid = "" + adJsonObject.optLong("creative_id", 0);
    	            long lStartTime = adJsonObject.optLong("start_time", 0);
    	            long lEndTime = adJsonObject.optLong("end_time", 0);
    	            
    	            long lDeadlineTime = adJsonObject.optLong("dead_line", 0);
    	            
    	            String strPlayTime = adJsonObject.optString("play_time", "");
    	            String strExt = adJsonObject.optString("ext", "");
    	        
    	            boolean bIsDisabled = adJsonObject.optBoolean("is_disabled", false);
    	            
    	            // When the server omits the limits, the defaults are 100 total, 10 per day and
    	            // 5 per hour.
    	            int nAllowedImps = adJsonObject.optInt("allowed_imps", 100);
    	            int nDailyImpLimit = adJsonObject.optInt("daily_impression_limit", 10);
    	            int nFreqLimitHour = adJsonObject.optInt("freq_limit_hour", 5);
    	            
    	            int nPriority = adJsonObject.optInt("priority", 0);
    	            
    	            long curTime = System.currentTimeMillis();
    	            
    	            // end_time is in seconds and is multiplied by 1000 to compare with the
    	            // millisecond clock; for example, 100 becomes 100000 ms.
    	            AdLog.info(TAG,"GetVideoListService processResponseAdJson creativeid:"+strAdid+" isdiabled : "+bIsDisabled+" timediff:"+((long)1000*lEndTime - curTime));
    	            
    				if(bIsDisabled)
    				{
    	    				// A disabled creative has its local resources removed, and none of its
    	    				// materials are queued.
    	    				downloadMgr.removeLocalAdResource(strAdid);
    	    		}
    				else
    				{
    					// An end_time of zero or less means no expiry. Otherwise the ad stays
    					// active while now < end_time*1000; for example, end_time 500 with now at
    					// 400000 ms gives 400000 < 500000, so it is processed.
    					if(lEndTime <= 0 || curTime < (long)1000*lEndTime)
        				{
        	        		//GET CARD AD INFO AND DEBUG LOG.
							String strTitle = "";		        		
        					if (metaTitleJson != null)
        					{
        						strTitle = metaTitleJson.optString("text", "");
        					}
        					
        					String strDesc = "";
        					if (metaDescJson != null)
        					{
        						strDesc = metaDescJson.optString("text", "");
        					}
        					
        					String strCallToAction = "";
        					if (metaCallToActionJson != null)
        					{
        						// "OPEN" is used only when a call_to_action object exists but has
        						// no text; if the object is absent, the value stays empty.
        						strCallToAction = metaCallToActionJson.optString("text", "OPEN");
        					}
		        				        				
		        			//Json for card/materialJson/meta_group/text
							JSONObject jsonInfo=new JSONObject();
							// This small JSON object, not the raw desc text, is what ends up in
							// adInfo.description.
							jsonInfo.put("title", strTitle);
							jsonInfo.put("desc", strDesc);
							jsonInfo.put("callaction", strCallToAction);
							
							//Json for card/materialJson/effects
		        			String strEffectEngageArea = "";
		        			if(metaEffectJson != null)
		        			{
		        				JSONObject metaEngageAreaJson = metaEffectJson.optJSONObject("engage_area");
		        				if(metaEngageAreaJson != null)
		        				{
		        					// The engage area is kept as JSON text and later assigned only
		        					// to the video item's mask.
		        					strEffectEngageArea = metaEngageAreaJson.toString();
		        				}
		        			}
		        			
		        			int videoDuration = 0;
		        			// Combines the id and title, for example adId "42" and title "Hi" give
		        			// "42-Hi".
		        			String textdata = strAdid +"-"+strTitle;
							if(metaVideoJson != null)
							{
								// The duration is 20 when a video object lacks a duration field,
								// and 0 when there is no video object.
								videoDuration = metaVideoJson.optInt("duration", 20);
							}
							
							AdItem itemShared = new AdItem();
							itemShared.adInfo.textData = textdata;
		        			itemShared.adInfo.title = strTitle;
							itemShared.adInfo.description = jsonInfo.toString();
							itemShared.adInfo.adId = strAdid;
							itemShared.adInfo.duration = videoDuration;
							itemShared.adInfo.type = strType;
							
							if(bIsDisabled)
							{
								itemShared.adInfo.disabled = 1;
							}
							else
							{
								itemShared.adInfo.disabled = 0;
							}
							
				 
		                    itemShared.adInfo.freqTotal = nAllowedImps;
		                    itemShared.adInfo.freqDay = nDailyImpLimit;
		                    itemShared.adInfo.freqHour = nFreqLimitHour;
		                    
							itemShared.adInfo.startTime = lStartTime;
							itemShared.adInfo.endTime = lEndTime;		
							itemShared.adInfo.deadline = lDeadlineTime;		
							itemShared.adInfo.playTime = strPlayTime;
							itemShared.adInfo.ext = strExt;
							
				            itemShared.adInfo.priority = nPriority;
				            itemShared.adInfo.clickUrl = strClickUrl;
							

				            // Each tracking list present in the entry is stored as its JSON array
				            // text; absent lists leave the AdItem default.
				            if(jaTkImpUrl != null)
		        			{
				            	itemShared.adInfo.trackImp = jaTkImpUrl.toString();
		        			}
				            
				            if(jaTkCkUrl != null)
		        			{
				            	itemShared.adInfo.trackClk = jaTkCkUrl.toString();
		        			}
	        				
				            if(joTkEventUrls != null)
		        			{
				            	itemShared.adInfo.trackEventMap = joTkEventUrls.toString();
		        			}
		        			
				            if(jaTkReqUrl != null)
		        			{
				            	itemShared.adInfo.trackReq = jaTkReqUrl.toString();
		        			}
				            
				            if(jaTkReqSucUrl != null)
		        			{
				            	itemShared.adInfo.trackReqSuccess = jaTkReqSucUrl.toString();
		        			}
	        				
				            if(jaTkDrawUrl != null)
		        			{
				            	itemShared.adInfo.trackDraw = jaTkDrawUrl.toString();
		        			}
				            

							//add all materialJson urls
							//video
							AdItem itemVideo = new AdItem();
							// The video item is the only one that gets the engage-area mask.
							copyAdProperties(itemShared, itemVideo);
							copyTrackingUrls(itemShared, itemVideo);
							itemVideo.adInfo.resType = "video";
							itemVideo.adInfo.mask = strEffectEngageArea;
							
							enqueueMaterial(itemVideo, metaVideoJson);
		        			
		        			//cover
		        			AdItem itemCove = new AdItem();
		        			// The cover shares the ad metadata but gets no tracking URLs.
		        			copyAdProperties(itemShared, itemCove);
		        			
		        			itemCove.adInfo.resType = "cover";
		        			
		        			enqueueMaterial(itemCove, metaCoverJson);
		        			
	        				//image
	        				if(strType.contains("_IMAGE"))
		        			{
	        					AdItem itemImage = new AdItem();
	        					copyAdProperties(itemShared, itemImage);
	        					copyTrackingUrls(itemShared, itemImage);
	        					itemImage.adInfo.resType = "img";
		        				enqueueMaterial(itemImage, metaImgJson);		        			
		        			}
	        				
	        				//img<name>  img1 img2 img3
	        				if(strType.contains("ANIMATION"))
		        			{
		        				for(int imgIndex = 1;imgIndex<=3;imgIndex++)
		        				{
		        					String resname = "img" + imgIndex;
		        					AdItem itemImgN = new AdItem();
		        					copyAdProperties(itemShared, itemImgN);
		        					
		        					if(imgIndex == 1)
		        					{
		        						copyTrackingUrls(itemShared, itemImgN);				        					
		        					}
	        						
		        					itemImgN.adInfo.resType = resname;
			        				
		        					JSONObject metaImgNJson = null;
				        			switch(imgIndex)
				        			{
				        				case 1:
				        					metaImgNJson = metaImg1Json;
				        					break;
				        				case 2:
				        					metaImgNJson = metaImg2Json;
				        					break;
				        				case 3:
				        					metaImgNJson = metaImg3Json;
				        					break;
			        					default:
			        						break;
				        			}
				        			enqueueMaterial(itemImgN, metaImgNJson);
		        				}
		        			}
	        				
	        				// This rotate splash type uses the same "image" meta object as a
	        				// "bgimg" resource.
	        				if(strType.equals("SPLASH2_VIDEO_ROTATE"))
	        				{
	        					AdItem itemBgImage = new AdItem();
	        					copyAdProperties(itemShared, itemBgImage);
	        					
	        					itemBgImage.adInfo.resType = "bgimg";
		        				enqueueMaterial(itemBgImage, metaImgJson);	
	        				}
	        				
	        				// One "button" item is built for these three types, with its source
	        				// chosen by type: endcard, customcard or action_button. If that object
	        				// is absent, nothing is queued.
	        				if(strType.equals("CARD_VIDEO_PULLDOWN")|strType.equals("SPLASH2_VIDEO_ROTATE")|strType.equals("CARD_ANIMATION_CUSTOMCARD"))
	        				{
	        					AdItem itemBtn = new AdItem();
	        					copyAdProperties(itemShared, itemBtn);
	        					
	        					itemBtn.adInfo.resType = "button";
	        					if(strType.equals("CARD_VIDEO_PULLDOWN"))
	        					{	        						
	        						if(metaEndcardJson != null)
	        						{
	        							enqueueMaterial(itemBtn, metaEndcardJson);	
	        						}
	                			}
	        					
	        					if(strType.equals("CARD_ANIMATION_CUSTOMCARD"))
	        					{	
	        						if(metaCustomCardJson != null)
	        						{
	        							enqueueMaterial(itemBtn, metaCustomCardJson);
	        						}
	        					}
	        					
	        					if(strType.equals("SPLASH2_VIDEO_ROTATE"))
	        					{
	        						if(metaBtnJson != null)
	        						{
	        							enqueueMaterial(itemBtn, metaBtnJson);
	        						}
	        					}
	        				}
	        				
	        				// Any type containing "NATIVE" also gets an "icon" resource.
	        				if(strType.contains("NATIVE"))
	        				{
	        					AdItem itemIcon = new AdItem();
	        					copyAdProperties(itemShared, itemIcon);
	        				
	        					itemIcon.adInfo.resType = "icon";
		        				enqueueMaterial(itemIcon, metaIconJson);
	        				}
        				}
    					else
    					{
    						// expired
    						downloadMgr.removeLocalAdResource(strAdid);
    					}
        			}
        			
                }
        	}
        } 
        catch (Exception e)
        {
        	// Items already queued or updated before an exception stay in place; the exception is
        	// only logged.
        	AdLog.info(TAG,"GetVideoListService processResponseAdJson  exception "+e.toString());
        }
    }
	
	public static void invokePingTrackFromDb(GetVideoListService req)
	{
		req.pingTrackFromDb();
	}	
	
	/**
	 * Delegates to the download manager, so downloadMgr must already have been set by onStart.
	 */
	private void checkLocalDbForVideoAd()
    {
        downloadMgr.CheckLocalDbForVideoAd();
    }	
	
	/**
	 * Replays every stored tracking row through TrackerService. Each row becomes a TrackEvent that
	 * is flagged to ping first and to use the local database, with TrackStore registered as the
	 * callback. Columns 0, 1, 2 and 4 supply the row id, source id, event type and URL; column 3
	 * is not read.
	 */
	private void pingTrackFromDb()
	{
		AdLog.info(TAG,"GetVideoListService pingTrackFromDb ");

		adDbHelper = TrackStore.getInstance(context);
		Cursor cursor = adDbHelper.queryTracks();
		//add to ping queue
		TrackerService.setContext(context);
		
		try 
		{
			JSONArray array = new JSONArray();
	    	// On an empty cursor, isAfterLast is true right away, so the loop body never runs and
	    	// the cursor is simply closed.
	    	cursor.moveToFirst();
	    	while (!cursor.isAfterLast()) 
	    	{	    		
	    		TrackEvent event = new TrackEvent();
	    		// Each event is stamped with the current time when it is queued, not when it was
	    		// first stored.
	    		long timestamp = System.currentTimeMillis();	
	    		event.pingFirst = true;
	    		event.useLocalDb = true;
	    		
				event.localDbId = cursor.getInt(0);				
	    		event.sourceId = cursor.getString(1);
	    		event.eventType = cursor.getString(2);
	    		
	    		event.url =  cursor.getString(4);
	    		
	    		event.timestamp = timestamp;
	    		
	    		AdLog.info(TAG,"GetVideoListService pingTrackFromDb  event"+ event.sourceId+"  "+event.url);
	    		
	    		// The same callback is set again on every iteration.
	    		TrackerService.setCallback(adDbHelper);
	    		TrackerService.enqueue(event);

	            cursor.moveToNext();
	        }
		}
		catch(Exception e)
		{
	    	// The cursor is closed on both the error path and the normal path below.
	    	cursor.close();
	    	AdLog.info(TAG,"GetVideoListService pingTrackFromDb  exception "+e.toString());
			return;    	
		}
		
		cursor.close();
	}
	/**
	 * Builds requestBody from four parts: three slot requests, a device object, the app key, and a
	 * signature over the package name and timestamp. The cached creative ids are added so the
	 * server receives what is already stored locally.
	 */
	private void getPostReqBody() 
	{
		 String strTimeStamp = "" + System.currentTimeMillis();
		
		try
		{	
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null) 
            {
                AdLog.info("EvrabexAds ", "GetVideoListService onCreate service meta info == null");
			} 
            else if (appInfo.metaData == null) 
            {
                AdLog.info("EvrabexAds ", "GetVideoListService onCreate service meta info.metadata == null");
			}
            
			// These meta-data key names must match the manifest entries exactly as spelled here.
			appKey = appInfo.metaData.getString("AppKey");
			cardSlotId = appInfo.metaData.getString("SlodIdCard");
			nativeSlotId = appInfo.metaData.getString("SlodIdNative");
			splashSlotId = appInfo.metaData.getString("SlodIdSplash");
			
			if(appKey == null)
			{
				appKey = "";
			}
			
			if(cardSlotId == null)
			{
				cardSlotId = "";
			}
            
			if(nativeSlotId == null)
			{
				nativeSlotId = "";
			}
						
			if(splashSlotId == null)
			{
				splashSlotId = "";
			}
		}
		catch(Exception e)
		{
			AdLog.info("EvrabexAds ", "GetVideoListService getPostReqBody Get AppId and SlotId Info Exception:" + e);
		}
		
		try
		{
			JSONArray req_array = new JSONArray();

			JSONObject req_Item = new JSONObject();
			req_Item.put("slot_id", cardSlotId );
			// Always asks for 5 ads for each of the three slots, in the fixed order card, native,
			// splash, even when a slot id is empty.
			req_Item.put("count", 5);
			
			req_array.put(req_Item);
					
			req_Item  = new JSONObject();
			req_Item.put("slot_id", nativeSlotId );
			req_Item.put("count", 5);
			
			req_array.put(req_Item);
			
			req_Item  = new JSONObject();
			req_Item.put("slot_id", splashSlotId );
			req_Item.put("count", 5);
			
			req_array.put(req_Item);
					
			JSONObject geo_obj = new JSONObject();
			//GEO
			double latitude = 0.0;
			double longitude = 0.0;
			
			Location curloc = AdUtils.getLocation(context);
			if(curloc != null)
			{
				latitude = curloc.getLatitude();
				longitude = curloc.getLongitude();
			}
			geo_obj.put("latitude", latitude);
			geo_obj.put("longitude", longitude);

			JSONObject device_obj = new JSONObject();
			
			device_obj.put("geo", geo_obj);
						
			int screenWidth = AdUtils.getScreenWidth(context);
			int screenHeight =AdUtils.getScreenHeight(context);
						
			device_obj.put("screen_width", screenWidth);
			device_obj.put("screen_height", screenHeight);

			//idfa
			String idfa = "";
			device_obj.put("idfa", idfa);
			
			//android_id
			String strAndroidId = AdUtils.getAndroidId(context);

			device_obj.put("android_id", strAndroidId);
			//mac
            String strMac = AdUtils.getMacAddress(context);
			
			device_obj.put("mac", strMac);		
			
			//imei
            String strImei = AdUtils.getImei(context);
			
			device_obj.put("imei", strImei);
			
			//make 
            String strMake = AdUtils.getManufacturer();
			device_obj.put("make", strMake);

			//model
            String strModel = Build.MODEL;
			device_obj.put("model", strModel);

			//os 
			device_obj.put("os", 0);

			//osv
            String strOsVersion = AdUtils.getOsVersion();
			device_obj.put("osv", strOsVersion);
			
			device_obj.put("connection_type", 1);
			device_obj.put("device_type", 1);
			
			//app
			JSONObject app_info = new JSONObject();
			
			app_info.put("id", appKey);		

			//keep for duplicate filter
			List<String> cacheList = new ArrayList<String> ();
			
			// use List<> to Store the AdItem that have been downloaded.
			cacheList = downloadMgr.getAllUniqueAdIdList();
			JSONArray array = new JSONArray();

			if(cacheList != null)
			{
				if(cacheList.size() != 0)
				{
					for (int i = 0; i < cacheList.size(); ++i)
					{
						array.put(Long.valueOf(cacheList.get(i)).longValue());
					}
				}
			}
						
			// The signed input has the form insdk_<package>_<millis>, and the same millisecond
			// string is also sent as the timestamp field.
			String initString = "insdk_"+context.getPackageName() + "_" +strTimeStamp;
			//sign
			byte[] sourceString=initString.getBytes("UTF8");// keep UTF8
		    
		    byte[] keybytes = "SIGN_KEY_16BYTES".getBytes("UTF8");
		    
		    byte[] encrybytes= SignUtils.sign(sourceString,keybytes);
		    
		    // The bytes returned by the signer are decoded as UTF-8 text before being placed in
		    // the body.
		    String signString = new String(encrybytes, "UTF-8");		    
		    AdLog.info("SignDebug","GetVideoListService getPostReqBody signResult:"+ signString);
		    
		    requestBody = new JSONObject();
		    requestBody.put("sdkversion", "1.0");
		    requestBody.put("reqs", req_array);
		    requestBody.put("device", device_obj);
		    requestBody.put("app", app_info);
		    requestBody.put("signature", signString);
		    requestBody.put("timestamp", strTimeStamp);
		    requestBody.put("cached_creatives", array);
		} 
		catch (Exception e) 
        {
			AdLog.info(TAG,"GetVideoListService getPostReqBody exception "+e.toString()+"  ");
		}    
	}
	
    /**
     * Wraps a RequestRunnable built around this service and queues it on the single-thread
     * executor.
     */
    public void startRequestThread()
    {
    	requestThread = new Thread (new RequestRunnable (this));
    	requestThread.setUncaughtExceptionHandler(new RequestErrorHandler(this));
    	executor.submit(requestThread);
    }
	
	/**
	 * Builds the body, posts it as JSON with 10-second socket and connect timeouts, and parses the
	 * reply only when the status is 200. Exceptions are logged; only the closing of the readers in
	 * finally can propagate an IOException.
	 */
	public void sendPostRequestAdList() throws IOException
    {
       
        HttpClient httpClient;
        HttpPost request;
        HttpResponse response ;
        BufferedReader bufferedReader = null;
        InputStreamReader isr=null;
        int statusCode = -1;
        try 
        {
            getPostReqBody();
            AdLog.info(TAG,"GetVideoListService sendPostRequestAdList jsonObj : "+requestBody);
            String reqUrl = GetVideoListService.REQ_URL_PRODUCT;
            AdLog.info(TAG," GetVideoListService sendPostServer HTTP Get Native Url: "+reqUrl);
            httpClient = new DefaultHttpClient();
            ((DefaultHttpClient) httpClient).setRoutePlanner(new ProxySelectorRoutePlanner(httpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
            HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
            request = new HttpPost(reqUrl); 
            
            // String concatenation turns the JSONObject into its JSON text; a null body would
            // become the text "null".
            StringEntity se = new StringEntity(""+requestBody);
            request.setHeader("Accept", "application/json");
            request.setHeader("Content-Type", "application/json");
            request.setEntity(se);
            response = httpClient.execute(request);            
            statusCode = response.getStatusLine().getStatusCode();
            // Any status other than 200 returns without parsing, while the finally block still
            // runs.
            if(statusCode != 200)
            {
            	AdLog.info(TAG,"GetVideoListService sendPostRequestAdList getStatusCode() != 200 respcode:"+statusCode);
                return;
            }
            AdLog.info(TAG,"GetVideoListService sendPostRequestAdList  statuscode == 200");
            final String result;
            final StringBuilder sb = new StringBuilder();
            isr =  new InputStreamReader(response.getEntity().getContent(), "UTF-8");
            // The second argument sets an 8-character buffer.
            bufferedReader = new BufferedReader(isr, 8);
            String line = null;
            AdLog.info(TAG,"GetVideoListService sendPostRequestAdList  before while readline");
            while ((line = bufferedReader.readLine()) != null) 
            {
            	// A newline is added back after each line; JSON parsing ignores this whitespace.
            	sb.append(line + "\n");
            }
            
            
            result = sb.toString();
            responseBody = result;
            
            processResponseAdJson();
        }
        catch (Exception e) 
        {
        	AdLog.info(TAG,"GetVideoListService sendPostRequestAdList exception "+e.toString()+"  ");
        }
        finally
        {
        	// Both readers are closed if they were created; on the non-200 path neither exists, so
        	// nothing is closed.
        	if(isr!=null)
        	{
        		isr.close();
        	}
        	
        	if(bufferedReader!=null)
            {
            	bufferedReader.close();
            }
        }        
        
    }

   
	/**
	 * Binding is refused, so the service can only be used through start requests.
	 */
	@Override
	public IBinder onBind(Intent arg0) 
	{
		throw new UnsupportedOperationException("Cannot bind to GetVideoListService ");
	}

	@Override
	public void onCreate()
	{
		// Only the context and the native ad manager are set here; the download manager and track
		// store are assigned in onStart.
		super.onCreate();

		isGettingData = false;
		context = this.getApplicationContext(); 
		nativeAdManager = NativeAdManager.getInstance(context);
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}

    /**
     * Every start request re-arms the alarm, refreshes the helpers and queues a new fetch.
     */
    @Override
    public void onStart(Intent  intent, int startId)
    {
    	
        super.onStart(intent, startId);
        
        AdLog.info(TAG," GetVideoListService onStart isGettingData:"+isGettingData);

        AdLog.info(TAG," GetVideoListService onStart ========================");
        
		context = this.getApplication().getApplicationContext();
        downloadMgr = DownloadMgrImpl.getInstance(context);
        adDbHelper = TrackStore.getInstance(context);
        isGettingData = true;
    	
        // start timer
        AdLog.info(TAG," GetVideoListService onStart alarmtest before requestPostAdList");
        AlarmManager manager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        // Using request code 0 with the same action and receiver class yields the same
        // PendingIntent each time, so setting it again replaces the earlier alarm rather than
        // adding one.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent("zyz.sdk.intent.action.alarm").setClass(context, ZyzReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // 1000*60*30 is 1,800,000 ms, or 30 minutes, which fits in an int; RTC does not wake a
        // sleeping device.
        manager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000*60*30, alarmIntent);//1800000
        
        // The fetch is queued after the alarm is armed, so the next cycle is scheduled even if
        // this request fails.
        startRequestThread();
    }
   
}
