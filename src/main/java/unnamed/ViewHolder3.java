/*
 * Holds a content row's icon, title, content and action views, so they are looked up once.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder3 {
    ImageView icon;
    TextView title,content,action;
	final NativeAdAdapter2 owner;
    ViewHolder3(NativeAdAdapter2 adapter2) {
		this.owner = adapter2;
	}
}
