/*
 * Holds the video view of a card-3 ad row, used as its reuse tag.
 */
package unnamed;

import com.veltanex.sdk.nativeads.NativeAdVideoView;

class AdViewHolderCard3 {
	 NativeAdVideoView adView;
	 final AdCardAdapter owner;
	 
	 
	 AdViewHolderCard3(AdCardAdapter owner) {
		 this.owner = owner;
	}
}
