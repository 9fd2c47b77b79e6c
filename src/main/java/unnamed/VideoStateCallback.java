/*
 * Click handler that adjusts the music volume and also rotates the video view, but only while
 * mRotateOrientation is ROTATION_0.
 */
package unnamed;

import android.view.Surface;
import android.view.View;

import com.veltanex.sdk.nativeads.NativeAdVideoView;

public class VideoStateCallback implements View.OnClickListener{
	final NativeAdVideoView adView;
	public VideoStateCallback(NativeAdVideoView adView){
		this.adView = adView;
	}

	@Override
	public void onClick(View v) {
		adView.adjustMusicVolume();
		// In any other orientation the tap only adjusts the volume.
		if (adView.mRotateOrientation == Surface.ROTATION_0) {
			adView.rotateVideoView();
		}
	}
}
