/*
 * Holds the adapter and the ad video view that bindCard5 builds for a row.
 */
package unnamed;

import com.veltanex.sdk.nativeads.NativeAdVideoView;

class AdCard5ViewHolder {
	final NativeAdAdapter adapter;
	
	NativeAdVideoView adView;

	AdCard5ViewHolder(NativeAdAdapter adapter){
		this.adapter = adapter;
	}
}
