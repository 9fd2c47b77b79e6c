/*
 * Holds the video view of a card-2 ad row, used as its reuse tag.
 */
package unnamed;

import com.veltanex.sdk.nativeads.NativeAdVideoView;

class AdViewHolderCard2 {
	 NativeAdVideoView adView;
	 final AdCardAdapter owner;
	 
	 
	 AdViewHolderCard2(AdCardAdapter owner) {
		 this.owner = owner;
	}
}
