/*
 * Holds the video view of a card-1 ad row, used as its reuse tag.
 */
package unnamed;

import com.veltanex.sdk.nativeads.NativeAdVideoView;

class AdViewHolderCard1 {
	 NativeAdVideoView adView;
	 final AdCardAdapter owner;
	 
	 
	 AdViewHolderCard1(AdCardAdapter owner) {
		 this.owner = owner;
	}
}
