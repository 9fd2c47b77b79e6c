/*
 * Draws a ListView feed that mixes news rows from toutiao_list with native ad rows. getView asks
 * baseAdapterUtil whether a position is an ad slot. Ad slots go to myGetAdView, which draws an ad
 * view when nativeAdMap holds an ad of a known type (codes 11–18 from getTypeFromAd). Every other
 * position, and any ad slot left with code 0, goes to myGetNewsView, which picks one of eight
 * layouts from the item's skip type. Ad views are built through nativeAdManager, mAdViewManager
 * and videoNativeAdBinder, so these, nativeAdMap, baseAdapterUtil and the display size must be set
 * through the setters before the list first draws. Each row keeps its holder in the view tag, and
 * a recycled view is reused only when that holder fits the row's type.
 */
package com.norbelia.zixun.CostomAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbelia.zixun.activitys.App;
import com.norbelia.zixun.activitys.FullActivity;
import com.norbelia.zixun.texturevideo.VideoSuperPlayer;
import com.norbelia.zixun.utils.LogUtils;
import com.norbelia.zixun.utils.XinWenXiData;
import com.norbelia.zixun.utils.XinWen_adapter;
import com.norbelia.zixun.utils.XinWen_toutiao;
import com.norbelia.zixun.utils.XutilsGetData;
import com.dalteren.zixun.R;
import com.veltanex.sdk.image.SmartImageView;
import com.veltanex.sdk.nativeads.AdViewManager;
import com.veltanex.sdk.nativeads.BaseAdapterUtil;
import com.veltanex.sdk.nativeads.NativeAd;
import com.veltanex.sdk.nativeads.NativeAdManager;
import com.veltanex.sdk.nativeads.NativeAdVideoView;
import com.veltanex.sdk.nativeads.NativeViewBinder;

import java.util.List;
import java.util.Map;

public class XinWenBaseAdapter extends BaseAdapter{
	
	/**
	 * The single backing list. Every position indexes it, ad slots included, and it is swapped
	 * through setToutiao_list.
	 */
	private List<XinWen_toutiao.NewsInfoEntity> toutiao_list;
	/**
	 * Used to inflate layouts and build views. MyVideoPlayCallback also casts it to Activity and
	 * starts FullActivity from it, so it must be an Activity when that callback runs.
	 */
	private Context context;
	
	/**
	 * These three are handed together to nativeAdManager.getNativeAdViewBlank by getAdViewBlank.
	 * All of them must be set before the first ad row is built.
	 */
	private AdViewManager mAdViewManager;
	private NativeAdManager nativeAdManager;
	private NativeViewBinder videoNativeAdBinder;
	/**
	 * Maps a list position to the ad shown there. A position with no entry is drawn as news.
	 * getItemViewType and myGetAdView read this map for every ad position without a null check, so
	 * it must be set whenever baseAdapterUtil reports ad positions.
	 */
	private Map<Integer,NativeAd> nativeAdMap;
	
	/**
	 * Decides which positions are ad slots. getItemViewType treats a null value as "no ads", but
	 * getView calls it directly, so it must be set before the first getView.
	 */
	private BaseAdapterUtil baseAdapterUtil;
	
    /**
     * Holds the last ad that myGetAdView found for a position. The createConvertForHolderN methods
     * read this field instead of taking a parameter. It keeps its value when a later position has
     * no ad.
     */
    private NativeAd mOneAd;
    
    private MediaPlayer mVedioPlayer;
    
    /**
     * Both start at 0. The width sizes the big-image rows and every ad cell, and both values go to
     * the ad SDK. Views are sized from the value in effect when they are built, so set these
     * before rows are inflated.
     */
    private int mDisplayWidth = 0;
    private int mDisplayHeight = 0;
 
   private int mDaohangId = 0 ;//导航id
    
	public XinWenBaseAdapter(Context context, List<XinWen_toutiao.NewsInfoEntity> toutiao_list,int daohangId) {
		this.context = context;
		this.toutiao_list = toutiao_list;
		this.mDaohangId = daohangId;
	}

	/**
	 * A value of -1 means no row holds the inline player. MyOnclick sets it to the clicked
	 * position, and onCloseVideo sets it back to -1.
	 */
	private int indexPostion = -1;
	
	
	public int getIndexPostion() {
		return indexPostion;
	}

	public void setIndexPostion(int indexPostion) {
		this.indexPostion = indexPostion;
	}

	/**
	 * MyOnclick sets this to true and onCloseVideo sets it to false. Other code can read it
	 * through isPlaying().
	 */
	private boolean isPlaying ;
	
	public boolean isPlaying() {
		return isPlaying;
	}

	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	/**
	 * Chooses between the two colour sets applied in myGetNewsView for types 5, 4, 1 and 3.
	 * setYejianMode does not call notifyDataSetChanged, so rows already on screen keep their
	 * colours until they are bound again.
	 */
	private boolean mYejianFlag = false;
	
	public void setYejianMode(boolean yejianmode) {
		this.mYejianFlag = yejianmode;
	}
	
	private int indexPlaying;


	private int first;
	
	public int getIndexPlaying() {
		return indexPlaying;
	}

	public void setFirst(int myfirst) {
		this.first = myfirst;
	}

	/**
	 * Calls notifyDataSetChanged so the ListView asks for the count again and rebuilds visible
	 * rows. nativeAdMap and baseAdapterUtil are left as they are, so their positions must still
	 * fit the new list.
	 */
	public void setToutiao_list(List<XinWen_toutiao.NewsInfoEntity> toutiao_list) {
		this.toutiao_list = toutiao_list;
		this.notifyDataSetChanged();
	}

	public void setNativeAdManager(NativeAdManager myAdManager){
		this.nativeAdManager = myAdManager;
	}
	
	public void setNativeAdViewManager(AdViewManager myViewManager){
		this.mAdViewManager = myViewManager;
	}
	
	public void setAdBinder(NativeViewBinder myAdBinder){
		this.videoNativeAdBinder = myAdBinder;
	}
	
	public void setNativeAdMap(Map<Integer,NativeAd> myAdMap){
		this.nativeAdMap = myAdMap;
	}
	
	public void setBaseUtil(BaseAdapterUtil myUtil){
		this.baseAdapterUtil = myUtil;
	}
	
	public void setDisplayWidth(int width){
		this.mDisplayWidth = width;
	}
	
	public void setDisplayHeight(int height){
		this.mDisplayHeight = height;
	}
	
	public List<XinWen_toutiao.NewsInfoEntity> getToutiao_list() {
		return toutiao_list;
	}

	/**
	 * getCount, getItem and getItemId all index toutiao_list, so an ad slot takes up an entry of
	 * that list. getItemViewType falls back to that entry's skip type when no ad is available.
	 */
	@Override
	public int getCount() {
		return toutiao_list.size();
	}

	@Override
	public Object getItem(int position) {
		return toutiao_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Turns the SDK ad-type string into a view-type code from 11 to 18. For example,
	 * "NATIVE_IMAGE" gives 18 and "CARD_VIDEO_PULLDOWN" gives 12. A null ad, a null or empty type,
	 * or any other string gives 0, which callers treat as "draw this slot as news". The codes must
	 * stay below the 20 returned by getViewTypeCount.
	 */
	public int getTypeFromAd(NativeAd nativeAd){
		
		if(nativeAd == null)
			return 0;
		
		String adtype = nativeAd.getAdType();
		
		if(adtype == null || adtype.equals(""))
			return 0;
		
		if(adtype.equals("CARD_VIDEO_GENERAL")){
			return 11;
		}
		else if(adtype.equals("CARD_VIDEO_PULLDOWN")){
			return 12;
		}
		else if(adtype.equals("CARD_IMAGE_GENERAL")){
			return  13;
		}
		else if(adtype.equals("CARD_ANIMATION_GENERAL")){
			return 14;
		}
		else if(adtype.equals("CARD_ANIMATION_CUSTOMCARD")){
			return 15;
		}
		else if(adtype.equals("NATIVE_VIDEO")){
			return 16;
		}
		else if(adtype.equals("NATIVE_ANIMATION")){
			return 17;
		}
		else if(adtype.equals("NATIVE_IMAGE")){
			return 18;
		}
		
		return 0;
		
	}
	
	/**
	 * The ListView uses this to choose which recycled view to pass back, and myGetNewsView calls
	 * it too, so both agree on a row's type. Example: an ad slot whose ad is "CARD_IMAGE_GENERAL"
	 * gives 13. An ad slot with no map entry gives XinWen_adapter.getType of that item's skip
	 * type, as a plain news row would.
	 */
	@Override
	public int getItemViewType(int position) {
		
		// 判断这个位置是否为广告位
		boolean isAdFlag = false;
		
		// With no baseAdapterUtil set, every position is typed as news.
		if(baseAdapterUtil != null){
			isAdFlag = baseAdapterUtil.isAdPosition(position);	
		}
		
		int adtype = 0;
		
		if(isAdFlag){
			
			NativeAd nativeAd = nativeAdMap.get(position);
			
			adtype = 0;
			
			if(nativeAd != null){

				adtype = getTypeFromAd(nativeAd);
			}
		
			// Used both when the slot has no ad and when the ad's type string is not one of the
			// eight known ones.
			if(adtype == 0){
				
				String skipType = toutiao_list.get(position).getSkipType();//获取跳转类型
				adtype = XinWen_adapter.getType(skipType);
			}
			
		}else{
			
			String skipType = toutiao_list.get(position).getSkipType();//获取跳转类型
			adtype = XinWen_adapter.getType(skipType);
		}
		
		return adtype;
	}
	
	/**
	 * The ListView needs every getItemViewType result to fall in 0..19. The ad codes stop at 18,
	 * and any code XinWen_adapter.getType returns must also stay below 20.
	 */
	@Override
	public int getViewTypeCount() {
		return 20;
	}
	
	
	/**
	 * Finds the views of the xinwen_toutiao_item_putong layout once, so that later bindings of a
	 * recycled row need no further lookups. The ids used here must exist in that layout.
	 */
	private ViewholderPutong createPutong(View convertView){
		ViewholderPutong putongTemp = new ViewholderPutong();
		putongTemp.toutiaop_layout = (RelativeLayout) convertView.findViewById(R.id.toutiaop_layout);
		putongTemp.toutiaop_imagesrc = (ImageView) convertView.findViewById(R.id.toutiaop_imgsrc);
		putongTemp.toutiaop_source = (TextView) convertView.findViewById(R.id.toutiaop_source);
		putongTemp.toutiaop_title = (TextView) convertView.findViewById(R.id.toutiaop_title);
		
		putongTemp.toutiaop_browse = (TextView)convertView.findViewById(R.id.toutiaop_browse);
		putongTemp.toutiaop_data = (TextView)convertView.findViewById(R.id.toutiaop_data);
		return putongTemp;
	}

	/**
	 * Used for the xinwen_toutiao_item_zhuanti layout. It is the only holder here that also finds
	 * the gifPaly view.
	 */
	private ViewholderGif createGifView(View convertView){
		ViewholderGif GifTemp = new ViewholderGif();
		GifTemp.giftitle = (TextView)convertView.findViewById(R.id.gifTitle);
		GifTemp.gifimagesrc = (ImageView) convertView.findViewById(R.id.gifView);
		GifTemp.gifPalyView = (ImageView) convertView.findViewById(R.id.gifPaly);
		
		return GifTemp;
	}
	
	/**
	 * Reads the same gifTitle and gifView ids as createGifView, but for the
	 * xinwen_toutiao_item_gif_img layout.
	 */
	private ViewholderImage createImageView(View convertView){
		ViewholderImage GifImageTemp = new ViewholderImage();
		GifImageTemp.giftitle = (TextView)convertView.findViewById(R.id.gifTitle);
		GifImageTemp.gifimagesrc = (ImageView) convertView.findViewById(R.id.gifView);
		return GifImageTemp;
	}
	

	/**
	 * Only the title and icon are looked up. The holder's videoView and VideoPlay fields stay
	 * null.
	 */
	private ViewholderVideo createVideoView(View convertView){
		ViewholderVideo VideoTemp = new ViewholderVideo();

		VideoTemp.VideoTitle = (TextView) convertView.findViewById(R.id.VideoTitle);
		VideoTemp.videoIcon = (ImageView) convertView.findViewById(R.id.videoIcon);
		return VideoTemp;
	}
	
	private ViewholderDuotu createDuotu(View convertView){
		ViewholderDuotu duotuTemp = new ViewholderDuotu();
		// toutiaodt_source is read from the toutiaop_source id, which is shared with the other
		// news layouts.
		duotuTemp.toutiaop_layout = (RelativeLayout) convertView.findViewById(R.id.toutiaop_layout);
		duotuTemp.toutiaodt_replaycount = (TextView) convertView.findViewById(R.id.toutiaodt_replaycount);
		duotuTemp.toutiaodt_source = (TextView) convertView.findViewById(R.id.toutiaop_source);
		duotuTemp.toutiaodt_title = (TextView) convertView.findViewById(R.id.toutiaodt_title);
		duotuTemp.toutiaodt_imagesrc1 = (ImageView) convertView.findViewById(R.id.toutiaodt_imgsrc1);
		duotuTemp.toutiaodt_imagesrc2 = (ImageView) convertView.findViewById(R.id.toutiaodt_imgsrc2);
		duotuTemp.toutiaodt_imagesrc3 = (ImageView) convertView.findViewById(R.id.toutiaodt_imgsrc3);
		duotuTemp.toutiaop_browse = (TextView)convertView.findViewById(R.id.toutiaop_browse);
		duotuTemp.toutiaop_data = (TextView)convertView.findViewById(R.id.toutiaop_data);
		return duotuTemp;
	}
	
	private ViewholderPuretext createPuretext(View convertView){
		ViewholderPuretext puretextTemp = new ViewholderPuretext();
		puretextTemp.toutiaop_layout = (RelativeLayout) convertView.findViewById(R.id.toutiaop_layout);
		puretextTemp.toutiaop_source = (TextView) convertView.findViewById(R.id.toutiaop_source);
		puretextTemp.toutiaop_title = (TextView) convertView.findViewById(R.id.toutiaop_title);
		puretextTemp.toutiaop_browse = (TextView)convertView.findViewById(R.id.toutiaop_browse);
		puretextTemp.toutiaop_data = (TextView)convertView.findViewById(R.id.toutiaop_data);
		return puretextTemp;
	}
	
	
	private ViewholderRefresh createRefresh(View convertView){
		ViewholderRefresh puretextTemp = new ViewholderRefresh();
		puretextTemp.toutiaop_title = (TextView) convertView.findViewById(R.id.toutiaop_title);
		return puretextTemp;
	}
	
	
	/**
	 * The image is sized from the display width, using integer division evaluated left to right,
	 * and is centred in its parent. For a width of 1080 this gives 1080*9/10 = 972 wide by
	 * 1080*5/10 = 540 tall. If setDisplayWidth has not been called yet, both sizes are 0. These
	 * params replace whatever the layout XML set.
	 */
	private ViewholderPutongBigimage createBigimage(View convertView){
		ViewholderPutongBigimage putongBigimageTemp = new ViewholderPutongBigimage();
		putongBigimageTemp.toutiaop_layout = (RelativeLayout) convertView.findViewById(R.id.toutiaop_layout);
		putongBigimageTemp.toutiaop_replaycount = (TextView) convertView.findViewById(R.id.toutiaop_replaycount);
		putongBigimageTemp.toutiaop_source = (TextView) convertView.findViewById(R.id.toutiaop_source);
		putongBigimageTemp.toutiaop_title = (TextView) convertView.findViewById(R.id.toutiaop_title);
		putongBigimageTemp.toutiaop_imagesrc1 = (ImageView) convertView.findViewById(R.id.toutiaop_imgsrc1);
		
		RelativeLayout.LayoutParams bigimageParams = new RelativeLayout. LayoutParams(mDisplayWidth * 9/10 , mDisplayWidth*5 /10);
		bigimageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		putongBigimageTemp.toutiaop_imagesrc1.setLayoutParams(bigimageParams);
		putongBigimageTemp.toutiaop_browse = (TextView)convertView.findViewById(R.id.toutiaop_browse);
		putongBigimageTemp.toutiaop_data = (TextView)convertView.findViewById(R.id.toutiaop_data);
		return putongBigimageTemp;
	}
	
	/**
	 * A single loader shared by every image load in the news rows.
	 */
	private XutilsGetData xutilsGetData = new XutilsGetData();
	
	/**
	 * Renders an ad position. The ad for this position replaces mOneAd only when one exists. If
	 * none exists, type 0 hands the row to the news renderer.
	 */
	private View myGetAdView(int position,View convertView){
		
		// At most one of these holders is filled: the one whose card class matches type.
		AdViewHolderCard1 mAdViewHolder1 = null;
		AdViewHolderCard2 mAdViewHolder2 = null;
		AdViewHolderCard3 mAdViewHolder3 = null;
		AdViewHolderCard4 mAdViewHolder4 = null;
		AdViewHolderCard5 mAdViewHolder5 = null;
		AdViewHolderCard6 mAdViewHolder6 = null;
		AdViewHolderCard7 mAdViewHolder7 = null;
		AdViewHolderCard8 mAdViewHolder8 = null;
	
		// This log line already reads nativeAdMap.size(), so the map must be non-null before
		// anything else here runs.
		LogUtils.i("", " myGetAdView getview position:" + position + " 1111 ========= is AdPosition nativeAdMap.size:" + nativeAdMap.size());
		
		NativeAd nativeAd = nativeAdMap.get(position);
		
		if(nativeAd != null){
			mOneAd = nativeAd;
		}
		
		// The type is worked out from this position's own ad, so it matches getItemViewType and a
		// position without one is drawn as news.
		int type = getTypeFromAd(nativeAd);
		
		if(mOneAd != null){
			LogUtils.i("", " myGetAdView getview position:" + position + " 2222 is AdPosition mOneAd:" + mOneAd.getAdType());
		}
		
		 
		// Every view this adapter creates carries a holder tag, which this log line and the
		// class-name checks depend on. A recycled view is kept only if its tag has the holder
		// class for this type; otherwise a new view is built for mOneAd. For type 0 neither switch
		// matches, and convertView goes on unchanged to myGetNewsView.
		if( convertView != null ){
						
			LogUtils.i("", " myGetAdView getview position:" + position + " 3333 is AdPosition "
					+ " convertView != null convertView.getTag.simplename: " + convertView.getTag().getClass().getSimpleName());
			

			// The eight AdViewHolderCard classes have distinct simple names, so the name check
			// tells which card type a recycled view was built for.
			switch ( type ) {
				case 11:{
					// A reused card keeps the NativeAdVideoView built for an earlier ad. The
					// binding switch below points it at mOneAd.
					if(convertView.getTag().getClass().getSimpleName().equals("AdViewHolderCard1")){
						mAdViewHolder1 = (AdViewHolderCard1) convertView.getTag();
						if(mAdViewHolder1 == null){
							mAdViewHolder1 = new AdViewHolderCard1();
							convertView = createConvertForHolder1(mAdViewHolder1);
						}
					}else{
						mAdViewHolder1 = new AdViewHolderCard1();
						convertView = createConvertForHolder1(mAdViewHolder1);
					}
				}
				break;
				case 12:{
					if(convertView.getTag().getClass().getSimpleName().equals("AdViewHolderCard2")){
						mAdViewHolder2 = (AdViewHolderCard2) convertView.getTag();
						if(mAdViewHolder2 == null){
							mAdViewHolder2 = new AdViewHolderCard2();
							convertView = createConvertForHolder2(mAdViewHolder2);
						}
					}else{
						mAdViewHolder2 = new AdViewHolderCard2();
						convertView = createConvertForHolder2(mAdViewHolder2);
					}
				}
				break;
				case 13:{
					if(convertView.getTag().getClass().getSimpleName().equals("AdViewHolderCard3")){
						mAdViewHolder3 = (AdViewHolderCard3) convertView.getTag();
						if(mAdViewHolder3 == null){
							mAdViewHolder3 = new AdViewHolderCard3();
							convertView = createConvertForHolder3(mAdViewHolder3);
						}
					}else{
						mAdViewHolder3 = new AdViewHolderCard3();
						convertView = createConvertForHolder3(mAdViewHolder3);
					}
				}
				break;
				case 14:{
					if(convertView.getTag().getClass().getSimpleName().equals("AdViewHolderCard4")){
						mAdViewHolder4 = (AdViewHolderCard4) convertView.getTag();
						if(mAdViewHolder4 == null){
							mAdViewHolder4 = new AdViewHolderCard4();
							convertView = createConvertForHolder4(mAdViewHolder4);
						}
					}else{
						mAdViewHolder4 = new AdViewHolderCard4();
						convertView = createConvertForHolder4(mAdViewHolder4);
					}
				}
				break;
				case 15:{
					if(convertView.getTag().getClass().getSimpleName().equals("AdViewHolderCard5")){
						mAdViewHolder5 = (AdViewHolderCard5) convertView.getTag();
						if(mAdViewHolder5 == null){
							mAdViewHolder5 = new AdViewHolderCard5();
							convertView = createConvertForHolder5(mAdViewHolder5);
						}
					}else{
						mAdViewHolder5 = new AdViewHolderCard5();
						convertView = createConvertForHolder5(mAdViewHolder5);
					}
				}
				break;
				case 16:{
					if(convertView.getTag().getClass().getSimpleName().equals("AdViewHolderCard6")){
						mAdViewHolder6 = (AdViewHolderCard6) convertView.getTag();
						if(mAdViewHolder6 == null){
							mAdViewHolder6 = new AdViewHolderCard6();
							convertView = createConvertForHolder6(mAdViewHolder6);
						}
					}else{
						mAdViewHolder6 = new AdViewHolderCard6();
						convertView = createConvertForHolder6(mAdViewHolder6);
					}
				}
				break;
				case 17:{
					if(convertView.getTag().getClass().getSimpleName().equals("AdViewHolderCard7")){
						mAdViewHolder7 = (AdViewHolderCard7) convertView.getTag();
						if(mAdViewHolder7 == null ){
							mAdViewHolder7 = new AdViewHolderCard7();
							convertView = createConvertForHolder7(mAdViewHolder7);
						}
					}else{
						mAdViewHolder7 = new AdViewHolderCard7();
						convertView = createConvertForHolder7(mAdViewHolder7);
					}
				}
				break;
				case 18:{
					if(convertView.getTag().getClass().getSimpleName().equals("AdViewHolderCard8")){
						mAdViewHolder8 = (AdViewHolderCard8) convertView.getTag();
						if(mAdViewHolder8 == null){
							mAdViewHolder8 = new AdViewHolderCard8();
							convertView = createConvertForHolder8(mAdViewHolder8);
						}
					}else{
						mAdViewHolder8 = new AdViewHolderCard8();
						convertView = createConvertForHolder8(mAdViewHolder8);
					}
				}
				break;
			}
		}
		else{
			LogUtils.i("", " myGetAdView getview position:" + position + " 5555 is AdPosition will createBlankAdview convertView == null "
					+ " type:" + type);
			
			switch ( type ) {
				case 11:{
					mAdViewHolder1 = new AdViewHolderCard1();
					convertView = createConvertForHolder1(mAdViewHolder1);
				}
				break;
				case 12:{
					mAdViewHolder2 = new AdViewHolderCard2();
					convertView = createConvertForHolder2(mAdViewHolder2);
				}
				break;
				case 13:{
					mAdViewHolder3 = new AdViewHolderCard3();
					convertView = createConvertForHolder3(mAdViewHolder3);
				}
				break;
				case 14:{
					mAdViewHolder4 = new AdViewHolderCard4();
					convertView = createConvertForHolder4(mAdViewHolder4);
				}
				break;
				case 15:{
					mAdViewHolder5 = new AdViewHolderCard5();
					convertView = createConvertForHolder5(mAdViewHolder5);
				}
				break;
				case 16:{
					mAdViewHolder6 = new AdViewHolderCard6();
					convertView = createConvertForHolder6(mAdViewHolder6);
				}
				break;
				case 17:{
					mAdViewHolder7 = new AdViewHolderCard7();
					convertView = createConvertForHolder7(mAdViewHolder7);
				}
				break;
				case 18:{
					mAdViewHolder8 = new AdViewHolderCard8();
					convertView = createConvertForHolder8(mAdViewHolder8);
				}
				break;
			}	
		}
		
		// This binding step runs after the view is settled. When type is not 0 the position's own
		// ad was non-null, so mOneAd is that ad here.
		switch ( type ) {
			case 0:{
				 convertView = myGetNewsView(position,convertView);
			}
			break;
			// createConvertForHolder1 to 5 return the NativeAdVideoView itself as the row, which
			// is why the cast holds. Binding only needs the ad and the position.
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:{
				((NativeAdVideoView)convertView).setNativeAd(mOneAd,position);
			}
			break;
			// Card types 16 to 18 are frames from getMyNativeView, and their holders keep the
			// inner ad view plus the text and logo views. A recycled row is therefore refreshed in
			// place. The title gets the position appended: a title "X" at position 7 shows "X 7".
			case 16:{
				mAdViewHolder6.adview.setNativeAd(mOneAd,position);
				mAdViewHolder6.adview.requestLayout();
				mAdViewHolder6.txtTitle.setText(mOneAd.getTitle() + " " + position);
				mAdViewHolder6.txtDesc.setText(mOneAd.getDesc());
				mAdViewHolder6.textCallAction.setText(mOneAd.getCta());
				mAdViewHolder6.mImageLogo.setImageUrl(mOneAd.getIconPath());
			}
			break;
			case 17:{
				mAdViewHolder7.adview.setNativeAd(mOneAd,position);
				mAdViewHolder7.adview.requestLayout();
				mAdViewHolder7.txtTitle.setText(mOneAd.getTitle() + " " + position);
				mAdViewHolder7.txtDesc.setText(mOneAd.getDesc());
				mAdViewHolder7.textCallAction.setText(mOneAd.getCta());
				mAdViewHolder7.mImageLogo.setImageUrl(mOneAd.getIconPath());
			}
			break;
			case 18:{
				mAdViewHolder8.adview.setNativeAd(mOneAd,position);
				mAdViewHolder8.adview.requestLayout();
				mAdViewHolder8.txtTitle.setText(mOneAd.getTitle() + " " + position);
				mAdViewHolder8.txtDesc.setText(mOneAd.getDesc());
				mAdViewHolder8.textCallAction.setText(mOneAd.getCta());
				mAdViewHolder8.mImageLogo.setImageUrl(mOneAd.getIconPath());
			}
			break;
			
		}
		
		return convertView;
	}

	/**
	 * Ties one play button to one VideoSuperPlayer. onCloseVideo reverses what MyOnclick set:
	 * playing becomes false, the index becomes -1, the player is hidden and the button is shown.
	 */
	class MyVideoPlayCallback implements VideoSuperPlayer.VideoPlayCallbackImpl {
		ImageView mPlayBtnView;
		VideoSuperPlayer mSuperVideoPlayer;

		public MyVideoPlayCallback(ImageView mPlayBtnView,VideoSuperPlayer mSuperVideoPlayer) {
			this.mPlayBtnView = mPlayBtnView;
			this.mSuperVideoPlayer = mSuperVideoPlayer;
		}

		@Override
		public void onCloseVideo() {
			// The player is closed before the App-held player is cleared and before the views swap
			// visibility.
			mSuperVideoPlayer.close();
			// 释放
			XinWenBaseAdapter.this.setPlaying(false);
			XinWenBaseAdapter.this.setIndexPostion(-1);
			App.setMediaPlayerNull();
			mPlayBtnView.setVisibility(View.VISIBLE);
			mSuperVideoPlayer.setVisibility(View.GONE);
			
		}

		/**
		 * Only a portrait request starts FullActivity; any other requested orientation does
		 * nothing. context is cast to Activity, which throws ClassCastException if it is not one.
		 */
		@Override
		public void onSwitchPageType() {
			
			//如果是竖屏，跳转到全屏
			if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				Intent intent = new Intent(new Intent(context, FullActivity.class));
				context.startActivity(intent);
			}

		}

		@Override
		public void onPlayFinish() {

		}

	}

	
	//点击后在指定位置播放视频
	class MyOnclick implements View.OnClickListener{

	    /**
	     * Each listener holds one row's video url, its player view and its position.
	     */
	    String url;
		int position;
		VideoSuperPlayer mSuperVideoPlayer;
		
		public  MyOnclick(String url, VideoSuperPlayer mSuperVideoPlayer,int position)
		{
			this.url = url;
			this.position = position;
			this.mSuperVideoPlayer = mSuperVideoPlayer;
		}
		
		@Override
		public void onClick(View v) {
			// The App-held player is cleared before loadAndPlay receives App.getMediaPlayer(), and
			// playback starts at offset 0. notifyDataSetChanged then rebinds the rows so they see
			// the new indexPostion and playing state.
			App.setMediaPlayerNull();
			XinWenBaseAdapter.this.setPlaying(true);
			XinWenBaseAdapter.this.setIndexPostion(position);
			mSuperVideoPlayer.setVisibility(View.VISIBLE);
			mSuperVideoPlayer.loadAndPlay(App.getMediaPlayer(), url, 0, false);
			XinWenBaseAdapter.this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Works in two phases. First it obtains a holder by inflating a layout or reusing the tag of
	 * convertView, chosen by getItemViewType. Then it binds the item's fields. Types 1 to 8 are
	 * handled. Any other type leaves convertView as passed in, which may be null, and binds
	 * nothing.
	 */
	private View myGetNewsView(int position,View convertView){
		
		XinWenXiData mDateData = new XinWenXiData();
		int type = this.getItemViewType(position);
			
        ViewholderPutong putong = null;
        ViewholderGif GifHolder = null;
        ViewholderVideo VideoHolder = null;
        ViewholderDuotu duotu = null;
        ViewholderImage image = null;
        int refreshIndex = 0;
        ViewholderRefresh putongRefresh = null;
        ViewholderPuretext puretext = null;
        ViewholderPutongBigimage putongBigimage = null;
        
        // A fresh row is inflated with a null parent, and its holder is stored as the tag so later
        // recycling can find it.
        if(convertView == null){
            switch (type) {
                case 5:
                    LogUtils.i("skiptype", "XinWenBaseAdapter getView  convertView == null TYPE_putong  "+"toutiao_list.size:"+toutiao_list.size()+" position:"+position+" title:");
                    convertView = View.inflate(context, R.layout.xinwen_toutiao_item_putong, null);
                    putong = createPutong(convertView);
                    convertView.setTag(putong);
                    break;
                case 6:
                    LogUtils.i("skiptype", "XinWenBaseAdapter getView convertView == null TYPE_zhuanti "+"toutiao_list.size:"+toutiao_list.size()+" position:"+position+" title:");
                    convertView = View.inflate(context, R.layout.xinwen_toutiao_item_zhuanti, null);
                    GifHolder = createGifView(convertView);
                    convertView.setTag(GifHolder);
                    break;
                case 7:
                    LogUtils.i("skiptype", "XinWenBaseAdapter getView convertView == null TYPE_zhibo "+"toutiao_list.size:"+toutiao_list.size()+" position:"+position+" title:");
                    convertView = View.inflate(context, R.layout.xinwen_toutiao_item_zhibo, null);
                    VideoHolder = createVideoView(convertView);
                    convertView.setTag(VideoHolder);
                    break;
                case 4:
                    LogUtils.i("skiptype", "XinWenBaseAdapter getView convertView == null type_duotu  "+"toutiao_list.size:"+toutiao_list.size()+" position:"+position+" title:");
                    convertView = View.inflate(context, R.layout.xinwen_toutiao_item_duotu, null);
                    duotu = createDuotu(convertView);
                    convertView.setTag(duotu);
                    break;
                case 3:
                    LogUtils.i("skiptype", "XinWenBaseAdapter getView convertView == null TYPE_putongbigimage "+"toutiao_list.size:"+toutiao_list.size()+" position:"+position+" title:");
                    convertView = View.inflate(context, R.layout.xinwen_toutiao_item_putong_bigimage, null);
                    putongBigimage = createBigimage(convertView);
                    convertView.setTag(putongBigimage);
                    break;
                case 1:
                	convertView = View.inflate(context, R.layout.xinwen_toutiao_item_text, null);
                    puretext = createPuretext(convertView);
                    convertView.setTag(puretext);
                    break;
                case 2:
                	convertView = View.inflate(context, R.layout.xinwen_toutiao_item_gif_img, null);
                	image = createImageView(convertView);
                    convertView.setTag(image);
                	break;
                case 8:
                	convertView = View.inflate(context, R.layout.xinwen_toutiao_item_refresh,null);
                	putongRefresh = createRefresh(convertView);
                    convertView.setTag(putongRefresh);	
                	break;
            }
        }else{
            LogUtils.i("skiptype", "XinWenBaseAdapter convertView != null "+" toutiao_list.size:"+toutiao_list.size()+" position:"+position+" type:"+type);
            switch (type) {
                // Types 5, 4, 3 and 1 check the tag's class name and inflate a new row when it
                // does not match, so a view of another holder class is never cast to the wrong
                // type.
                case 5:
                if(convertView.getTag().getClass().getSimpleName().equals("ViewholderPutong")) {
                    putong = (ViewholderPutong) convertView.getTag();
                    if(putong == null){
                        convertView = View.inflate(context, R.layout.xinwen_toutiao_item_putong, null);
                        putong = createPutong(convertView);
                        convertView.setTag(putong);
                    }
                }else{
                    convertView = View.inflate(context, R.layout.xinwen_toutiao_item_putong, null);
                    putong = createPutong(convertView);
                    convertView.setTag(putong);
                }
                    break;
                case 6:
                    // Types 6, 7 and 2 cast the tag directly. They rely on the ListView passing
                    // back only views recycled from a row of the same view type.
                    GifHolder = (ViewholderGif) convertView.getTag();
                    break;
                case 7:
                    VideoHolder = (ViewholderVideo) convertView.getTag();
                    break;
                case 4:
                    if(convertView.getTag().getClass().getSimpleName().equals("ViewholderDuotu")){
                        duotu = (ViewholderDuotu) convertView.getTag();
                        if(duotu == null){
                            convertView = View.inflate(context, R.layout.xinwen_toutiao_item_duotu, null);
                            duotu = createDuotu(convertView);
                            convertView.setTag(duotu);
                        }
                    }else{
                        convertView = View.inflate(context, R.layout.xinwen_toutiao_item_duotu, null);
                        duotu = createDuotu(convertView);
                        convertView.setTag(duotu);
                    }
                    break;
                case 3:
                    if(convertView.getTag().getClass().getSimpleName().equals("ViewholderPutongBigimage")){
                        putongBigimage = (ViewholderPutongBigimage) convertView.getTag();
                        if(putongBigimage == null){
                            convertView = View.inflate(context, R.layout.xinwen_toutiao_item_putong_bigimage, null);

                            putongBigimage = createBigimage(convertView);
                            convertView.setTag(putongBigimage);
                        }
                    }else{
                        convertView = View.inflate(context, R.layout.xinwen_toutiao_item_putong_bigimage, null);

                        putongBigimage = createBigimage(convertView);
                        convertView.setTag(putongBigimage);
                    }
                    break;
                case 1:
                    if(convertView.getTag().getClass().getSimpleName().equals("ViewholderPuretext")){
                        puretext = (ViewholderPuretext) convertView.getTag();
                        if(puretext == null){
                            convertView = View.inflate(context, R.layout.xinwen_toutiao_item_text, null);
                            puretext = createPuretext(convertView);
                            convertView.setTag(puretext);
                        }
                    }else{
                        convertView = View.inflate(context, R.layout.xinwen_toutiao_item_text, null);
                        puretext = createPuretext(convertView);
                        convertView.setTag(puretext);
                    }
                    break;
                case 2:
                    image = (ViewholderImage) convertView.getTag();
                    break;

                case 8:
                    if(convertView.getTag().getClass().getSimpleName().equals("ViewholderRefresh")){
                        putongRefresh = (ViewholderRefresh) convertView.getTag();
                        // refreshIndex is the local set to 0 above, so this branch inflates a new
                        // refresh row even when the tag already matches.
                        if(refreshIndex == 0){
                            convertView = View.inflate(context, R.layout.xinwen_toutiao_item_refresh,null);
                            putongRefresh = createRefresh(convertView);
                            convertView.setTag(putongRefresh);
                        }
                    }else{
                        convertView = View.inflate(context, R.layout.xinwen_toutiao_item_refresh,null);
                        putongRefresh = createRefresh(convertView);
                        convertView.setTag(putongRefresh);
                    }

                    break;
            }
        }
        //设置值
        if(position < toutiao_list.size()) {
            LogUtils.i("skiptype", "XinWenBaseAdapter ++++++++++" + " setvalue  "  +" position:" + position + " type:" + type);
            switch (type) {
                case 5:
                    if(putong!= null ) {
                        XinWen_toutiao.NewsInfoEntity newsInfo = toutiao_list.get(position);
                        putong.toutiaop_title.setText(newsInfo.getTitle());
                        putong.toutiaop_source.setText(newsInfo.getSource());
                        putong.toutiaop_browse.setText("浏览:"+newsInfo.getReplyCount());
                        putong.toutiaop_data.setText(newsInfo.getPtime());

                        // The image is requested only for a non-empty imgsrc. Otherwise the image
                        // view is not touched here.
                        if(newsInfo.getImgsrc() != null && !newsInfo.getImgsrc().equals("")){
                            xutilsGetData.xUtilsImageiv(putong.toutiaop_imagesrc, newsInfo.getImgsrc(), context, false);
                        }

                        // When mYejianFlag is set, backgrounds are #383838 and all text is
                        // #f3f3f3. Otherwise backgrounds are #fafafa, the title is #000000 and the
                        // other text is #b3b3b3. The same colour sets are used by the duotu,
                        // pure-text and big-image rows.
                        if(mYejianFlag){
                            putong.toutiaop_layout.setBackgroundColor(Color.parseColor("#383838"));
                            putong.toutiaop_title.setBackgroundColor(Color.parseColor("#383838"));
                            putong.toutiaop_source.setBackgroundColor(Color.parseColor("#383838"));
                            putong.toutiaop_browse.setBackgroundColor(Color.parseColor("#383838"));
                            putong.toutiaop_data.setBackgroundColor(Color.parseColor("#383838"));
                            putong.toutiaop_title.setTextColor(Color.parseColor("#f3f3f3"));
                            putong.toutiaop_source.setTextColor(Color.parseColor("#f3f3f3"));
                            putong.toutiaop_browse.setTextColor(Color.parseColor("#f3f3f3"));
                            putong.toutiaop_data.setTextColor(Color.parseColor("#f3f3f3"));
                        }else{
                            putong.toutiaop_layout.setBackgroundColor(Color.parseColor("#fafafa"));
                            putong.toutiaop_title.setBackgroundColor(Color.parseColor("#fafafa"));
                            putong.toutiaop_source.setBackgroundColor(Color.parseColor("#fafafa"));
                            putong.toutiaop_browse.setBackgroundColor(Color.parseColor("#fafafa"));
                            putong.toutiaop_data.setBackgroundColor(Color.parseColor("#fafafa"));
                            putong.toutiaop_title.setTextColor(Color.parseColor("#000000"));
                            putong.toutiaop_source.setTextColor(Color.parseColor("#b3b3b3"));
                            putong.toutiaop_browse.setTextColor(Color.parseColor("#b3b3b3"));
                            putong.toutiaop_data.setTextColor(Color.parseColor("#b3b3b3"));
                        }

                    }
                    break;
                case 6:
                {
                    XinWen_toutiao.NewsInfoEntity newsInfoGIF = toutiao_list.get(position);

                    // A null or empty title hides the title view; a title shows it again.
                    String titleUrl = newsInfoGIF.getTitle() == null ? null : newsInfoGIF.getTitle().toString();
                    String GifUrl = newsInfoGIF.getImgsrc();

                    if(titleUrl != null){
                        if(!titleUrl.equals("")){
                            GifHolder.giftitle.setVisibility(View.VISIBLE);
                            GifHolder.giftitle.setText(titleUrl+"");
                        }else{
                            GifHolder.giftitle.setVisibility(View.GONE);
                        }
                    }else{
                        GifHolder.giftitle.setVisibility(View.GONE);
                    }

                    if(GifUrl != null && !GifUrl.equals("")){
                        xutilsGetData.xUtilsImageiv(GifHolder.gifimagesrc,GifUrl, context, false);
                    }

                }
                break;
                case 7:
                {
                    XinWen_toutiao.NewsInfoEntity newsInfoVideo = toutiao_list.get(position);
                    // Concatenating with "" turns a null title into the text "null".
                    VideoHolder.VideoTitle.setText(newsInfoVideo.getTitle()+"");
                    //设置图片
                    xutilsGetData.xUtilsImageiv(VideoHolder.videoIcon, newsInfoVideo.getImgsrc(), context, false);

                }
                break;
                case 4:
                    if(duotu != null){
                        XinWen_toutiao.NewsInfoEntity newsInfoDuotu = toutiao_list.get(position);
                        duotu.toutiaodt_source.setText(newsInfoDuotu.getSource());
                        duotu.toutiaodt_title.setText(newsInfoDuotu.getTitle());
                        // The reply count appears twice: as a plain number in
                        // toutiaodt_replaycount, and with the prefix in toutiaop_browse.
                        duotu.toutiaodt_replaycount.setText(newsInfoDuotu.getReplyCount()+"");
                        duotu.toutiaop_browse.setText("浏览:"+newsInfoDuotu.getReplyCount());
                        duotu.toutiaop_data.setText(newsInfoDuotu.getPtime());

                        List<XinWen_toutiao.NewsInfoEntity.ImgextraEntity> imagextralist = toutiao_list.get(position).getImgextra();

                        // The three images need at least three imgextra entries. With fewer, none
                        // of the three image views is set here.
                        if( imagextralist != null && imagextralist.size() > 2 ){
                            xutilsGetData.xUtilsImageiv(duotu.toutiaodt_imagesrc1,imagextralist.get(0).getImgsrc(),context,false);
                            xutilsGetData.xUtilsImageiv(duotu.toutiaodt_imagesrc2,imagextralist.get(1).getImgsrc(),context,false);
                            xutilsGetData.xUtilsImageiv(duotu.toutiaodt_imagesrc3,imagextralist.get(2).getImgsrc(),context,false);
                        }
                        if(mYejianFlag){
                            duotu.toutiaop_layout.setBackgroundColor(Color.parseColor("#383838"));
                            duotu.toutiaodt_title.setBackgroundColor(Color.parseColor("#383838"));
                            duotu.toutiaodt_source.setBackgroundColor(Color.parseColor("#383838"));
                            duotu.toutiaop_browse.setBackgroundColor(Color.parseColor("#383838"));
                            duotu.toutiaop_data.setBackgroundColor(Color.parseColor("#383838"));
                            duotu.toutiaodt_title.setTextColor(Color.parseColor("#f3f3f3"));
                            duotu.toutiaodt_source.setTextColor(Color.parseColor("#f3f3f3"));
                            duotu.toutiaop_browse.setTextColor(Color.parseColor("#f3f3f3"));
                            duotu.toutiaop_data.setTextColor(Color.parseColor("#f3f3f3"));
                        }else{
                            duotu.toutiaop_layout.setBackgroundColor(Color.parseColor("#fafafa"));
                            duotu.toutiaodt_title.setBackgroundColor(Color.parseColor("#fafafa"));
                            duotu.toutiaodt_source.setBackgroundColor(Color.parseColor("#fafafa"));
                            duotu.toutiaop_browse.setBackgroundColor(Color.parseColor("#fafafa"));
                            duotu.toutiaop_data.setBackgroundColor(Color.parseColor("#fafafa"));
                            duotu.toutiaodt_title.setTextColor(Color.parseColor("#000000"));
                            duotu.toutiaodt_source.setTextColor(Color.parseColor("#b3b3b3"));
                            duotu.toutiaop_browse.setTextColor(Color.parseColor("#b3b3b3"));
                            duotu.toutiaop_data.setTextColor(Color.parseColor("#b3b3b3"));
                        }

                    }
                    break;
                case 1:
                    // Each field is read through its own toutiao_list.get(position) call, all on
                    // the same entry.
                    if(puretext!= null){
                        puretext.toutiaop_source.setText(toutiao_list.get(position).getSource());
                        puretext.toutiaop_title.setText(toutiao_list.get(position).getTitle());
                        puretext.toutiaop_browse.setText("浏览:"+toutiao_list.get(position).getReplyCount());
                        puretext.toutiaop_data.setText(toutiao_list.get(position).getPtime());

                        if(mYejianFlag){
                            puretext.toutiaop_layout.setBackgroundColor(Color.parseColor("#383838"));
                            puretext.toutiaop_title.setBackgroundColor(Color.parseColor("#383838"));
                            puretext.toutiaop_source.setBackgroundColor(Color.parseColor("#383838"));
                            puretext.toutiaop_browse.setBackgroundColor(Color.parseColor("#383838"));
                            puretext.toutiaop_data.setBackgroundColor(Color.parseColor("#383838"));
                            puretext.toutiaop_title.setTextColor(Color.parseColor("#f3f3f3"));
                            puretext.toutiaop_source.setTextColor(Color.parseColor("#f3f3f3"));
                            puretext.toutiaop_browse.setTextColor(Color.parseColor("#f3f3f3"));
                            puretext.toutiaop_data.setTextColor(Color.parseColor("#f3f3f3"));
                        }else{
                            puretext.toutiaop_layout.setBackgroundColor(Color.parseColor("#fafafa"));
                            puretext.toutiaop_title.setBackgroundColor(Color.parseColor("#fafafa"));
                            puretext.toutiaop_source.setBackgroundColor(Color.parseColor("#fafafa"));
                            puretext.toutiaop_browse.setBackgroundColor(Color.parseColor("#fafafa"));
                            puretext.toutiaop_data.setBackgroundColor(Color.parseColor("#fafafa"));
                            puretext.toutiaop_title.setTextColor(Color.parseColor("#000000"));
                            puretext.toutiaop_source.setTextColor(Color.parseColor("#b3b3b3"));
                            puretext.toutiaop_browse.setTextColor(Color.parseColor("#b3b3b3"));
                            puretext.toutiaop_data.setTextColor(Color.parseColor("#b3b3b3"));
                        }
                    }
                    break;
                case 2:
                {
                    XinWen_toutiao.NewsInfoEntity newsInfoImge = toutiao_list.get(position);
                    String titleImgUrl = newsInfoImge.getTitle() == null ? null : newsInfoImge.getTitle().toString();
                    // This row loads its picture from getUrl, whereas the other rows use
                    // getImgsrc.
                    String imgUrl = newsInfoImge.getUrl();
                    if(titleImgUrl != null){
                        if(!titleImgUrl.equals("")){
                            image.giftitle.setVisibility(android.view.View.VISIBLE);
                            image.giftitle.setText(titleImgUrl+"");
                        }else{
                            image.giftitle.setVisibility(android.view.View.GONE);
                        }
                    }else{
                        image.giftitle.setVisibility(android.view.View.GONE);
                    }

                    if( imgUrl != null && !imgUrl.equals("")){
                        xutilsGetData.xUtilsImageiv(image.gifimagesrc,imgUrl, context, false);
                    }

                }
                break;
                case 3:
                    if(putongBigimage!= null){

                        XinWen_toutiao.NewsInfoEntity newsInfoBigimage = toutiao_list.get(position);
                        putongBigimage.toutiaop_source.setText(newsInfoBigimage.getSource());
                        putongBigimage.toutiaop_title.setText(newsInfoBigimage.getTitle());
                        putongBigimage.toutiaop_replaycount.setText(newsInfoBigimage.getReplyCount()+"");
                        putongBigimage.toutiaop_browse.setText("浏览:"+newsInfoBigimage.getReplyCount());
                        putongBigimage.toutiaop_data.setText(newsInfoBigimage.getPtime());

                        List<XinWen_toutiao.NewsInfoEntity.ImgextraEntity> sizeExtra = toutiao_list.get(position).getImgextra();

                        // The first imgextra entry comes first. Without one, imgsrc is used, with
                        // null treated as empty. Example: imgsrc "a.jpg;b.jpg" loads "a.jpg", and
                        // a plain "a.jpg" loads as is.
                        if(sizeExtra != null && sizeExtra.size() > 0){
                            String bigimageurl = sizeExtra.get(0).getImgsrc();
                            xutilsGetData.xUtilsImageiv(putongBigimage.toutiaop_imagesrc1, bigimageurl, context, false);
                        }else{
                            String bigimageurl = toutiao_list.get(position).getImgsrc();
                            if(bigimageurl == null){
                                bigimageurl = "";
                            }
                            if(!bigimageurl.equals("") && bigimageurl.contains(";")){
                                String[] bigimagearray = bigimageurl.split(";");
                                // A value made only of separators, such as ";", splits to an empty
                                // array because Java drops trailing empty strings, so nothing is
                                // loaded.
                                if(bigimagearray.length>0){
                                    String firstImageUrl = bigimagearray[0];
                                    xutilsGetData.xUtilsImageiv(putongBigimage.toutiaop_imagesrc1, firstImageUrl, context, false);
                                }
                            }else if(!bigimageurl.equals("")){
                                xutilsGetData.xUtilsImageiv(putongBigimage.toutiaop_imagesrc1, bigimageurl, context, false);
                            }
                        }

                        if(mYejianFlag){
                            putongBigimage.toutiaop_layout.setBackgroundColor(Color.parseColor("#383838"));
                            putongBigimage.toutiaop_title.setBackgroundColor(Color.parseColor("#383838"));
                            putongBigimage.toutiaop_source.setBackgroundColor(Color.parseColor("#383838"));
                            putongBigimage.toutiaop_browse.setBackgroundColor(Color.parseColor("#383838"));
                            putongBigimage.toutiaop_data.setBackgroundColor(Color.parseColor("#383838"));
                            putongBigimage.toutiaop_title.setTextColor(Color.parseColor("#f3f3f3"));
                            putongBigimage.toutiaop_source.setTextColor(Color.parseColor("#f3f3f3"));
                            putongBigimage.toutiaop_browse.setTextColor(Color.parseColor("#f3f3f3"));
                            putongBigimage.toutiaop_data.setTextColor(Color.parseColor("#f3f3f3"));
                        }else{
                            putongBigimage.toutiaop_layout.setBackgroundColor(Color.parseColor("#fafafa"));
                            putongBigimage.toutiaop_title.setBackgroundColor(Color.parseColor("#fafafa"));
                            putongBigimage.toutiaop_source.setBackgroundColor(Color.parseColor("#fafafa"));
                            putongBigimage.toutiaop_browse.setBackgroundColor(Color.parseColor("#fafafa"));
                            putongBigimage.toutiaop_data.setBackgroundColor(Color.parseColor("#fafafa"));
                            putongBigimage.toutiaop_title.setTextColor(Color.parseColor("#000000"));
                            putongBigimage.toutiaop_source.setTextColor(Color.parseColor("#b3b3b3"));
                            putongBigimage.toutiaop_browse.setTextColor(Color.parseColor("#b3b3b3"));
                            putongBigimage.toutiaop_data.setTextColor(Color.parseColor("#b3b3b3"));
                        }

                    }
                    break;
                case 8:
                    // A refresh row shows only the title of its list entry.
                    if(putongRefresh != null){
                        putongRefresh.toutiaop_title.setText(toutiao_list.get(position).getTitle());
                    }
                    break;
            }
        }


        return convertView;
	}
	
	/**
	 * Builds an empty SDK ad view as wide and tall as the display values, on a #5a5a5a background,
	 * which matches the frame colour in getMyNativeView. nativeAdManager, mAdViewManager and
	 * videoNativeAdBinder must already be set.
	 */
	public NativeAdVideoView getAdViewBlank(NativeAd ad){ 
		
		int myAdWidth = mDisplayWidth;
        int screenHeight = mDisplayHeight;
		
        NativeAdVideoView nativeAdVideoView = nativeAdManager.getNativeAdViewBlank( ad, mAdViewManager, 
	    															myAdWidth, screenHeight, "#5a5a5a", 
	    															videoNativeAdBinder);
        
        return nativeAdVideoView;
    }
	
	/**
	 * Wraps the SDK ad view in a row frame. A top strip holds the logo, title and call-to-action.
	 * Below it, a video frame holds the ad view with the description pinned under it. Children get
	 * fixed ids 100000–100004, which createConvertForHolder6 to 8 look up.
	 */
	private View getMyNativeView(final NativeAdVideoView videoview, NativeAd ad){
		
		FrameLayout mBasevideoframe = new FrameLayout(context);
		FrameLayout mvideoframe = new FrameLayout(context);
		int mcellWidth = mDisplayWidth;
		// This gives a 1280:720 cell. For a width of 1080 the height is 1080*720/1280 = 607, and
		// the inner width used below is 1080*98/100 = 1058.
		int mcellHeight = mcellWidth * 720 / 1280;

		FrameLayout.LayoutParams nativeParams1 = new FrameLayout.LayoutParams(mcellWidth*98/100,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER | Gravity.TOP);
		FrameLayout mNativeFrame = new FrameLayout(context);
		mNativeFrame.setLayoutParams(nativeParams1);

		RelativeLayout nativeRelativeLayout = new RelativeLayout(context);

		// Shows the ad's icon when it has a path, and falls back to the bundled logox drawable
		// otherwise.
		final SmartImageView mImageLogo = new SmartImageView(context);
		String iconbmppath = ad.getIconPath();
		if(iconbmppath != null){
			mImageLogo.setImageUrl(iconbmppath);
		}else{
			mImageLogo.setImageResource(R.drawable.logox);
		}
		// The id must be set before the title's RIGHT_OF rule, which reads mImageLogo.getId().
		mImageLogo.setId(100004);
		nativeRelativeLayout.addView(mImageLogo);

		RelativeLayout.LayoutParams vTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		TextView mNVDtitle = new TextView(context);
		
		LogUtils.i("","NativeVideoActivityForNative getMyNativeView "
				+ " Title:" + ad.getTitle()
				+ " Desc:" + ad.getDesc());
		
		mNVDtitle.setText(ad.getTitle());
		mNVDtitle.setTextColor(Color.parseColor("#ffffff"));
		vTitleParams.leftMargin = 15;
		vTitleParams.topMargin = 10;
		vTitleParams.addRule(RelativeLayout.RIGHT_OF, mImageLogo.getId());
		nativeRelativeLayout.addView(mNVDtitle, vTitleParams);
		mNVDtitle.setId(100001);
		

		final TextView textCallAction = new TextView(context);
		RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		actionParams.topMargin = 5;
		actionParams.rightMargin = 5;
		actionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, mImageLogo.getId());
		textCallAction.setText(ad.getCta());
		textCallAction.setTextColor(Color.parseColor("#ffffff"));
		textCallAction.setLayoutParams(actionParams);
		textCallAction.setTextSize(12);
		textCallAction.setBackgroundResource(R.drawable.shape);
		
		// A tap on the call-to-action text is forwarded to videoview.adClick, so it is handled the
		// same way as a tap on the ad view.
		textCallAction.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				videoview.adClick(v);
			}
		});
		textCallAction.setId(100003);
		nativeRelativeLayout.addView(textCallAction);
	
		final TextView txtDesc = new TextView(context);
		FrameLayout.LayoutParams descParams = new FrameLayout.LayoutParams(mcellWidth,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.BOTTOM | Gravity.LEFT);
		txtDesc.setLayoutParams(descParams);
		txtDesc.setPadding(5, 5, 3, 0);
		txtDesc.setText(ad.getDesc());
		txtDesc.setTextColor(Color.parseColor("#ffffff"));  
		txtDesc.setTextSize(12);
		// The description is measured at up to 98% of the width with an unspecified height, to
		// learn its height before layout. The 10 added below leaves room around it. For example, a
		// measured height of 40 gives txtHeight 50.
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(mcellWidth*98/100,View.MeasureSpec.AT_MOST);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
		txtDesc.measure(widthMeasureSpec, heightMeasureSpec);
		int txtHeight = txtDesc.getMeasuredHeight() + 10;
		txtDesc.setId(100002);
		
		// For example, an icon 60 high gives a top strip of 80. With the figures above, the row
		// height is 607 + 80 + 50 = 737.
		int topLayoutHeight = ad.getIconHeight() + 20;
		int mBasevideoHeight = mcellHeight + topLayoutHeight + txtHeight;
		// The outer frame is a ListView row, so it takes AbsListView.LayoutParams.
		AbsListView.LayoutParams mBasevideoParams = new AbsListView.LayoutParams(mcellWidth,mBasevideoHeight);
		mBasevideoframe.setLayoutParams(mBasevideoParams);
		mBasevideoframe.setBackgroundColor(Color.parseColor("#5a5a5a"));
		
		 FrameLayout.LayoutParams nativeParams2 = new FrameLayout.LayoutParams(mcellWidth*98/100,topLayoutHeight); 
		 nativeParams2.setMargins(5, 10, 5, 10);  
		 mNativeFrame.addView(nativeRelativeLayout,nativeParams2);
		 
		 mBasevideoframe.addView(mNativeFrame);
		
		 FrameLayout.LayoutParams videoFrameParams = new FrameLayout.LayoutParams( mcellWidth*98/100 ,mcellHeight,Gravity.CENTER | Gravity.TOP);
		 mvideoframe.addView(videoview, videoFrameParams);

		 FrameLayout.LayoutParams txtparams = new FrameLayout.LayoutParams( mDisplayWidth ,txtHeight,Gravity.BOTTOM | Gravity.CENTER);
		 mvideoframe.addView(txtDesc,txtparams);

		 // The video frame is mcellHeight + txtHeight tall and bottom-aligned. The ad view fills
		 // its top and the description sits in the strip below it.
		 FrameLayout.LayoutParams mvideoFrameParams = new FrameLayout.LayoutParams( mcellWidth*98/100 ,mcellHeight + txtHeight,Gravity.BOTTOM | Gravity.CENTER);
		 mBasevideoframe.addView(mvideoframe, mvideoFrameParams);

		 videoview.setId(100000);

		return mBasevideoframe;
	}
	
	/**
	 * baseAdapterUtil is used here without a null check, so setBaseUtil must be called before the
	 * list draws.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		
		// 判断这个位置是否为广告位
		boolean isAdFlag = baseAdapterUtil.isAdPosition(position);
		
		if(isAdFlag){
			
			convertView = myGetAdView(position,convertView);
			
		}else{
			convertView = myGetNewsView(position,convertView);
		}
	
		return convertView;
		
	}
	
	/**
	 * For card types 11 to 15, the blank ad view itself is the row. Tagging it with the holder
	 * lets myGetAdView recognise it when it is recycled. Holders 2 to 5 follow the same pattern.
	 */
	private View createConvertForHolder1(AdViewHolderCard1 adViewHolder1){
		NativeAdVideoView convertView = getAdViewBlank(mOneAd);
		adViewHolder1.adview = convertView;
		convertView.setTag(adViewHolder1);
		return convertView;
	}
	
	private View createConvertForHolder2(AdViewHolderCard2 adViewHolder2){
		NativeAdVideoView convertView = getAdViewBlank(mOneAd);
		adViewHolder2.adview = convertView;
		convertView.setTag(adViewHolder2);
		return convertView;
	}
	
	private View createConvertForHolder3(AdViewHolderCard3 adViewHolder3){
		NativeAdVideoView convertView = getAdViewBlank(mOneAd);
		adViewHolder3.adview = convertView;
		convertView.setTag(adViewHolder3);
		return convertView;
	}
	
	private View createConvertForHolder4(AdViewHolderCard4 adViewHolder4){
		NativeAdVideoView convertView = getAdViewBlank(mOneAd);
		adViewHolder4.adview = convertView;
		convertView.setTag(adViewHolder4);
		return convertView;
	}
	
	private View createConvertForHolder5(AdViewHolderCard5 adViewHolder5){
		NativeAdVideoView convertView = getAdViewBlank(mOneAd);
		adViewHolder5.adview = convertView;
		convertView.setTag(adViewHolder5);
		return convertView;
	}
	
	/**
	 * Card types 16 to 18 wrap the blank ad view with getMyNativeView. The lookups below depend on
	 * the fixed ids set there. Because each row repeats those ids, every lookup is made on the
	 * row's own frame.
	 */
	private View createConvertForHolder6(AdViewHolderCard6 adViewHolder6){
		NativeAdVideoView tempAdView = getAdViewBlank(mOneAd);
		adViewHolder6.adview = tempAdView;
		View convertView = getMyNativeView(tempAdView, mOneAd);
		adViewHolder6.myview = convertView;
		adViewHolder6.txtTitle = (TextView) convertView.findViewById(100001);
		adViewHolder6.txtDesc = (TextView) convertView.findViewById(100002);
		adViewHolder6.textCallAction = (TextView) convertView.findViewById(100003);
		adViewHolder6.mImageLogo = (SmartImageView) convertView.findViewById(100004);
		convertView.setTag(adViewHolder6);
		return convertView;
	}
	
	private View createConvertForHolder7(AdViewHolderCard7 adViewHolder7){
		NativeAdVideoView tempAdView = getAdViewBlank(mOneAd);
		adViewHolder7.adview = tempAdView;
		View convertView = getMyNativeView(tempAdView, mOneAd);
		adViewHolder7.myview = convertView;
		adViewHolder7.txtTitle = (TextView) convertView.findViewById(100001);
		adViewHolder7.txtDesc = (TextView) convertView.findViewById(100002);
		adViewHolder7.textCallAction = (TextView) convertView.findViewById(100003);
		adViewHolder7.mImageLogo = (SmartImageView) convertView.findViewById(100004);
		convertView.setTag(adViewHolder7);
		return convertView;
	}
	
	private View createConvertForHolder8(AdViewHolderCard8 adViewHolder8){
		NativeAdVideoView tempAdView = getAdViewBlank(mOneAd);
		adViewHolder8.adview = tempAdView;
		View convertView = getMyNativeView(tempAdView, mOneAd);
		adViewHolder8.myview = convertView;
		adViewHolder8.txtTitle = (TextView) convertView.findViewById(100001);
		adViewHolder8.txtDesc = (TextView) convertView.findViewById(100002);
		adViewHolder8.textCallAction = (TextView) convertView.findViewById(100003);
		adViewHolder8.mImageLogo = (SmartImageView) convertView.findViewById(100004);
		convertView.setTag(adViewHolder8);
		return convertView;
	}
	
	
	/**
	 * Each card type has its own holder class, even where the fields are the same, so that the
	 * class name identifies the type.
	 */
	class AdViewHolderCard1{
		NativeAdVideoView adview;
	}
	
	class AdViewHolderCard2{
		NativeAdVideoView adview;
	}
	
	class AdViewHolderCard3{
		NativeAdVideoView adview;
	}
	
	class AdViewHolderCard4{
		NativeAdVideoView adview;
	}
	
	class AdViewHolderCard5{
		NativeAdVideoView adview;
	}
	
	/**
	 * adview is the SDK view inside the row, and myview is the outer frame returned as the row.
	 * The text and logo fields point into that frame.
	 */
	class AdViewHolderCard6{
		NativeAdVideoView adview;
		View myview;
		TextView txtTitle;
		TextView txtDesc;
		TextView textCallAction;
		SmartImageView mImageLogo;
	}
	
	class AdViewHolderCard7{
		NativeAdVideoView adview;
		View myview;
		TextView txtTitle;
		TextView txtDesc;
		TextView textCallAction;
		SmartImageView mImageLogo;
	}
	
	class AdViewHolderCard8{
		NativeAdVideoView adview;
		View myview;
		TextView txtTitle;
		TextView txtDesc;
		TextView textCallAction;
		SmartImageView mImageLogo;
	}
	
	/**
	 * Holds the only view a refresh row binds: its title.
	 */
	public class ViewholderRefresh{
		TextView toutiaop_title;
	}
	
	
	public class ViewholderDuotu{
		RelativeLayout toutiaop_layout;
		TextView toutiaodt_replaycount;
		TextView toutiaodt_source;
		TextView toutiaodt_title;
		ImageView toutiaodt_imagesrc1;
		ImageView toutiaodt_imagesrc2;
		ImageView toutiaodt_imagesrc3;
		TextView toutiaop_browse;
		TextView toutiaop_data;
	}
	
	
	public class ViewholderPutong{
		RelativeLayout toutiaop_layout;
		TextView toutiaop_source;
		TextView toutiaop_title;
		ImageView toutiaop_imagesrc;
		TextView toutiaop_browse;
		TextView toutiaop_data;
	}
	
	public class ViewholderPuretext{
		RelativeLayout toutiaop_layout;
		TextView toutiaop_source;
		TextView toutiaop_title;
		TextView toutiaop_browse;
		TextView toutiaop_data;
	}
	
	public class ViewholderPutongBigimage{
		RelativeLayout toutiaop_layout;
		TextView toutiaop_replaycount;
		TextView toutiaop_source;
		TextView toutiaop_title;
		ImageView toutiaop_imagesrc1;
		TextView toutiaop_browse;
		TextView toutiaop_data;
	}
	
	/**
	 * Only giftitle, gifimagesrc and gifPalyView are filled by createGifView.
	 */
	public class ViewholderGif{
		TextView giftitle;
		ImageView gifimagesrc;
		TextView gif_replaycount;
		TextView gif_source;
		TextView gif_browse;
		TextView gif_data;
		ImageView gifPalyView;
	}
	
	public class ViewholderImage{
		TextView giftitle;
		ImageView gifimagesrc;
	}
	
	public class ViewholderVideo{
		VideoSuperPlayer videoView;
		TextView VideoTitle;
		ImageView videoIcon;
		ImageView VideoPlay;
	}
	
}
