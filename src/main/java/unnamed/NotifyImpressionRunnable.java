/*
 * Reports an impression to the ad view's listener; if the listener is null, running this throws.
 */
package unnamed;

import com.veltanex.sdk.nativeads.NativeAdVideoView;

public class NotifyImpressionRunnable implements Runnable {
	final NativeAdVideoView adView;
	
	public NotifyImpressionRunnable(NativeAdVideoView adView) {
		this.adView = adView;
	}

	@Override
    public void run() {
        adView.listener.impression();
    }
}
