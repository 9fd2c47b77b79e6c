/*
 * Uncaught-exception handler for the thread that requests native video ads by slot id; it only
 * logs the throwable with a thread message.
 */
package unnamed;

import com.veltanex.sdk.nativeads.NativeAdManager;

public class NativeVideoSlotExceptionHandler implements Thread.UncaughtExceptionHandler
{
	final NativeAdManager nativeAdManager;
	
	public NativeVideoSlotExceptionHandler(NativeAdManager manager) {
		nativeAdManager = manager;
	}
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		AdLog.error(" iAppAdSDK","requestNativeVideoAdBySlotId Exception in thread:",ex);
	}
}
