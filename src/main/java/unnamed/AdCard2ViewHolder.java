/*
 * Holds the adapter and the ad video view that bindCard2 builds for a row.
 */
package unnamed;

import com.veltanex.sdk.nativeads.NativeAdVideoView;

class AdCard2ViewHolder {
	final NativeAdAdapter adapter;
	
	NativeAdVideoView adView;

	AdCard2ViewHolder(NativeAdAdapter adapter){
		this.adapter = adapter;
	}
}
