/*
 * Click handler for a skip control that only pings the skip tracking URLs and does not stop
 * playback; StopVideoRunnable pings the same list.
 */
package unnamed;

import android.view.View;

import com.veltanex.sdk.nativeads.NativeAdVideoView;

import java.util.Vector;

public class VideoSkipListener implements View.OnClickListener{
	final NativeAdVideoView adView;
	
	public VideoSkipListener(NativeAdVideoView adView) {
		this.adView = adView;
	}

	@Override
    public void onClick(View v) {
        AdLog.verbose("NativeAdVideoView ###########TRACKING SKIP VIDEO");

        Vector skipEvent = adView.skipEvents;
        adView.pingtrackVec("skip", skipEvent);
    }
}
