/*
 * Once the player is prepared, hides the cover view and shows the media controller, volume and
 * wifi overlays, which the pause and stop runnables hide again.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.View;

import com.veltanex.sdk.nativeads.NativeAdVideoView;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final NativeAdVideoView adView;
	
	public VideoPreparedListener(NativeAdVideoView adView) {
		this.adView = adView;
	}

	@Override
    public void onPrepared(MediaPlayer mp) {
        AdLog.debug(" iAppAdSDK", "NativeAdVideoView  mOnVideoPreparedListener");
        if (adView.mCoverView != null) {
        	adView.mCoverView.setVisibility(View.GONE);
        }
        adView.mMediaController.setVisibility(View.VISIBLE);
        adView.mVolumeView.setVisibility(View.VISIBLE);
        // The volume view reloads the close_volume asset on every prepare.
        adView.mVolumeView.loadUrl("file:///android_asset/close_volume.gif");
        adView.mWifiView.setVisibility(View.VISIBLE);

    }
}
