/*
 * Runnable posted to the requester's handler that records the current time as the manager's last
 * ad-load time, then hands the loaded ad to the listener.
 */
package unnamed;

import com.veltanex.sdk.nativeads.NativeAd;

class AdLoadedNotifier2 implements Runnable
{
	final NativeAdRequester owner;
	private final NativeAd ad;
	
    AdLoadedNotifier2(NativeAdRequester owner, NativeAd nativead)
    {
    	this.owner = owner;
        ad = nativead;
    }

        public void run()
        {
            long timestamp = System.currentTimeMillis();
            AdLog.info("", "RequestNativeAd notifyAdLoaded");
            owner.adManager.setLastAdLoadTime(timestamp);
            owner.listener.adLoaded(ad);
        }
}
