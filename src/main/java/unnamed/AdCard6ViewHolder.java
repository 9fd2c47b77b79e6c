/*
 * Holds the ad video view, the wrapper row, and the title, description, call-to-action and icon
 * views that bindCard6 looks up and getView fills.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.veltanex.sdk.image.SmartImageView;
import com.veltanex.sdk.nativeads.NativeAdVideoView;

class AdCard6ViewHolder {
	final NativeAdAdapter adapter;
	
	NativeAdVideoView adView;
	
	View itemView;
	TextView titleText;
	TextView descText;
	TextView ctaText;
	SmartImageView iconImage;
	

	AdCard6ViewHolder(NativeAdAdapter adapter){
		this.adapter = adapter;
	}
}
