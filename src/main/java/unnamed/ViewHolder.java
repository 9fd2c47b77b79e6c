/*
 * Caches the image, title, content and action views of a plain news row, stored as the row's tag
 * for reuse.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
  
    TextView actionView;
    TextView contentView;
    ImageView iconView;
    TextView titleView;
    
    final AdCardAdapter owner;
    
    ViewHolder(AdCardAdapter owner) {
    	this.owner = owner;
    }
  }
