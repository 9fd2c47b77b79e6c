/*
 * Runnable that, when run, asks the given NativeAdManager for native ads of the stored ad type
 * through requestNativeAdByAdTypeInMain.
 */
package unnamed;

import com.veltanex.sdk.nativeads.NativeAdManager;

public class NativeAdTypeRunnable implements Runnable
{
	final NativeAdManager nativeAdManager;
	
	private final String adType;
	
	public NativeAdTypeRunnable(NativeAdManager manager, String adType) {
		nativeAdManager = manager;
		this.adType = adType;
	}
	
	@Override
	public void run() {
		nativeAdManager.requestNativeAdByAdTypeInMain(adType);
	}

}
