/*
 * Holds the video view of a card-5 ad row, used as its reuse tag.
 */
package unnamed;

import com.veltanex.sdk.nativeads.NativeAdVideoView;

class AdViewHolderCard5 {
	 NativeAdVideoView adView;
	 final AdCardAdapter owner;
	 
	 
	 AdViewHolderCard5(AdCardAdapter owner) {
		 this.owner = owner;
	}
}
