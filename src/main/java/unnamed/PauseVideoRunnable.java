/*
 * Pauses the ad video, hides its controller, volume and wifi overlays, and shows the cover view in
 * their place.
 */
package unnamed;

import android.view.View;

import com.veltanex.sdk.nativeads.NativeAdVideoView;

public class PauseVideoRunnable implements Runnable {
	final NativeAdVideoView adView;
	
	public PauseVideoRunnable(NativeAdVideoView adView) {
		this.adView = adView;
	}

	@Override
    public void run() {
        // The controller, volume and wifi views are assumed non-null whenever a video view exists.
        if (adView.mVideoView != null) {
        	adView.mVideoView.pause();
        	adView.mMediaController.setVisibility(View.GONE);
        	adView.mVolumeView.setVisibility(View.GONE);
        	adView.mWifiView.setVisibility(View.GONE);
        }
        // The cover is shown even when there is no video view.
        if (adView.mCoverView != null) {
        	adView.mCoverView.setVisibility(View.VISIBLE);
        }

    }
}
