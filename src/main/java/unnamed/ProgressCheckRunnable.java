/*
 * Compares the current playback position with the snapshot saved in mTimeTest and only logs
 * whether playback moved on; it changes no state.
 */
package unnamed;

import com.veltanex.sdk.nativeads.NativeAdVideoView;

public class ProgressCheckRunnable implements Runnable{
	final NativeAdVideoView adView;
	
	public ProgressCheckRunnable(NativeAdVideoView adView) {
		this.adView = adView;
	}

	@Override
    public void run() {
        AdLog.warn("NativeAdVideoView Video playback is being checked");
        // Both values come from getCurrentPosition, so an advance of 1 or less, for example 4000
        // to 4001, counts as stalled.
        if ((adView.mVideoView.getCurrentPosition()) - adView.mTimeTest <= 1) {
            AdLog.warn("NativeAdVideoView Video playback too slow. Ending");
        } else {
            AdLog.warn("NativeAdVideoView Video playback has restarted");
        }
    }

}
