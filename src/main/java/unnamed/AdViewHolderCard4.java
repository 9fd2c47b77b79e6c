/*
 * Holds the video view of a card-4 ad row, used as its reuse tag.
 */
package unnamed;

import com.veltanex.sdk.nativeads.NativeAdVideoView;

class AdViewHolderCard4 {
	 NativeAdVideoView adView;
	 final AdCardAdapter owner;
	 
	 
	 AdViewHolderCard4(AdCardAdapter owner) {
		 this.owner = owner;
	}
}
