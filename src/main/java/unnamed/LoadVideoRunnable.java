/*
 * Starts the ad video on the shared NativeAdVideoView: it attaches the media controller, sets the
 * stored URL as the video path and starts playback.
 */
package unnamed;

import com.veltanex.sdk.nativeads.NativeAdVideoView;

public class LoadVideoRunnable implements Runnable {
	final NativeAdVideoView adView;
	
	public LoadVideoRunnable(NativeAdVideoView adView) {
		this.adView = adView;
	}

	@Override
    public void run() {
        // If either the video view or the URL is still null, the run does nothing.
        if (adView.mVideoView != null && adView.mVideoUrl != null) {
            adView.mVideoView.setMediaController(adView.mMediaController);
            adView.mVideoView.setVideoPath(adView.mVideoUrl);
            adView.mVideoView.start();
        }
    }
}
