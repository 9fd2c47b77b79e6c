/*
 * Starts loading the wrapped ad video view's video when run. The adapter posts it 80 ms after
 * building the first video row.
 */
package unnamed;

import com.veltanex.sdk.nativeads.NativeAdVideoView;

class LoadAdVideoRunnable implements Runnable
{
	final NativeAdAdapter3 adapter;
	
	private final NativeAdVideoView adView;
	
	LoadAdVideoRunnable(NativeAdAdapter3 adapter, NativeAdVideoView adView)
	{
		this.adapter = adapter;
		
		this.adView = adView;
	}

	@Override
	public void run()
	{
		adView.loadVideo();
	}

}
