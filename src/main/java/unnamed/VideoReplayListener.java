/*
 * On a replay event, pings the ad's replay tracking URLs through pingtrackVec under the "replay"
 * label.
 */
package unnamed;

import com.veltanex.sdk.nativeads.NativeAdVideoView;

import java.util.Vector;

public class VideoReplayListener implements OnVideoReplayListener {
	final NativeAdVideoView adView;
	
	public VideoReplayListener(NativeAdVideoView adView) {
		this.adView = adView;
	}

	@Override
    public void onVideoReplay() {
        AdLog.debug("NativeAdVideoView ###########TRACKING REPLAY VIDEO");

        Vector replayEvent = adView.replayEvents;
        adView.pingtrackVec("replay", replayEvent);
    }
}
