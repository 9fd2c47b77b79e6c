/*
 * Holds the adapter and the ad video view that bindCard3 builds for a row.
 */
package unnamed;

import com.veltanex.sdk.nativeads.NativeAdVideoView;

class AdCard3ViewHolder {
	final NativeAdAdapter adapter;
	
	NativeAdVideoView adView;

	AdCard3ViewHolder(NativeAdAdapter adapter){
		this.adapter = adapter;
	}
}
