/*
 * Passes every click on the view it listens to on to the wrapped NativeAdVideoView's adClick,
 * together with the clicked view. It is built for the second native video activity.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.zyzfox.demo.NativeVideoActivityForNativeVer2;
import com.veltanex.sdk.nativeads.NativeAdVideoView;

public class AdVideoClickListener implements OnClickListener
{
	
	final NativeVideoActivityForNativeVer2 activity;
	
	private final NativeAdVideoView adView;
	
	public AdVideoClickListener(NativeVideoActivityForNativeVer2 activity,NativeAdVideoView adView)
	{
		this.activity = activity;
		this.adView = adView;
	}
	
	
	@Override
	public void onClick(View v)
	{
		// The clicked view is passed through unchanged, so the ad view receives the child that was
		// actually tapped.
		adView.adClick(v);
	}

}
