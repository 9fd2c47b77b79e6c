/*
 * Holds the icon, title, subtext and tag views of one ordinary row, so that getView looks them up
 * only once per row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class AdItemViewHolder
{
	final NativeAdAdapter3 adapter;
	ImageView image;
    TextView title;
    TextView content;
    TextView actionText;
    
    AdItemViewHolder(NativeAdAdapter3 adapter)
{
        this.adapter = adapter;
    }
}
