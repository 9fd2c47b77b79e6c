/*
 * Click handler that rotates the video view on every tap, without the orientation check that
 * VideoStateCallback applies.
 */
package unnamed;

import android.view.View;

import com.veltanex.sdk.nativeads.NativeAdVideoView;

public class WifiClickListener implements View.OnClickListener{
	final NativeAdVideoView adView;

	public WifiClickListener(NativeAdVideoView adView){
		this.adView = adView;
	}


	@Override
	public void onClick(View v) {
		adView.rotateVideoView();
	}
}
