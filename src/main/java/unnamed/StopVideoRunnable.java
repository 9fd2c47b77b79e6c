/*
 * Ends the ad video: it pings the skip tracking URLs, stops and releases the player, hides the
 * overlay controls and shows the cover view.
 */
package unnamed;

import android.view.View;

import com.veltanex.sdk.nativeads.NativeAdVideoView;

import java.util.Vector;

public class StopVideoRunnable implements Runnable {
	final NativeAdVideoView adView;
	
	public StopVideoRunnable(NativeAdVideoView adView) {
		this.adView = adView;
	}

	@Override
    public void run() {
        if (adView.mVideoView != null) {
        	// The skip ping fires before playback stops and only when a video view exists; running
        	// this again pings again.
        	Vector skipEvent = adView.skipEvents;
            adView.pingtrackVec("skip", skipEvent);

            adView.mVideoView.stopPlayback();
            adView.mVideoView.release(true);
            // The controller, volume and wifi views are assumed non-null once a video view exists.
            adView.mMediaController.setVisibility(View.GONE);
            adView.mVolumeView.setVisibility(View.GONE);
            adView.mWifiView.setVisibility(View.GONE);
        }
        if (adView.mCoverView != null) {
        	adView.mCoverView.setVisibility(View.VISIBLE);
        }
    }
}
