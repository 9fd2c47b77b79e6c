/*
 * Forwards an ad click to the ad view's listener, which must be non-null when this runs.
 */
package unnamed;

import com.veltanex.sdk.nativeads.NativeAdVideoView;

public class NotifyClickRunnable implements Runnable {
	final NativeAdVideoView adView;
	
	public NotifyClickRunnable(NativeAdVideoView adView) {
		this.adView = adView;
	}

	@Override
    public void run() {
        adView.listener.adClicked();
    }
}
