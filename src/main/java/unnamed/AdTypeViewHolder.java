/*
 * Caches a row's label TextView so recycled rows skip findViewById.
 */
package unnamed;

import android.widget.TextView;

class AdTypeViewHolder
{
  TextView label;
  final AdTypeAdapter adapter;

  AdTypeViewHolder(AdTypeAdapter adapter)
  {
    this.adapter = adapter;
  }
}
