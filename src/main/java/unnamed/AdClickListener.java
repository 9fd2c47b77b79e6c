/*
 * Forwards every click on the views it is attached to into the ad view's adClick, passing along
 * the clicked view so the ad can handle the click itself.
 */
package unnamed;

import android.view.View;

import com.zyzfox.demo.NativeVideoActivityForCardVer2;
import com.veltanex.sdk.nativeads.NativeAdVideoView;

/**
 * Click listener for NativeAd
 */

public class AdClickListener implements View.OnClickListener {
	final NativeVideoActivityForCardVer2 activity;
    private final NativeAdVideoView adView;
    
    
    public AdClickListener(NativeVideoActivityForCardVer2 activity, NativeAdVideoView adView) {
    	this.activity = activity;
        this.adView=adView;
	}

	public void onClick(View v) {
        adView.adClick(v);
    }
}
