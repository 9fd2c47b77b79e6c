/*
 * Feeds a list of ad-type names into a ListView. Each row is inflated from the channel_close_icon
 * layout once, and its TextView is cached in an AdTypeViewHolder stored as the view's tag.
 * Recycled rows reuse that holder, so getView only resets the text.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalteren.zixun.R;
import com.zyzfox.demo.AdByOnlyTestTypeActivity;

public class AdTypeAdapter
  extends BaseAdapter
{
  final AdByOnlyTestTypeActivity activity;
  private LayoutInflater inflater;
  private String[] adTypes;
  private Context context;
  
  public AdTypeAdapter(AdByOnlyTestTypeActivity activity, String[] adTypes, Context context)
  {
    this.activity = activity;
    this.context = context;
    this.adTypes = adTypes;
    // Fetched once here so that every getView call can inflate rows without looking up the service
    // again.
    this.inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));
  }
  
  @Override
  public int getCount()
  {
    return this.adTypes.length;
  }
  
  @Override
  public Object getItem(int position)
  {
    // The item is only the boxed position, not the ad-type name.
    return Integer.valueOf(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    // Every row reports id 0, so ids cannot tell rows apart.
    return 0L;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    AdTypeViewHolder holder;
    if (convertView == null)
    {
      holder = new AdTypeViewHolder(this);
      convertView = this.inflater.inflate(R.layout.channel_close_icon, null);
      holder.label = ((TextView)convertView.findViewById(R.id.channel_close_btn));
      convertView.setTag(holder);
    }
    else
    {
      // A recycled row already carries the holder set when it was created, so no findViewById is
      // needed.
      holder = (AdTypeViewHolder)convertView.getTag();
    }
    holder.label.setText(this.adTypes[position]);
    return convertView;
  }
}
