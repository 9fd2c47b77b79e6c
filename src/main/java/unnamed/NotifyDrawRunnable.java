/*
 * Forwards a draw notification to the ad view's listener, which must be set before this runs.
 */
package unnamed;

import com.veltanex.sdk.nativeads.NativeAdVideoView;

public class NotifyDrawRunnable implements Runnable {
	final NativeAdVideoView adView;
	
	public NotifyDrawRunnable(NativeAdVideoView adView) {
		this.adView = adView;
	}

	@Override
    public void run() {
        adView.listener.draw();
    }
}
