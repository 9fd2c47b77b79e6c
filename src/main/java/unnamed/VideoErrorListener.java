/*
 * Logs player errors with their what and extra codes; returning false leaves the error unhandled,
 * so MediaPlayer then calls its completion listener.
 */
package unnamed;

import android.media.MediaPlayer;

import com.veltanex.sdk.nativeads.NativeAdVideoView;

public class VideoErrorListener implements MediaPlayer.OnErrorListener{
	final NativeAdVideoView adView;
	
	public VideoErrorListener(NativeAdVideoView adView) {
		this.adView = adView;
	}

	@Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        AdLog.warn("NativeAdVideoView Cannot play video/ Error: " + what + " Extra: " + extra);
        return false;
    }
}
