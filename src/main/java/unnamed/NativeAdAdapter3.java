/*
 * Feeds a list that mixes ordinary rows, built from a list of maps, with video ad rows, and uses
 * the activity's ad placer to convert list positions to item indexes. For an ad position, getView
 * gets an ad from the activity's ad manager, or else the activity's supplied ad. It then builds
 * the video view and the row and caches both per position in the activity's maps, so later calls
 * reuse them. Ordinary rows are inflated from the layout with a view holder and filled from the
 * shifted item's title and content. The row at the first video position starts loading its video
 * shortly after it is built.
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

import com.zyzfox.demo.NativeVideoActivityForNativeVer1;
import com.zyzfox.demo.R;
import com.veltanex.sdk.nativeads.NativeAd;
import com.veltanex.sdk.nativeads.NativeAdVideoView;

import java.util.ArrayList;
import java.util.Map;

public class NativeAdAdapter3 extends ArrayAdapter
{
	final NativeVideoActivityForNativeVer1 activity;
	
	/**
	 * Each element is cast to Map and read by the keys title and content; the constructor replaces
	 * this initial list with the caller's list.
	 */
	private ArrayList items = new ArrayList<Map>();
	private Context context;
	private int layoutRes;
	private LayoutInflater inflater;
	
	
	public NativeAdAdapter3(NativeVideoActivityForNativeVer1 activity,Context context, int layoutRes,ArrayList items)
	{
		// ArrayAdapter gets no list here, so the count and the items come only from the overrides
		// below.
		super(context, layoutRes);
		
		this.activity = activity;
		
		this.context = context;
		this.layoutRes = layoutRes;
		this.items = items;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	//获取已计算位置的原始列表项
	public String getTitleAt(int position)
	{
	    // Every item needs a title entry: a missing key returns null, and toString then throws a
	    // NullPointerException.
	    return ((Map) items.get(NativeVideoActivityForNativeVer1.getAdPlacer(activity).calculateShiftedPosition(position))).get("title").toString();
	}
	@Override
	public int getCount()
	{
	    int count = items.size();
	    // Adds the ad slots that the placer inserts to the raw item count, so the list shows the
	    // items plus the ads.
	    return NativeVideoActivityForNativeVer1.getAdPlacer(activity).calculateShiftedCount(count);
	}
	
	@Override
	public Object getItem(int position)
	{
	    return getTitleAt(position);
	}
	
	/**
	 * Ad rows use the last type, so that ListView recycles their views apart from ordinary rows,
	 * which keep the superclass type.
	 */
	@Override
	public int getItemViewType(int position)
	{
	    //广告位返回广告类型
	    return NativeVideoActivityForNativeVer1.getAdPlacer(activity).isAdPosition(position) ?
	        getViewTypeCount() - 1 :
	        super.getItemViewType(position);
	}
	
	@Override
	public int getViewTypeCount()
	{
	    // One type more than the item count, so the ad type index items.size() stays in range;
	    // five items give six types, with ads using type 5.
	    return items.size()+1;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.i("songzg","NativeVideoActivityForNative getview position:"+position);
	    // 广告项调用NativeAd方法
	    if (NativeVideoActivityForNativeVer1.getAdPlacer(activity).isAdPosition(position)) {
	    	// Ad rows are cached per position in the activity's ad view map, so each ad is fetched
	    	// and built once and later calls return the stored view.
	    	View myview = (View)NativeVideoActivityForNativeVer1.getAdViewMap(activity).get(position);
	    	
	    	Log.i("songzg","NativeVideoActivityForNative getview isAdPosition position:"+position+" (myview == null):"+(myview == null));
	    	
	        if (myview == null)
	        {
	        	NativeAd adToDisplay = null;
	 	        
	 	        // The activity's load mode picks the lookup: the string byadtype asks for an ad of
	 	        // the activity's ad type, and any other mode asks by the video slot id.
	 	        if (NativeVideoActivityForNativeVer1.getAdLoadMode(activity).equals("byadtype"))
	 	        {
	 	        	adToDisplay = NativeVideoActivityForNativeVer1.getNativeAdManager(activity).getNativeAdByType(NativeVideoActivityForNativeVer1.getAdType(activity));
	 	        }
	 	        else
	 	        {
	 	        	adToDisplay = NativeVideoActivityForNativeVer1.getNativeAdManager(activity).getNativeAdBySlotId(NewsResources.videoSlotId);
	 	        }
	 	        
	 	        if (adToDisplay != null)
	 	        {
	 	        	// The ad is recorded even when it is not native and no row gets built for it.
	 	        	NativeVideoActivityForNativeVer1.getNativeAdMap(activity).put(position, adToDisplay);
	 	        }
	        	
	 	        // 广告不为空时构建视频广告视图
	 	        if (adToDisplay != null) 
	 	        {
	 		    	NativeVideoActivityForNativeVer1.setCurrentAd(activity,adToDisplay);
	 		    	NativeAdVideoView  mAdVideoView = activity.buildVideoView(adToDisplay);
	 		    	
	 		    	// Only native ads get a cached row; a non-native ad leaves myview null, and
	 		    	// the position falls through to an ordinary row.
	 		    	if (adToDisplay.isNative())
	 		    	{
	 		    		myview = NativeVideoActivityForNativeVer1.buildAdView(activity,mAdVideoView);
	 		    		
	 		    		NativeVideoActivityForNativeVer1.getAdViewMap(activity).put(position, myview);
	 		    		NativeVideoActivityForNativeVer1.getVideoViewMap(activity).put(position, mAdVideoView);
	 		    		
	 		    		//如果该view是第一个视频显示项，自动播放(广告第一屏可见时播放第一个视频)
	 		    		if (position == NativeVideoActivityForNativeVer1.getFirstVideoPosition(activity))
	 		    		{
	 		    			// Only the row at the first video position starts loading by itself,
	 		    			// 80 ms after it is built, and it is recorded as the playing index
	 		    			// that the scroll handling starts from.
	 		    			new Handler().postDelayed(new LoadAdVideoRunnable(NativeAdAdapter3.this,mAdVideoView), 80);
	 		    			
	 		    			//已播放首个视频
	 		    			NativeVideoActivityForNativeVer1.setIndexPlaying(activity,position);
	 		    		}
	 		    		
	 		            
	 		    		return myview;
	 		    		
	 		    	}
	 		    	
	 	        }
	 	        else
	 	        {
	     			// Use predefined ad supplied by the app
	     			
	     			if (NativeVideoActivityForNativeVer1.getSuppliedAd(activity)!= null)
	     			{
	     				// Without an ad from the manager, the activity's supplied ad is used; its
	     				// row is cached and returned only when buildAdView gives a non-null view.
	     				NativeAdVideoView  mAdVideoView = activity.buildVideoView(NativeVideoActivityForNativeVer1.getSuppliedAd(activity));
	     				
	     				myview  = NativeVideoActivityForNativeVer1.buildAdView(activity,mAdVideoView);
	         			
	         			if(myview != null)
	         			{
	         	    		NativeVideoActivityForNativeVer1.getAdViewMap(activity).put(position, myview);
	         	    		NativeVideoActivityForNativeVer1.getVideoViewMap(activity).put(position, mAdVideoView);
	         			}

	     			}
	     	        
	     	    }
	 	        
	 	     // Returns the ad view if one was built.
	 	        if (myview != null) {
	 	            return myview;
	 	        } 
	 	        
        	}
	        else
	        {
	        	 // A cached ad row is returned as it is; convertView is ignored for ad positions.
	        	 return myview;
	        }
	        
	    }
	    //非广告位或未生成广告视图时，使用默认列表项
	    final int shiftedPosition = NativeVideoActivityForNativeVer1.getAdPlacer(activity).calculateShiftedPosition(position);
	    // This point is reached for ordinary positions, and also for ad positions where no ad row
	    // could be built; the holder keeps the four child views on the row's tag.
	    AdItemViewHolder vh = null;
	    if (convertView == null) 
	    {
	        convertView = inflater.inflate(layoutRes, null);
	        
	        vh = new AdItemViewHolder(this);
	        
	        vh.image = (ImageView)convertView.findViewById(R.id.ad_icon);
            vh.title = (TextView)convertView.findViewById(R.id.ad_title);
            vh.content = (TextView)convertView.findViewById(R.id.ad_subtext);
            vh.actionText = (TextView)convertView.findViewById(R.id.ad_type);
            
            convertView.setTag(vh);
	    }
	    else
	    {
	    	vh = (AdItemViewHolder) convertView.getTag();  
	    	
	    	// A recycled view without a holder tag gets one built and attached, the same way as a
	    	// freshly inflated row.
	    	if(vh == null  )
	    	{
	    		vh = new AdItemViewHolder(this);
	            
	            vh.image = (ImageView)convertView.findViewById(R.id.ad_icon);
                vh.title = (TextView)convertView.findViewById(R.id.ad_title);
                vh.content = (TextView)convertView.findViewById(R.id.ad_subtext);
                vh.actionText = (TextView)convertView.findViewById(R.id.ad_type);
                
                convertView.setTag(vh);
	    	}
	    }
	    //去掉了Ad位计数的item数量去拿回原item
	 
	    int adIndex = shiftedPosition%10;
	    
	    // adIndex cycles the icon over indexes 0 to 9, so item 23 shows drawable 3; the drawable
	    // list needs an entry at each of those indexes.
	    vh.image.setImageResource((Integer)NewsResources.getDrawableIds().get(adIndex));
	    vh.title.setText(((Map)items.get(shiftedPosition)).get("title").toString());
	    vh.content.setText(((Map)items.get(shiftedPosition)).get("content").toString());
	    // Every ordinary row shows the same display tag text from the activity.
	    vh.actionText.setText(activity.getDisplayTag().toString());
	    
	    return convertView;
	    
	}
	

}
