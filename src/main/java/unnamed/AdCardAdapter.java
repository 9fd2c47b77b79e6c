/*
 * Builds a list adapter that mixes plain news rows with ad rows, using the activity's ad
 * positioner to size the list and to map list positions to data rows. getView asks the positioner
 * whether a position is an ad slot. For an ad slot it takes the ad for that position from the
 * activity's ad map, makes it the activity's current ad, and builds or reuses one of eight ad
 * layouts picked by getAdViewType. A recycled view is reused only when its tag is a holder of the
 * matching class, compared by simple class name. The activity's current ad is shared state that
 * each getView call reads many times, so it must not change while a row is being built.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zyzfox.demo.NativeVideoActivityForCardVer2;
import com.zyzfox.demo.R;
import com.veltanex.sdk.image.SmartImageView;
import com.veltanex.sdk.nativeads.NativeAd;
import com.veltanex.sdk.nativeads.NativeAdVideoView;

import java.util.ArrayList;
import java.util.Map;

/**
 * The super constructor gets no item list, so count and item lookups go through the overridden
 * getCount and getItem and the items field instead.
 */
public class AdCardAdapter extends ArrayAdapter{

	 /**
	  * Supplies the shared state this adapter reads: the current ad, the ad map keyed by list
	  * position, the positioner, the action label and the ad view factories.
	  */
	 final NativeVideoActivityForCardVer2 activity;
	 /**
	  * Layout inflated for every plain row and for any ad slot whose type resolves to 0.
	  */
	 private int layoutResId;
	 private Context context;
	 private LayoutInflater inflater;
	 /**
	  * Rows of news data, each a map read for its "title" and "content" keys; the constructor
	  * replaces this empty list with the list it is given.
	  */
	 private ArrayList items = new ArrayList();
	
    public AdCardAdapter(NativeVideoActivityForCardVer2 paramNativeVideoActivityForCardVer2,
						 Context context,
						 int layoutResId,
						 ArrayList items)
    {
        super(context, layoutResId);
        this.activity = paramNativeVideoActivityForCardVer2;
        this.context = context;
        this.layoutResId = layoutResId;
        this.items = items;
        // The inflater is fetched once here and used for every plain row that getView inflates.
        this.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }
    
    /**
     * Cards 1 to 5 use the ad video view itself as the row view, tagged with its holder so a later
     * getView can match it by class name. The view is built for the activity's current ad, so
     * setCurrentAd must run before this is called.
     */
    private View inflateCard1(AdViewHolderCard1 cardHolder)
    {
      NativeAdVideoView videoView = activity.createAdVideoView(NativeVideoActivityForCardVer2.getCurrentAd(activity));
      cardHolder.adView = videoView;
      videoView.setTag(cardHolder);
      return videoView;
    }
    
    /**
     * Same as inflateCard1, but the AdViewHolderCard2 tag keeps card-2 rows from being reused for
     * other card types.
     */
    private View inflateCard2(AdViewHolderCard2 cardHolder)
    {
      NativeAdVideoView videoView = activity.createAdVideoView(NativeVideoActivityForCardVer2.getCurrentAd(activity));
      cardHolder.adView = videoView;
      videoView.setTag(cardHolder);
      return videoView;
    }
    
    private View inflateCard3(AdViewHolderCard3 cardHolder)
    {
      NativeAdVideoView videoView = activity.createAdVideoView(NativeVideoActivityForCardVer2.getCurrentAd(activity));
      cardHolder.adView = videoView;
      videoView.setTag(cardHolder);
      return videoView;
    }
    
    private View inflateCard4(AdViewHolderCard4 cardHolder)
    {
      NativeAdVideoView videoView = activity.createAdVideoView(NativeVideoActivityForCardVer2.getCurrentAd(activity));
      cardHolder.adView = videoView;
      videoView.setTag(cardHolder);
      return videoView;
    }
    
    private View inflateCard5(AdViewHolderCard5 cardHolder)
    {
      NativeAdVideoView videoView = activity.createAdVideoView(NativeVideoActivityForCardVer2.getCurrentAd(activity));
      cardHolder.adView = videoView;
      videoView.setTag(cardHolder);
      return videoView;
    }
    
    /**
     * Cards 6 to 8 wrap the video view in a layout from createNativeAdLayout and put the holder
     * tag on that wrapper, not on the video view. The text and icon children are found by fixed
     * numeric ids, so the wrapper must hold views of those ids and types.
     */
    private View inflateCard6(AdViewHolderCard6 cardHolder)
    {
      NativeAdVideoView videoView = activity.createAdVideoView(NativeVideoActivityForCardVer2.getCurrentAd(activity));
      cardHolder.adView = videoView;
      View view = NativeVideoActivityForCardVer2.createNativeAdLayout(activity, videoView,NativeVideoActivityForCardVer2.getCurrentAd(activity));
      cardHolder.itemView = view;
      cardHolder.titleView = ((TextView)view.findViewById(100001));
      cardHolder.descView = ((TextView)view.findViewById(100002));
      cardHolder.ctaView = ((TextView)view.findViewById(100003));
      cardHolder.iconView = ((SmartImageView)view.findViewById(100004));
      
      // The tag on the wrapper lets getView's class-name check recognise it on reuse and get the
      // cached child views back.
      view.setTag(cardHolder);
      return view;
    }
    
    /**
     * Identical to inflateCard6 except for the holder class, which keeps reuse of card-7 rows
     * apart from cards 6 and 8.
     */
    private View inflateCard7(AdViewHolderCard7 cardHolder)
    {
      NativeAdVideoView videoView = activity.createAdVideoView(NativeVideoActivityForCardVer2.getCurrentAd(activity));
      cardHolder.adView = videoView;
      View view = NativeVideoActivityForCardVer2.createNativeAdLayout(activity, videoView,NativeVideoActivityForCardVer2.getCurrentAd(activity));
      cardHolder.itemView = view;
      cardHolder.titleView = ((TextView)view.findViewById(100001));
      cardHolder.descView = ((TextView)view.findViewById(100002));
      cardHolder.ctaView = ((TextView)view.findViewById(100003));
      cardHolder.iconView = ((SmartImageView)view.findViewById(100004));
      view.setTag(cardHolder);
      return view;
    }
    
    /**
     * Identical to inflateCard6 except for the holder class, which keeps reuse of card-8 rows
     * apart from cards 6 and 7.
     */
    private View inflateCard8(AdViewHolderCard8 cardHolder)
    {
      NativeAdVideoView videoView = activity.createAdVideoView(NativeVideoActivityForCardVer2.getCurrentAd(activity));
      cardHolder.adView = videoView;
      View view = NativeVideoActivityForCardVer2.createNativeAdLayout(activity, videoView,NativeVideoActivityForCardVer2.getCurrentAd(activity));
      cardHolder.itemView = view;
      cardHolder.titleView = ((TextView)view.findViewById(100001));
      cardHolder.descView = ((TextView)view.findViewById(100002));
      cardHolder.ctaView = ((TextView)view.findViewById(100003));
      cardHolder.iconView = ((SmartImageView)view.findViewById(100004));
      view.setTag(cardHolder);
      return view;
    }

  /**
   * Looks up the four plain-row views once per inflated row; callers set the result as the row's
   * tag so reused rows skip these lookups.
   */
  private ViewHolder createViewHolder(View rowView){
    ViewHolder holder = new ViewHolder(this);
    holder.iconView = (ImageView)rowView.findViewById(R.id.news_pic);
    holder.titleView = (TextView)rowView.findViewById(R.id.news_title);
    holder.contentView = (TextView)rowView.findViewById(R.id.news_content);
    holder.actionView = (TextView)rowView.findViewById(R.id.news_action);
    return holder;
  } 
  
  /**
   * pos picks the drawable from NewsResources and index picks the data map, so the two can differ.
   * getView passes the shifted position modulo 10 and the shifted position: shifted position 23
   * shows drawable 3 with row 23's text.
   */
  private void bindNormalItem(ViewHolder holder, int pos,int index){
	    holder.iconView.setImageResource((Integer)NewsResources.getDrawableIds().get(pos));
	    holder.titleView.setText(((Map<String,String>)this.items.get(index)).get("title").toString());
	    holder.contentView.setText(((Map<String,String>)this.items.get(index)).get("content").toString());
	    // The action text is the activity's single label, the same on every plain row.
	    holder.actionView.setText(activity.getActionLabel().toString());
  }
    
  // Maps the ad type reported by the SDK to one of the adapter's view types (0 = plain item).
  public int getAdViewType(NativeAd nativeAd){
	  // A null ad, a null or empty type, and any unrecognised type string all fall through to 0,
	  // so those slots are drawn as plain rows.
	  if(nativeAd!=null){
		String type = nativeAd.getAdType();		
		if (type != null && !type.equals("")) {
	        if (type.equals("CARD_VIDEO_GENERAL")) {
	          return 1;
	        }
	        if (type.equals("CARD_VIDEO_PULLDOWN")) {
	          return 2;
	        }
	        if (type.equals("CARD_IMAGE_GENERAL")) {
	          return 3;
	        }
	        if (type.equals("CARD_ANIMATION_GENERAL")) {
	          return 4;
	        }
	        if (type.equals("CARD_ANIMATION_CUSTOMCARD")) {
	          return 5;
	        }
	        if (type.equals("NATIVE_VIDEO")) {
	          return 6;
	        }
	        if (type.equals("NATIVE_ANIMATION")) {
	          return 7;
	        }
	        if (type.equals("NATIVE_IMAGE")) {
	          return 8;
	        }
	      }
    }
	return 0;  
  }   

  /**
   * Nine types, 0 for plain rows and 1 to 8 from getAdViewType; every value getItemViewType
   * returns must stay below this count.
   */
  public int getViewTypeCount() {
    return 9;
  }
  
  /**
   * The title of the row at the shifted position.
   */
  public String getShiftedItem(int normalPos){
	  // If the positioner maps list position 5 to 4, the title of items[4] is returned; normalPos
	  // must map to an index inside items.
	  int shiftedPos = NativeVideoActivityForCardVer2.getAdPositioner(activity).calculateShiftedPosition(normalPos);
		return ((Map<String,String>)items.get(shiftedPos)).get("title").toString();
  } 

  public int getCount() {
	  int count = items.size();
	 // The data count is passed through the positioner, and its result is the row count the list
	 // sees, ad slots included.
	 int newcount = NativeVideoActivityForCardVer2.getAdPositioner(activity).calculateShiftedCount(count);
	return newcount;
  }

	@Override
	public Object getItem(int normalPos)
	{
	  // Returns the row's title string, not its map, so getItem callers get only the text.
	  return getShiftedItem(normalPos);
	}
	
	public int getItemViewType(int position) {
		
		// The type comes from the ad map keyed by raw list position; a position with no entry
		// reports 0, the plain-row type.
		NativeAd nativeAd =  (NativeAd) NativeVideoActivityForCardVer2.getNativeAdMap(activity).get(position);		
		int k = 0;
		if(nativeAd != null)
		{			
				k = getAdViewType(nativeAd);			
		}
		return  k;
	}
  
	 public View getView(int index, View convertView, ViewGroup parent)
	  {
		 // The tag's class name is read here only for the trace log below.
		 String adClassName="";
		 if(convertView != null) {
			 Object obj = ((View)convertView).getTag();
			 adClassName = obj.getClass().getSimpleName();
		 }
		 
		 AdLog.info("","NativeVideoActivity devtrace getview position:"+index+"  --------- adFlag:"+NativeVideoActivityForCardVer2.getAdPositioner(activity).isAdPosition(index)+" (convertView == null):"+ (convertView == null)+" convertView class:"+adClassName);

	    // Ad slots are built and returned inside this branch; only positions that are not ad slots
	    // reach the plain-row code after it.
	    if (NativeVideoActivityForCardVer2.getAdPositioner(activity).isAdPosition(index))
	    {
	      AdLog.info("","NativeVideoActivity devtrace getview position:"+index+" 1111 ========= is AdPosition nativeAdMap.size:"+NativeVideoActivityForCardVer2.getNativeAdMap(activity).size());
	      // When the map has no ad for this index, setCurrentAd is skipped, so the type and
	      // binding below use whatever getCurrentAd already returns.
	      NativeAd tmpAd= (NativeAd) NativeVideoActivityForCardVer2.getNativeAdMap(activity).get(index);
	     if(tmpAd != null)
	      NativeVideoActivityForCardVer2.setCurrentAd(activity, tmpAd);

	      AdViewHolderCard6 adHolder6 = null;
	      AdViewHolderCard7 adHolder7 = null;
	      AdViewHolderCard8 adHolder8 = null;
	      
	      View child = null;
	      ViewHolder holder= null;
	      int adType = 0;
	      // adType drives both switches below: the first picks or builds the view and its holder,
	      // and the second binds the current ad into it.
	      adType = getAdViewType(NativeVideoActivityForCardVer2.getCurrentAd(activity));	      
	      if(NativeVideoActivityForCardVer2.getCurrentAd(activity) != null)
	      AdLog.info("","NativeVideoActivity devtrace getview position:"+index+" 2222 is AdPosition mOneAd:"+NativeVideoActivityForCardVer2.getCurrentAd(activity).getAdType());
	      
	      // Reuse requires the recycled view's tag to be a holder of exactly the class for adType,
	      // compared by simple class name; any other tag gets a new view, because the view handed
	      // over may come from a different card type.
	      if (convertView != null)
	      {
	    	  AdLog.info("","NativeVideoActivity devtrace getview position:"+index+" 3333 is AdPosition  convertView != null convertView.getTag.simplename: "+ convertView.getTag().getClass().getSimpleName());
	        switch (adType)
	        {
	     case 0: // NONE
	              // A recycled ad card carries no ViewHolder tag, so a fresh plain row is inflated
	              // for it; only plain-row views are reused here.
	              holder = convertView.getTag() instanceof ViewHolder ? (ViewHolder)convertView.getTag() : null;
	              if (holder == null)
	              {
	                child = inflater.inflate(layoutResId, null);
	                holder = createViewHolder(child);
	                child.setTag(holder);
	              }
	             else // 这种情况为复用
	              {
	                child = convertView;
	              }
	     break;
	     
	      // Cards 1 to 5 need no holder after this switch, because binding casts the row view
	      // itself to NativeAdVideoView.
	      case 1: // CARD_VIDEO_GENERAL
	              //判断 视图类型是否相同
	              if (convertView.getTag().getClass().getSimpleName().equals("AdViewHolderCard1"))
	              {
	                 AdViewHolderCard1 holder1 = (AdViewHolderCard1)convertView.getTag();
	                 if(holder1 == null) {
	                	 AdViewHolderCard1 holder11 = new AdViewHolderCard1(this);
	                	 child = inflateCard1(holder11);
	                 }else
	                	 child = convertView;
	               } else {
	                  AdViewHolderCard1 holder11 = new AdViewHolderCard1(this);
	                  child = inflateCard1(holder11);
	               }
	              break;
	      case 2: // CARD_VIDEO_PULLDOWN
	                 //判断 视图类型是否相同
	               if (convertView.getTag().getClass().getSimpleName().equals("AdViewHolderCard2"))
	               {
	                 AdViewHolderCard2 holder2 = (AdViewHolderCard2)convertView.getTag();
	                 if(holder2== null) {
	                	 AdViewHolderCard2 holder22 = new AdViewHolderCard2(this);
	                	 child = inflateCard2(holder22);
	                 }
	                 else
	                	 child = convertView;
	                } else {
	                	AdViewHolderCard2 holder22 = new AdViewHolderCard2(this);
	                	child = inflateCard2(holder22);
	                }
	               break;
	      case 3: // CARD_IMAGE_GENERAL
	                 //判断 视图类型是否相同
	              if (convertView.getTag().getClass().getSimpleName().equals("AdViewHolderCard3"))
	              {
	                 AdViewHolderCard3 holder3 = (AdViewHolderCard3)convertView.getTag();
	                 if(holder3== null) {
	                	 AdViewHolderCard3 holder33 = new AdViewHolderCard3(this);
	                	 child = inflateCard3(holder33);
	                 }
	                 else
	                	 child = convertView;
	                } else {
	                	AdViewHolderCard3 holder33 = new AdViewHolderCard3(this);
	                	child = inflateCard3(holder33);
	                }
	                 break;
	      case 4: // CARD_ANIMATION_GENERAL
	              // 判断 视图类型是否相同
	                if (convertView.getTag().getClass().getSimpleName().equals("AdViewHolderCard4"))
	                 {
	                AdViewHolderCard4 holder4 = (AdViewHolderCard4)convertView.getTag();
	                	if(holder4 == null) {
	                		AdViewHolderCard4 holder44 = new AdViewHolderCard4(this);
	                		child = inflateCard4(holder44);
	                	}else
	                		child = convertView;
	                }
	                 else 
	                 {
	                	AdViewHolderCard4 holder44 = new AdViewHolderCard4(this);
	                	child = inflateCard4(holder44);
	                 }
	                 break;
	      case 5: // CARD_ANIMATION_CUSTOMCARD
	              // 判断 视图类型是否相同
	               if (convertView.getTag().getClass().getSimpleName().equals("AdViewHolderCard5"))
	               {
	                 AdViewHolderCard5 holder5 = (AdViewHolderCard5)convertView.getTag();
	                 
	                 if(holder5 == null) {
	                 	AdViewHolderCard5 holder55 = new AdViewHolderCard5(this);
	                 	child = inflateCard5(holder55);
	                 }else
	                	 child = convertView;
	                }
	                else
	                 {
	                	 AdViewHolderCard5 holder55 = new AdViewHolderCard5(this);
	                	 child = inflateCard5(holder55);
	                }
	                 break;
	      // Cases 6 to 8 must leave adHolder6, adHolder7 or adHolder8 set, whether reused or new,
	      // because the binding switch reads their cached views.
	      case 6: // NATIVE_VIDEO
	              // 判断 视图类型是否相同 
	              if (convertView.getTag().getClass().getSimpleName().equals("AdViewHolderCard6"))
	              {
	                 AdViewHolderCard6 holder6 = (AdViewHolderCard6)convertView.getTag();
	                 
	                if(holder6 == null) {
		             adHolder6 = new AdViewHolderCard6(this);
		             child = inflateCard6(adHolder6);
	                }
	                else {
	                	AdLog.info("NativeVideoActivity devtrace getview position:"+index+" 4444 reuse convert AdViewHolderCard6");
	                	child = convertView;
	                	adHolder6 = holder6;
	                }
	              }
	              else {
	              	adHolder6 = new AdViewHolderCard6(this);
	              	child = inflateCard6(adHolder6);
	              }
	         break;
	      case 7: // NATIVE_ANIMATION
	              // 判断 视图类型是否相同
	                 if (convertView.getTag().getClass().getSimpleName().equals("AdViewHolderCard7"))
	               {
	                AdViewHolderCard7 holder7 = (AdViewHolderCard7)convertView.getTag();
	                if(holder7 == null) {
	                	adHolder7 = new AdViewHolderCard7(this);
	                	child = inflateCard7(adHolder7);
	                }
	                else {
	                	AdLog.info("NativeVideoActivity devtrace getview position:"+index+" 4444 reuse convert AdViewHolderCard7");
	                	child = convertView;
	                	adHolder7 = holder7;
	                }
	                }
	              else {
	              		adHolder7 = new AdViewHolderCard7(this);
	                	child = inflateCard7(adHolder7);
	                  }
	              break;
	      case 8: // NATIVE_IMAGE
	                 //判断 视图类型是否相同
	              if (convertView.getTag().getClass().getSimpleName().equals("AdViewHolderCard8"))
	              {
	                 AdViewHolderCard8 holder8 = (AdViewHolderCard8)convertView.getTag();
	                   if(holder8 == null) {
	        	                	adHolder8 = new AdViewHolderCard8(this);
	        	                	child = inflateCard8(adHolder8);
	        	                }
	        	                else {
	        	                	AdLog.info("NativeVideoActivity devtrace getview position:"+index+" 4444 reuse convert AdViewHolderCard8");
	        	                	child = convertView;
	        	                	adHolder8 = holder8;
	        	                }
	                }
	              else {
	            	  	adHolder8 = new AdViewHolderCard8(this);
	                    child = inflateCard8(adHolder8);
	              }
	       break;
	      default:
	              child = convertView;
	              break;
               }
	      }
	      else // convertView == null 新的adView
	      {
	    	  AdLog.info("","NativeVideoActivity devtrace getview position:"+index+" 5555 is AdPosition will createBlankAdview convertView == null  type:"+ adType );
	        // With nothing to recycle, each type builds a new view and holder; for cases 6 to 8
	        // the holder is kept for the binding switch.
	        switch (adType)
	        {
	          case 0: // NONE
	                child = inflater.inflate(layoutResId, null);
	                holder = createViewHolder(child);
	                child.setTag(holder);
	                break;
	          case 1: // CARD_VIDEO_GENERAL  
	                     child = inflateCard1(new AdViewHolderCard1(this));
	                     break;
	          case 2: // CARD_VIDEO_PULLDOWN  
	            	  child = inflateCard2(new AdViewHolderCard2(this));
	                 break;
	          case 3: // CARD_IMAGE_GENERAL  
            		child = inflateCard3(new AdViewHolderCard3(this));
	                 break;
	          case 4: // CARD_ANIMATION_GENERAL  
	            	 child = inflateCard4(new AdViewHolderCard4(this));
	                 break;
	          case 5: // CARD_ANIMATION_CUSTOMCARD  
            	  child = inflateCard5(new AdViewHolderCard5(this));
	                 break;
	          case 6: // NATIVE_VIDEO  
	                 adHolder6 = new AdViewHolderCard6(this);
	                 child = inflateCard6(adHolder6);
	                  break;
	          case 7: // NATIVE_ANIMATION  
	                 adHolder7 = new AdViewHolderCard7(this);
	                 child = inflateCard7(adHolder7);
	                 break;
	          case 8: // NATIVE_IMAGE
	        	    adHolder8 = new AdViewHolderCard8(this);
                    child = inflateCard8(adHolder8);
	                 break;   
	         }
	      }
	      
	     // Binding runs on every call, for reused and new views alike, so a recycled card always
	     // shows the current ad for this index.
	     switch (adType)
	     {
	      case 0:
	           // An ad slot that resolved to type 0 is bound as a plain row at its shifted data
	           // position, with the same modulo-10 drawable choice as ordinary rows.
	           int shiftpos = NativeVideoActivityForCardVer2.getAdPositioner(activity).calculateShiftedPosition(index);
	           this.bindNormalItem(holder, (shiftpos%10), shiftpos);
	           break;

	      case 6:
	    	  	// setNativeAd also gets the list index, and requestLayout asks for a new layout
	    	  	// pass so a reused card is measured again for the ad just set.
	    	  	adHolder6.adView.setNativeAd(NativeVideoActivityForCardVer2.getCurrentAd(activity), index);
          		adHolder6.adView.requestLayout();
		        // The list index is added to the title, so an ad titled Sale at index 7 shows as
		        // Sale 7.
		        adHolder6.titleView.setText(NativeVideoActivityForCardVer2.getCurrentAd(activity).getTitle()+" "+index);
		        adHolder6.descView.setText(NativeVideoActivityForCardVer2.getCurrentAd(activity).getDesc());
		        adHolder6.ctaView.setText(NativeVideoActivityForCardVer2.getCurrentAd(activity).getCta());
		        adHolder6.iconView.setImageUrl(NativeVideoActivityForCardVer2.getCurrentAd(activity).getIconPath());
		         
	          break;
	          
	      // Same binding as case 6, against the card-7 holder.
	      case 7:
	    	  adHolder7.adView.setNativeAd(NativeVideoActivityForCardVer2.getCurrentAd(activity), index);
	    	  adHolder7.adView.requestLayout();
	    	  adHolder7.titleView.setText(NativeVideoActivityForCardVer2.getCurrentAd(activity).getTitle()+" "+index);
	    	  adHolder7.descView.setText(NativeVideoActivityForCardVer2.getCurrentAd(activity).getDesc());
	    	  adHolder7.ctaView.setText(NativeVideoActivityForCardVer2.getCurrentAd(activity).getCta());
	    	  adHolder7.iconView.setImageUrl(NativeVideoActivityForCardVer2.getCurrentAd(activity).getIconPath());

	    	  break;
	    	  
	      // Same binding as case 6, against the card-8 holder.
	      case 8:
	    	  adHolder8.adView.setNativeAd(NativeVideoActivityForCardVer2.getCurrentAd(activity), index);
	    	  adHolder8.adView.requestLayout();
	    	  adHolder8.titleView.setText(NativeVideoActivityForCardVer2.getCurrentAd(activity).getTitle()+" "+index);
	    	  adHolder8.descView.setText(NativeVideoActivityForCardVer2.getCurrentAd(activity).getDesc());
	    	  adHolder8.ctaView.setText(NativeVideoActivityForCardVer2.getCurrentAd(activity).getCta());
	    	  adHolder8.iconView.setImageUrl(NativeVideoActivityForCardVer2.getCurrentAd(activity).getIconPath());

	    	  break;
	    	  
	      // For cards 1 to 5 the row view is the video view, so binding is a cast plus setNativeAd
	      // with the list index.
	      case 1:
	    	  ((NativeAdVideoView)child).setNativeAd(NativeVideoActivityForCardVer2.getCurrentAd(activity), index); 	 
	    	  break;
	    	  
	      case 2:
	    	  ((NativeAdVideoView)child).setNativeAd(NativeVideoActivityForCardVer2.getCurrentAd(activity), index); 		  
	              break;
	              
	    	  
	      case 3:
	    	  ((NativeAdVideoView)child).setNativeAd(NativeVideoActivityForCardVer2.getCurrentAd(activity), index); 
 	          break;
 	          
	      case 5:
	    	  ((NativeAdVideoView)child).setNativeAd(NativeVideoActivityForCardVer2.getCurrentAd(activity), index); 
 	          break;
 	          
	      case 4:
	    	  ((NativeAdVideoView)child).setNativeAd(NativeVideoActivityForCardVer2.getCurrentAd(activity), index); 
	          break;
	      }
	     return child;
	   }
	// Plain row: inflate when nothing is recycled, reuse only a view tagged with a ViewHolder, and
	// inflate a new one when the recycled view came from an ad card.
	if (convertView == null)
	{
	convertView = inflater.inflate(layoutResId, null);
	ViewHolder holder = createViewHolder(convertView);
	convertView.setTag(holder);                                    
	}
	else {
		// Compared by simple class name, so a recycled ad card with any other holder tag falls to
		// the else branch and is replaced.
		if(convertView.getTag().getClass().getSimpleName().equals("ViewHolder")) {
			ViewHolder holder = (ViewHolder)convertView.getTag();
			if(holder == null){
				convertView = inflater.inflate(layoutResId, null);
				ViewHolder holder1 = createViewHolder(convertView);
				convertView.setTag(holder1);               
			}
						
		} else {
			convertView = inflater.inflate(layoutResId, null);
			ViewHolder holder = createViewHolder(convertView);
			convertView.setTag(holder);              
		}
	}
	
	
	// Each path above leaves a tag whose class is named ViewHolder on convertView, which this cast
	// relies on.
	ViewHolder holder = (ViewHolder)convertView.getTag();

	// If the positioner shifts list position 12 to data index 10, row 10's title and content are
	// shown with drawable 0.
	int j = NativeVideoActivityForCardVer2.getAdPositioner(activity).calculateShiftedPosition(index);
	this.bindNormalItem(holder, (j%10), j);
	return convertView;
	  }
	
}
