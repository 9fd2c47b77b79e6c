/*
 * Runnable that, when run, asks the given NativeAdManager for a native video for the stored slot
 * id through requestNativeVideoBySlotIdInMain.
 */
package unnamed;

import com.veltanex.sdk.nativeads.NativeAdManager;

public class NativeVideoSlotRunnable implements Runnable
{
	final NativeAdManager nativeAdManager;
	
	private final String slotId;
	
	public NativeVideoSlotRunnable(NativeAdManager manager, String slotId) {
		nativeAdManager = manager;
		this.slotId = slotId;
	}
	@Override
	public void run() {
		nativeAdManager.requestNativeVideoBySlotIdInMain(slotId);
	}

}
