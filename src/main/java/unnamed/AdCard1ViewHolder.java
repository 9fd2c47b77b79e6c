/*
 * Holds the adapter and the ad video view that bindCard1 creates and tags.
 */
package unnamed;

import com.veltanex.sdk.nativeads.NativeAdVideoView;

class AdCard1ViewHolder {
	final NativeAdAdapter adapter;
	
	NativeAdVideoView adView;

	AdCard1ViewHolder(NativeAdAdapter adapter){
		this.adapter = adapter;
	}
}
