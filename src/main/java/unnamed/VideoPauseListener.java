/*
 * On a pause event, pings the ad's pause tracking URLs through pingtrackVec under the "pause"
 * label.
 */
package unnamed;

import com.veltanex.sdk.nativeads.NativeAdVideoView;

import java.util.Vector;

public class VideoPauseListener implements OnVideoPauseListener {
	final NativeAdVideoView adView;
	
    public VideoPauseListener(NativeAdVideoView adView) {
    	this.adView = adView;
	}

	@Override
    public void onVideoPause() {
        AdLog.debug("NativeAdVideoView ###########TRACKING PAUSE VIDEO");
        Vector pauseEvent = adView.pauseEvents;
        adView.pingtrackVec("pause", pauseEvent);
    }
}
