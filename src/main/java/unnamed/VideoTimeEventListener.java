/*
 * On a timed playback event, looks up the tracking list stored for that time and pings it under
 * the "ontime" label.
 */
package unnamed;

import com.veltanex.sdk.nativeads.NativeAdVideoView;

import java.util.Vector;

public class VideoTimeEventListener implements TimeEventListener {
	final NativeAdVideoView adView;
	
	public VideoTimeEventListener(NativeAdVideoView adView) {
		this.adView = adView;
	}

	@Override
    public void onTimeEvent(int time) {
        AdLog.debug("NativeAdVideoView mOnVideoTimeEventListener time:"+time);
        // The cast assumes every stored entry is a Vector.
        Vector timeEvent = (Vector) adView.timeTrackingEvents.get(time);
        adView.pingtrackVec("ontime", timeEvent);
    }
	}
