/*
 * On an unpause event, pings the ad's resume tracking URLs under the label "unpause" rather than
 * "resume".
 */
package unnamed;

import com.veltanex.sdk.nativeads.NativeAdVideoView;

import java.util.Vector;

public class VideoUnpauseListener implements OnVideoUnpauseListener {
	final NativeAdVideoView adView;
	public VideoUnpauseListener(NativeAdVideoView adView) {
		this.adView = adView;
	}

	@Override
    public void onVideoUnpause() {
        AdLog.debug("NativeAdVideoView ###########TRACKING UNPAUSE VIDEO");
        Vector unpauseEvent = adView.resumeEvents;
        adView.pingtrackVec("unpause", unpauseEvent);

    }
}
