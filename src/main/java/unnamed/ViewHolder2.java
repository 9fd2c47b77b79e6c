/*
 * Holds the icon, title, description and footer views of a plain list row, filled in by
 * createViewHolder.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder2 {
	final NativeAdAdapter adapter;
	
	ImageView iconView;
	TextView titleText;
	TextView descText;
	TextView footerText;
	

	ViewHolder2(NativeAdAdapter adapter){
		this.adapter = adapter;
	}
	

}
