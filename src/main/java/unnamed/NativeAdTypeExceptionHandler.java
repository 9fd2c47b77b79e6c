/*
 * Uncaught-exception handler for the thread that requests native ads by ad type; it logs the
 * throwable under the iAppAdSDK tag and does nothing else.
 */
package unnamed;

import com.veltanex.sdk.nativeads.NativeAdManager;

public class NativeAdTypeExceptionHandler implements Thread.UncaughtExceptionHandler
{
	final NativeAdManager nativeAdManager;
	public NativeAdTypeExceptionHandler(NativeAdManager manager) {
		nativeAdManager = manager;
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		AdLog.error(" iAppAdSDK","requestNativeVideoAdByAdType Exception in thread:",ex);
	}
}
