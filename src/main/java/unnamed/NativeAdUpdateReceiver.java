/*
 * Broadcast receiver that keeps a NativeAdManager's in-memory ad cache in step with download
 * events. A completed download adds the ad, looked up by id, to nativeAdCache if it is not already
 * there and then calls cacheSlotMap. A delete event marks the cached ad with setDelFlag(true)
 * instead of removing it. Remote update broadcasts and intents without an action are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.veltanex.sdk.nativeads.NativeAd;
import com.veltanex.sdk.nativeads.NativeAdManager;

public class NativeAdUpdateReceiver extends BroadcastReceiver
{
	final NativeAdManager nativeAdManager;
	

	public NativeAdUpdateReceiver(NativeAdManager nativeadmanager) {
		super();
		nativeAdManager = nativeadmanager;
	}
	
	@Override
	    public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivitymanager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			connectivitymanager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			connectivitymanager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	        String action = intent.getAction();
	        // Intents with no action are dropped before any logging.
	        if (action == null) 
	        {
		          return;
		        }
	        AdLog.info(" iAppAdSDK", (new StringBuilder("NativeAdManager updateMemoryAdReceiver action:")).append(action).toString());
	        AdLog.debug("EvrabexAds ", (new StringBuilder("ZyzReceiver ")).append(action).toString());
	        if (action.equals("zyz.sdk.intent.action.REMOTE_UPDATE"))
	        {
	        	// remote updates need no handling here
	        }
	        else if (action.equals("zyz.sdk.intent.action.DOWNLOAD_COMPLETE"))
	        {

	        	// All three extras are read, but only adid is required; a missing or empty adid
	        	// ends handling.
	        	Bundle bundle = intent.getExtras();
	        	String adid = bundle.getString("adid");
	        	String adtype = bundle.getString("adtype");
	        	String adrestype = bundle.getString("adrestype");
	        	    if(adid == null || adid.equals(""))
	        		return;
	        	AdLog.info(" iAppAdSDK",(new StringBuilder("NativeAdManager updateMemoryAdReceiver adid")).append(adid).append(" adtype:")
	        			  .append(adtype).append(" adrestype:").append(adrestype).append(" nativeAdCache:").append(nativeAdManager.nativeAdCache.keySet()).toString());
	            // The cache is touched only when a download manager exists and reports the ad as
	            // downloaded, and a request object exists to load it.
	            if(nativeAdManager.mDownloadMgr != null)
	            {
	            	boolean flag = nativeAdManager.mDownloadMgr.AdHasDownloaded(adid);
	              AdLog.info(" iAppAdSDK"  , (new StringBuilder("NativeAdManager updateMemoryAdReceiver download complete ")).append(adid).toString());
	              if(flag && nativeAdManager.requestAd != null)
	              {
	              com.veltanex.sdk.nativeads.NativeAd nativeAd = nativeAdManager.requestAd.getNativeAdById(adid, "","",false);
	              // An ad already in the cache is kept, so repeated completion broadcasts for one
	              // id do not replace it.
	              if((nativeAd != null) && (nativeAdManager.nativeAdCache.get(adid) == null))
	              {
	            	  nativeAdManager.nativeAdCache.put(adid, nativeAd);
	              }
	              // cacheSlotMap runs even when the lookup returned null or the ad was already
	              // cached.
	              nativeAdManager.cacheSlotMap();
	              }
	            }}
	      else if (action.equals("zyz.sdk.intent.action.DOWNLOAD_DELETE"))
	      {
	    	 Bundle bundle2 = intent.getExtras();
		     String adid1 = bundle2.getString("adid");
		     
		     if(adid1 == null || adid1.equals(""))
	        		return;
		     // Only an ad already in the cache is flagged; an unknown id has no effect, and the
		     // entry stays in the map.
		     if(nativeAdManager.nativeAdCache.get(adid1) != null)
		     {
		        ((NativeAd)nativeAdManager.nativeAdCache.get(adid1)).setDelFlag(true);
		     }
	      }
	        }
}
