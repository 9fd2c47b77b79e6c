/*
 * Supplies ListView rows that mix content entries with native ad video views. The activity's ad
 * positioning decides which list positions hold ads and what the total count is, and it maps every
 * other position to an index into items, a list of maps read by "title" and "content". Ad
 * positions get a NativeAdVideoView from loadAdView, which is cached per position in the
 * activity's map; when no view can be made, the slot shows a content row instead. The adapter
 * reads and writes the activity's state (ad caches, current ad, playing position) through the
 * activity's static accessors, so both share it.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zyzfox.demo.NativeVideoActivityForCardVer1;
import com.zyzfox.demo.R;
import com.veltanex.sdk.nativeads.NativeAdVideoView;

import java.util.ArrayList;
import java.util.Map;

/**
 * Provides views for the ListView. Either regular news entries or ad units.
 */

public class NativeAdAdapter2 extends ArrayAdapter{
	/**
	 * Source of the ad positioning, the ad and view caches, the load type and the action text, all
	 * reached through static accessors.
	 */
	final NativeVideoActivityForCardVer1 activity;
    /**
     * Each element is cast to Map and read by its "title" and "content" keys; the constructor
     * replaces this empty list with the caller's list by reference.
     */
    private ArrayList items=new ArrayList();
    private Context context;
    private int itemLayoutRes;
    private LayoutInflater inflater;

    /**
     * Constructs the Adapter
     * @param context
     * @param resource
     * @param objects
     */
    public NativeAdAdapter2(NativeVideoActivityForCardVer1 activity,Context context, int resource, ArrayList objects) {
        // The objects list is not passed to super, so ArrayAdapter's own list stays empty;
        // getCount and getItem are overridden to use items instead.
        super(context, resource);
        this.activity = activity;
        this.context=context;
        itemLayoutRes=resource;
        items=objects;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the title at the given list position
     * @param position
     * @return
     */
    public String getTitleAt(int position) {
        return ((Map) items.get(NativeVideoActivityForCardVer1.getAdPositioning(activity).calculateShiftedPosition(position))).get("title").toString();
    }

    @Override
    public int getCount() {
        int contentNum=items.size();
        // The total counts content entries plus the ad slots that the positioning inserts among
        // them.
        return NativeVideoActivityForCardVer1.getAdPositioning(activity).calculateShiftedCount(contentNum);
    }

    @Override
    public Object getItem(int position) {
        // Returns the title string rather than the entry map.
        return getTitleAt(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Ads use the last view type, getViewTypeCount()-1, which equals items.size(); content
        // rows use BaseAdapter's default type 0. For example, 10 items give 11 types: ads use 10
        // and content uses 0.
        return NativeVideoActivityForCardVer1.getAdPositioning(activity).isAdPosition(position) ? getViewTypeCount()-1 : super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("", "NativeVideoActivity getview ======== position:" + position);
        if(NativeVideoActivityForCardVer1.getAdPositioning(activity).isAdPosition(position)) {
            Log.i("", "NativeVideoActivity getview isAdPosition position:"+position+" nativeAdViews.size:"+NativeVideoActivityForCardVer1.getNativeAdViews(activity).size());
        	// Comes from the per-position cache or is built now, and is null when no ad can be
        	// had.
        	NativeAdVideoView adView = loadAdView(position);
            if(adView!=null){
                // The ad view becomes the row itself and any recycled convertView is ignored.
                convertView = adView;
            }else{
        		// With no ad view, the slot falls back to an ordinary content row at the mapped
        		// index.
        		int index = NativeVideoActivityForCardVer1.getAdPositioning(activity).calculateShiftedPosition(position);
                ViewHolder3 holder = null;
                if (convertView == null) {
                    convertView = inflater.inflate(itemLayoutRes,null);
                    holder = new ViewHolder3(this);
                    holder.icon= (ImageView)convertView.findViewById(R.id.zy_item_list_image);
                    holder.title= (TextView)convertView.findViewById(R.id.zy_item_list_title);
                    holder.content= (TextView)convertView.findViewById(R.id.zy_item_list_content);
                    holder.action = (TextView) convertView.findViewById(R.id.zy_item_list_action);
                    convertView.setTag(holder);
                    
                }else{
                    // Assign the already inflated view so that we can modify it
                    holder = (ViewHolder3)convertView.getTag();
                    // A recycled view may carry no holder tag, so the holder is built and attached
                    // here before use.
                    if (holder == null)
                    {
                        holder = new ViewHolder3(this);
                        holder.icon= (ImageView)convertView.findViewById(R.id.zy_item_list_image);
                        holder.title= (TextView)convertView.findViewById(R.id.zy_item_list_title);
                        holder.content= (TextView)convertView.findViewById(R.id.zy_item_list_content);
                        holder.action = (TextView) convertView.findViewById(R.id.zy_item_list_action);
                        convertView.setTag(holder);
                        
                    }
                }

                // Icons cycle through the drawable list by index modulo 10, so index 23 uses entry
                // 3.
                int drawableIndex = index%10;
                holder.icon.setImageResource((Integer) NewsResources.getDrawableIds().get(drawableIndex));
                holder.title.setText(((Map) items.get(index)).get("title").toString());
                holder.content.setText(((Map) items.get(index)).get("content").toString());
                // The same activity-supplied action text goes on every content row.
                holder.action.setText(activity.getActionText().toString());
            }
        }else{
	        // Regular content position: fills the row the same way as the ad fallback above.
	        int index= NativeVideoActivityForCardVer1.getAdPositioning(activity).calculateShiftedPosition(position);
	
	        ViewHolder3 holder = null;
	
	        if (convertView == null) {
	            convertView = inflater.inflate(itemLayoutRes,null);
	            holder = new ViewHolder3(this);
	            holder.icon= (ImageView)convertView.findViewById(R.id.zy_item_list_image);
	            holder.title= (TextView)convertView.findViewById(R.id.zy_item_list_title);
	            holder.content= (TextView)convertView.findViewById(R.id.zy_item_list_content);
	            holder.action = (TextView) convertView.findViewById(R.id.zy_item_list_action);
	            convertView.setTag(holder);
	            
	        }else{
	            // Assign the already inflated view so that we can modify it
	            holder = (ViewHolder3)convertView.getTag();
	            if (holder == null)
	            {
	                holder = new ViewHolder3(this);
	                holder.icon= (ImageView)convertView.findViewById(R.id.zy_item_list_image);
	                holder.title= (TextView)convertView.findViewById(R.id.zy_item_list_title);
	                holder.content= (TextView)convertView.findViewById(R.id.zy_item_list_content);
	                holder.action = (TextView) convertView.findViewById(R.id.zy_item_list_action);
	                convertView.setTag(holder);
	                
	            }
	        }

            int drawableIndex = index%10;
	        holder.icon.setImageResource((Integer) NewsResources.getDrawableIds().get(drawableIndex));
	        holder.title.setText(((Map) items.get(index)).get("title").toString());
	        holder.content.setText(((Map) items.get(index)).get("content").toString());
            holder.action.setText(activity.getActionText().toString());
        }
        return convertView;
    }

    /**
     * Loads the NativeAdVideoView for a position, using the cached one if present
     * @param newPosition
     * @return a NativeAdVideoView, or null
     */
    private NativeAdVideoView loadAdView(int newPosition) {
        // The cache is keyed by list position; a cached view is returned as is, with no new ad
        // requested.
        NativeAdVideoView adView = NativeVideoActivityForCardVer1.getNativeAdViews(activity).get(newPosition);
        if (adView == null) {
            com.veltanex.sdk.nativeads.NativeAd nativeAd=null;
            // Load type "byadtype" asks the loader for an ad of the activity's ad type; any other
            // value asks for the ad by slot id.
            if(NativeVideoActivityForCardVer1.getLoadType(activity).equals("byadtype")){
                nativeAd = NativeVideoActivityForCardVer1.getAdLoader(activity).getNativeAdByType(NativeVideoActivityForCardVer1.getAdType(activity));
            }else{
                nativeAd = NativeVideoActivityForCardVer1.getAdLoader(activity).getNativeAdBySlotId(NewsResources.digestE);
            }
            if(nativeAd!=null){
                // Each newly obtained ad is recorded under its list position.
                NativeVideoActivityForCardVer1.getNativeAds(activity).put(newPosition, nativeAd);
            }
            if (nativeAd != null) {
                // This ad becomes the current ad, so later positions can reuse it when the loader
                // returns none.
                NativeVideoActivityForCardVer1.setCurrentNativeAd(activity, nativeAd);
                adView = activity.createAdView(NativeVideoActivityForCardVer1.getCurrentNativeAd(activity));
                if(adView!=null){
                    NativeVideoActivityForCardVer1.getNativeAdViews(activity).put(newPosition, adView);
                    // Only the play position starts its video: AdVideoLoadTask is posted 80 ms
                    // later on a Handler bound to the calling thread (the UI thread running
                    // getView), and that position is recorded as playing.
                    if(newPosition==NativeVideoActivityForCardVer1.getPlayPosition(activity)){
                        new Handler().postDelayed(new AdVideoLoadTask(this,adView), 80);
                        NativeVideoActivityForCardVer1.setPlayingPosition(activity,newPosition);
                    }
                }

            }else {
                // When no new ad is available, another view is built from the current ad and
                // cached for this slot; if there is no current ad yet, null comes back and getView
                // shows content.
                if(NativeVideoActivityForCardVer1.getCurrentNativeAd(activity)!=null){
                    adView = activity.createAdView(NativeVideoActivityForCardVer1.getCurrentNativeAd(activity));
                    NativeVideoActivityForCardVer1.getNativeAdViews(activity).put(newPosition, adView);
                }
            }
        }

        return adView;
    }

    /**
     * One type per content item plus one for ads
     * @return the number of items plus one
     */
    @Override
    public int getViewTypeCount() {
        return items.size()+1;
    }
}
