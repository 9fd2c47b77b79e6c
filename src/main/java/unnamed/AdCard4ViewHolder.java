/*
 * Holds the adapter and the ad video view that bindCard4 builds for a row.
 */
package unnamed;

import com.veltanex.sdk.nativeads.NativeAdVideoView;

class AdCard4ViewHolder {
	final NativeAdAdapter adapter;
	
	NativeAdVideoView adView;

	AdCard4ViewHolder(NativeAdAdapter adapter){
		this.adapter = adapter;
	}
}
