/*
 * Caches the wrapper, video, title, description, action and icon views of a card-7 ad row, so a
 * reused row is bound without lookups.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.veltanex.sdk.image.SmartImageView;
import com.veltanex.sdk.nativeads.NativeAdVideoView;

class AdViewHolderCard7 {
	 View itemView;
	 NativeAdVideoView adView;
	 TextView titleView;
	 TextView ctaView;
	 TextView descView;
	 SmartImageView iconView;
	 final AdCardAdapter owner;
	 
	 
	 AdViewHolderCard7(AdCardAdapter owner) {
		 this.owner = owner;
	}
}
