/*
 * Supplies list rows that mix plain news items with native ad cards. The row count and the data
 * index for each row come from the activity's ad flag object, which shifts list positions around
 * ad slots. Ads are looked up by position in the activity's ad map. At an ad position, getView
 * makes the ad found there the activity's current ad, getAdViewType maps its type string to one of
 * nine view types, and the matching bindCard method builds the row through the activity. Every
 * built row is tagged with its holder so that a recycled view can be checked before it is reused.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zyzfox.demo.NativeVideoActivityForNativeVer2;
import com.zyzfox.demo.R;
import com.veltanex.sdk.image.SmartImageView;
import com.veltanex.sdk.nativeads.NativeAd;
import com.veltanex.sdk.nativeads.NativeAdVideoView;

import java.util.ArrayList;
import java.util.Map;

public class NativeAdAdapter extends ArrayAdapter {

	/**
	 * Owning activity; its static accessors supply the ad flag, the ad map and the current ad, and
	 * the activity also supplies the footer text.
	 */
	final NativeVideoActivityForNativeVer2 activity;

	/**
	 * Row data: each element is read as a Map with "title" and "content" string entries, indexed
	 * by the shifted position.
	 */
	private ArrayList items;
	private Context context;
	/**
	 * Layout inflated for plain rows and for ad positions whose type maps to 0.
	 */
	private int layoutRes;
	private LayoutInflater inflater;

	public NativeAdAdapter(NativeVideoActivityForNativeVer2 activiy, Context context,
			int layoutRes, ArrayList items) {
		// The base adapter gets only the context and layout; row counts and items come from the
		// overrides below, not from ArrayAdapter's own storage.
		super(context, layoutRes);
		this.activity = activiy;
		this.items = new ArrayList();
		this.context = context;
		this.layoutRes = layoutRes;
		// Keeps the caller's list itself and replaces the empty list made above, so items added to
		// that list show up in the next getCount.
		this.items = items;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 获取广告块view类型
	 * 
	 * @param adObj
	 * @return
	 */
	public int getAdViewType(NativeAd adObj) {
		// Maps the ad's type string to a view type from 0 to 8. A null ad, a null or empty type,
		// or any type not listed all give 0, the plain row; for example NATIVE_VIDEO gives 6.
		if (adObj == null) {
			return 0;
		}
		String adView = adObj.getAdType();
		if (adView == null) {
			return 0;
		}
		if (adView.equals("")) {
			return 0;
		} else if (adView.equals("CARD_VIDEO_GENERAL")) {
			return 1;
		} else if (adView.equals("CARD_VIDEO_PULLDOWN")) {
			return 2;
		} else if (adView.equals("CARD_IMAGE_GENERAL")) {
			return 3;
		} else if (adView.equals("CARD_ANIMATION_GENERAL")) {
			return 4;
		} else if (adView.equals("CARD_ANIMATION_CUSTOMCARD")) {
			return 5;
		} else if (adView.equals("NATIVE_VIDEO")) {
			return 6;
		} else if (adView.equals("NATIVE_ANIMATION")) {
			return 7;
		} else if (adView.equals("NATIVE_IMAGE")) {
			return 8;
		} else {
			return 0;
		}
	}

	/**
	 * 获取列表的item
	 * 
	 * @param i
	 * @return
	 */
	public String getStringItem(int i) {
		// Converts the list position to a data index through the ad flag's
		// calculateShiftedPosition, then reads that item's title; the resulting index must lie
		// within items.
		return (String) ((Map) items.get(NativeVideoActivityForNativeVer2.getNativeAdFlag(activity)
				.calculateShiftedPosition(i))).get("title");
	}

	/**
	 * 获取item数目
	 */
	@Override
	public int getCount() {
		// The row count is not the data size itself but the ad flag's calculateShiftedCount
		// applied to it.
		int obCount = this.items.size();
		return NativeVideoActivityForNativeVer2.getNativeAdFlag(activity).calculateShiftedCount(obCount);
	}

	/**
	 * 获取item
	 */
	@Override
	public Object getItem(int i) {
		// Returns the row's title string rather than its Map, using the same shifted lookup.
		return getStringItem(i);
	}

	/**
	 * 一共有9种view,依次是：0 图文+无广告、 1 大图+广告（视频封面）、 2
	 * 下拉广告、 3 大图+广告（非视频封面）、 4 动画通用样式、 5 动画自定义样式、 6 原生视频样式、 7 原生动画样式、
	 * 8 原生图文样式
	 */
	@Override
	public int getViewTypeCount() {
		// Must cover every value getAdViewType can return, 0 through 8, because ListView requires
		// getItemViewType to stay below this count.
		return 9;
	}

	/**
	 * 获取当前位置view 类型
	 */
	@Override
	public int getItemViewType(int position) {
		// Reads the ad map by the raw list position, without shifting, and a position with no ad
		// gives type 0. Unlike getView, this does not change the activity's current ad.
		NativeAd adObj = (NativeAd) NativeVideoActivityForNativeVer2.getNativeAdMap(activity).get(position);
		if (adObj == null)
			return 0;
		return this.getAdViewType(adObj);
	}

	/**
	 * 创建viewholder
	 * @param covertView
	 * @return
	 */
	private ViewHolder2 createViewHolder(View covertView) {
		// Looks up the icon, title, content and footer views of the plain row layout once, so that
		// later binds can set them directly.
		ViewHolder2 viewholder = new ViewHolder2(this);
		viewholder.iconView = ((ImageView) covertView
				.findViewById(R.id.listIcon));
		viewholder.titleText = ((TextView) covertView
				.findViewById(R.id.listTitle));
		viewholder.descText = ((TextView) covertView
				.findViewById(R.id.listContent));
		viewholder.footerText = ((TextView) covertView
				.findViewById(R.id.listFooter));
		return viewholder;
	}

	/**
	 * 默认图文+无广告的列表样式
	 * 
	 * @param viewholder
	 * @param iconPos
	 * @param resPos
	 */
	private void bindDefaultItem(ViewHolder2 viewholder, int iconPos, int resPos) {

		// draw icon image
		viewholder.iconView.setImageResource(((Integer) NewsResources
				.getDrawableIds().get(Integer.valueOf(iconPos))).intValue());
		// draw content text
		viewholder.titleText.setText(((String) ((Map) items.get(resPos)).get("title"))
				.toString());

		// The icon comes from NewsResources' drawable map keyed by iconPos, and the title and
		// content come from the item Map at resPos; both entries must be non-null strings because
		// toString is called on them.
		viewholder.descText.setText(((String) ((Map) items.get(resPos)).get("content"))
				.toString());
		// draw footer text
		viewholder.footerText.setText(activity.getFooterText().toString());

	}

	/**
	 * 根据当前位置不同，返回不同的view样式
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Set only for plain rows; card rows leave it null and use one of the AdCardN holders
		// declared below.
		ViewHolder2 viewholder = null;
		
		View currentView= null;
		
		// Simple class name of the recycled view's tag, used only in the log line below; it stays
		// empty when there is no recycled view.
		String beforeConvertViewInstance = "";
		if (convertView != null) {
			beforeConvertViewInstance = convertView.getTag().getClass()
					.getSimpleName();
		}

		AdLog.info("", "NativeVideoActivity mywangwu getview position:"
				+ position + "  --------- adFlag:"
				+ NativeVideoActivityForNativeVer2.getNativeAdFlag(activity).isAdPosition(position)
				+ " (convertView == null):" + (convertView == null)
				+ " convertView class:" + beforeConvertViewInstance);

		// Ad positions are decided by the ad flag; every other position takes the plain-row branch
		// further down.
		if (NativeVideoActivityForNativeVer2.getNativeAdFlag(activity).isAdPosition(position)) {

			AdLog.info("",
					"NativeVideoActivity mywangwu getview position:" + position
							+ " 1111 ========= is AdPosition nativeAdMap.size:"
							+ NativeVideoActivityForNativeVer2.getNativeAdMap(activity).size());

			// When the map has an ad at this position it becomes the activity's current ad; when
			// it has none, the current ad left by an earlier call is used for this row.
			NativeAd adObj = (NativeAd) NativeVideoActivityForNativeVer2.getNativeAdMap(activity).get(position);
			if (adObj == null)
				;
			else
				NativeVideoActivityForNativeVer2.setAd(activity, adObj);
			// Only the holder matching adType is assigned, and the binding switch after the
			// create-or-reuse switch reads that same holder.
			AdCard1ViewHolder mAdViewHolder1 = null;
			AdCard2ViewHolder mAdViewHolder2 = null;
			AdCard3ViewHolder mAdViewHolder3 = null;
			AdCard4ViewHolder mAdViewHolder4 = null;
			AdCard5ViewHolder mAdViewHolder5 = null;
			AdCard6ViewHolder mAdViewHolder6 = null;
			AdCard7ViewHolder mAdViewHolder7 = null;
			AdCard8ViewHolder mAdViewHolder8 = null;

			// The type comes from the current ad, not from the map entry directly, so it follows
			// whatever setAd last stored.
			int adType = getAdViewType(NativeVideoActivityForNativeVer2.getCurrentAd(activity));
			if (NativeVideoActivityForNativeVer2.getCurrentAd(activity) != null)
				AdLog.info("",
						"NativeVideoActivity mywangwu getview position:"
								+ position + " 2222 is AdPosition mOneAd:"
								+ NativeVideoActivityForNativeVer2.getCurrentAd(activity).getAdType());

			// With no recycled view, a fresh row is built for the type: 0 inflates the plain
			// layout, 1 to 5 use the bare video view as the row, and 6 to 8 wrap the video view in
			// a native item view.
			if (convertView == null) {
				AdLog.info("",
						"NativeVideoActivity mywangwu getview position:"
								+ position + " 5555 is AdPosition will createBlankAdview convertView == null  type:"
								+ adType);
				switch (adType) {

				case 0:
					currentView = this.inflater.inflate(layoutRes, null);
					viewholder = createViewHolder(currentView);
					currentView.setTag(viewholder);
					break;

				case 1:
					mAdViewHolder1 = new AdCard1ViewHolder(this);
					viewholder = null;
					currentView = bindCard1(mAdViewHolder1);
					break;

				case 2:
					mAdViewHolder2 = new AdCard2ViewHolder(this);
					viewholder = null;
					currentView = bindCard2(mAdViewHolder2);
					break;
				case 3:
					mAdViewHolder3 = new AdCard3ViewHolder(this);
					viewholder = null;
					currentView = bindCard3(mAdViewHolder3);
					break;
				case 4:
					mAdViewHolder4 = new AdCard4ViewHolder(this);
					viewholder = null;
					currentView = bindCard4(mAdViewHolder4);
					break;
				case 5:
					mAdViewHolder5 = new AdCard5ViewHolder(this);
					viewholder = null;
					currentView = bindCard5(mAdViewHolder5);
					break;
				case 6:
					mAdViewHolder6 = new AdCard6ViewHolder(this);
					viewholder = null;
					currentView = bindCard6(mAdViewHolder6);
					AdLog.info(
							"",
							"NativeVideoActivity mywangwu getview 555 position:"
									+ position
									+ " mAdViewHolder6.myview == null:"
									+ (mAdViewHolder6.itemView == null));
					AdLog.info(
							"",
							"NativeVideoActivity mywangwu getview 555 position:"
									+ position + " mAdViewHolder6.adview == null:"
									+ (mAdViewHolder6.adView == null));

					break;
				case 7:
					mAdViewHolder7 = new AdCard7ViewHolder(this);
					viewholder = null;
					currentView = bindCard7(mAdViewHolder7);
					AdLog.info(
							"",
							"NativeVideoActivity mywangwu getview 555 position:"
									+ position
									+ " mAdViewHolder7.myview == null:"
									+ (mAdViewHolder7.itemView == null));
					AdLog.info(
							"",
							"NativeVideoActivity mywangwu getview 555 position:"
									+ position + " mAdViewHolder7.adview == null:"
									+ (mAdViewHolder7.adView == null));
					break;
				case 8:
					mAdViewHolder8 = new AdCard8ViewHolder(this);
					viewholder = null;
					currentView = bindCard8(mAdViewHolder8);
					break;
				}
			} else {// reuse convertview
				AdLog.info("",
						"NativeVideoActivity mywangwu getview position:"
								+ position + " 3333 is AdPosition  convertView != null convertView.getTag.simplename: "
								+ convertView.getTag().getClass().getSimpleName());
				// For a recycled view, a card row is reused only when its tag's simple class name
				// equals the expected holder name and the tag is non-null; otherwise a fresh row
				// is built for the type.
				switch (adType) {					
				case 0:
					// Type 0 reuses the recycled row when it carries a non-null plain-row holder;
					// the cast requires that tag to be a ViewHolder2.
					viewholder = (ViewHolder2) convertView.getTag();
					if (viewholder == null) {
						currentView = this.inflater.inflate(layoutRes, null);
						viewholder = createViewHolder(currentView);
						currentView.setTag(viewholder);
					} else {
						currentView = convertView;
					}
					break;

				case 1:
					// Card rows are matched by comparing the tag's simple class name to a fixed
					// string, and the same pattern repeats for types 2 through 8.
					if (convertView.getTag().getClass().getSimpleName()
							.equals("AdViewHolderCard1")) {
						mAdViewHolder1 = (AdCard1ViewHolder) convertView.getTag();
						if (mAdViewHolder1 == null) {
							mAdViewHolder1 = new AdCard1ViewHolder(this);
							currentView = bindCard1(mAdViewHolder1);
						} else {
							currentView = convertView;// reuse
						}
					} else {
						mAdViewHolder1 = new AdCard1ViewHolder(this);
						currentView = bindCard1(mAdViewHolder1);
					}
					break;
					
				case 2:
					if (convertView.getTag().getClass().getSimpleName()
							.equals("AdViewHolderCard2")) {
						mAdViewHolder2 = (AdCard2ViewHolder) convertView.getTag();
						if (mAdViewHolder2 == null) {
							mAdViewHolder2 = new AdCard2ViewHolder(this);
							currentView = bindCard2(mAdViewHolder2);
						} else {
							currentView = convertView;// reuse
						}
					} else {
						mAdViewHolder2 = new AdCard2ViewHolder(this);
						currentView = bindCard2(mAdViewHolder2);
					}
					break;
					
				case 3:
					if (convertView.getTag().getClass().getSimpleName()
							.equals("AdViewHolderCard3")) {
						mAdViewHolder3 = (AdCard3ViewHolder) convertView.getTag();
						if (mAdViewHolder3 == null) {
							mAdViewHolder3 = new AdCard3ViewHolder(this);
							currentView = bindCard3(mAdViewHolder3);
						} else {
							currentView = convertView;// reuse
						}
					} else {
						mAdViewHolder3 = new AdCard3ViewHolder(this);
						currentView = bindCard3(mAdViewHolder3);
					}
					break;
					
				case 4:
					if (convertView.getTag().getClass().getSimpleName()
							.equals("AdViewHolderCard4")) {
						mAdViewHolder4 = (AdCard4ViewHolder) convertView.getTag();
						if (mAdViewHolder4 == null) {
							mAdViewHolder4 = new AdCard4ViewHolder(this);
							currentView = bindCard4(mAdViewHolder4);
						} else {
							currentView = convertView;// reuse
						}
					} else {
						mAdViewHolder4 = new AdCard4ViewHolder(this);
						currentView = bindCard4(mAdViewHolder4);
					}
					break;
					
				case 5:
					if (convertView.getTag().getClass().getSimpleName()
							.equals("AdViewHolderCard5")) {
						mAdViewHolder5 = (AdCard5ViewHolder) convertView.getTag();
						if (mAdViewHolder5 == null) {
							mAdViewHolder5 = new AdCard5ViewHolder(this);
							currentView = bindCard5(mAdViewHolder5);
						} else {
							currentView = convertView;// reuse
						}
					} else {
						mAdViewHolder5 = new AdCard5ViewHolder(this);
						currentView = bindCard5(mAdViewHolder5);
					}
					break;
				case 6:
					if (convertView.getTag().getClass().getSimpleName()
							.equals("AdViewHolderCard6")) {
						mAdViewHolder6 = (AdCard6ViewHolder) convertView.getTag();
						if (mAdViewHolder6 == null) {
							mAdViewHolder6 = new AdCard6ViewHolder(this);
							currentView = bindCard6(mAdViewHolder6);
						} else {
							AdLog.info("NativeVideoActivity mywangwu getview position:"
									+ position + " 4444 reuse convert AdViewHolderCard6");
							currentView = convertView;// reuse
						}
					} else {
						mAdViewHolder6 = new AdCard6ViewHolder(this);
						currentView = bindCard6(mAdViewHolder6);
					}
					break;
				case 7:
					if (convertView.getTag().getClass().getSimpleName()
							.equals("AdViewHolderCard7")) {
						mAdViewHolder7 = (AdCard7ViewHolder) convertView.getTag();
						if (mAdViewHolder7 == null) {
							mAdViewHolder7 = new AdCard7ViewHolder(this);
							currentView = bindCard7(mAdViewHolder7);
						} else {
							AdLog.info("NativeVideoActivity mywangwu getview position:"
									+ position + " 4444 reuse convert AdViewHolderCard7");
							currentView = convertView;// reuse
						}
					} else {
						mAdViewHolder7 = new AdCard7ViewHolder(this);
						currentView = bindCard7(mAdViewHolder7);
					}
					break;
				case 8:
					if (convertView.getTag().getClass().getSimpleName()
							.equals("AdViewHolderCard8")) {
						mAdViewHolder8 = (AdCard8ViewHolder) convertView.getTag();
						if (mAdViewHolder8 == null) {
							mAdViewHolder8 = new AdCard8ViewHolder(this);
							currentView = bindCard8(mAdViewHolder8);
						} else {
							AdLog.info("NativeVideoActivity mywangwu getview position:"
									+ position + " 4444 reuse convert AdViewHolderCard8");
							currentView = convertView;// reuse
						}
					} else {
						mAdViewHolder8 = new AdCard8ViewHolder(this);
						currentView = bindCard8(mAdViewHolder8);
					}
					break;
				default:
					currentView = convertView;
					break;
				}
			}

			// This second pass fills the row chosen above with content, and it runs for fresh and
			// reused rows alike.
			switch (adType) {
			case 0:
				int resPos = NativeVideoActivityForNativeVer2.getNativeAdFlag(activity)
						.calculateShiftedPosition(position);
				// If the shifted index is 23, iconPos is 23 % 10 = 3, so the icons repeat every
				// ten items.
				int iconPos = resPos % 10;
				bindDefaultItem(viewholder, iconPos, resPos);
				break;
				
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				// bindCard1 to bindCard5 return the video view itself as the row, so for types 1
				// to 5 the row is cast back to NativeAdVideoView and given the current ad and
				// position.
				AdLog.info(
						"",
						"NativeVideoActivity mywangwu getview  position:"
								+ position + " 6666 is AdPosition before setNativeAd and position");				
				((NativeAdVideoView) currentView).setNativeAd(NativeVideoActivityForNativeVer2.getCurrentAd(activity), position);
				break;

			case 6:
				// Types 6 to 8 set the ad on the stored video view and fill the wrapper's text and
				// icon views from the current ad. The title gets the position appended, so a title
				// "Sale" at position 4 shows as "Sale 4".
				mAdViewHolder6.adView.setNativeAd(NativeVideoActivityForNativeVer2.getCurrentAd(activity), position);
				mAdViewHolder6.adView.requestLayout();
				mAdViewHolder6.titleText.setText(NativeVideoActivityForNativeVer2.getCurrentAd(activity).getTitle() + " " + position);
				mAdViewHolder6.descText.setText(NativeVideoActivityForNativeVer2.getCurrentAd(activity).getDesc());
				mAdViewHolder6.ctaText.setText(NativeVideoActivityForNativeVer2.getCurrentAd(activity).getCta());				
				mAdViewHolder6.iconImage.setImageUrl(NativeVideoActivityForNativeVer2.getCurrentAd(activity).getIconPath());	
				break;
			case 7:
				mAdViewHolder7.adView.setNativeAd(NativeVideoActivityForNativeVer2.getCurrentAd(activity), position);
				mAdViewHolder7.adView.requestLayout();
				mAdViewHolder7.titleText.setText(NativeVideoActivityForNativeVer2.getCurrentAd(activity).getTitle() + " " + position);
				mAdViewHolder7.descText.setText(NativeVideoActivityForNativeVer2.getCurrentAd(activity).getDesc());
				mAdViewHolder7.ctaText.setText(NativeVideoActivityForNativeVer2.getCurrentAd(activity).getCta());				
				mAdViewHolder7.iconImage.setImageUrl(NativeVideoActivityForNativeVer2.getCurrentAd(activity).getIconPath());	
				break;
			case 8:
				mAdViewHolder8.adView.setNativeAd(NativeVideoActivityForNativeVer2.getCurrentAd(activity), position);
				mAdViewHolder8.adView.requestLayout();
				mAdViewHolder8.titleText.setText(NativeVideoActivityForNativeVer2.getCurrentAd(activity).getTitle() + " " + position);
				mAdViewHolder8.descText.setText(NativeVideoActivityForNativeVer2.getCurrentAd(activity).getDesc());
				mAdViewHolder8.ctaText.setText(NativeVideoActivityForNativeVer2.getCurrentAd(activity).getCta());				
				mAdViewHolder8.iconImage.setImageUrl(NativeVideoActivityForNativeVer2.getCurrentAd(activity).getIconPath());	
				break;				
			}
		}else {
			// Plain row: inflate when nothing is recycled, reuse only when the tag's simple name
			// is "ViewHolder" and the tag is non-null, and inflate anew otherwise, tagging each
			// new row with its holder.
			if (convertView == null) {
				currentView = this.inflater.inflate(layoutRes, null);
				viewholder = createViewHolder(currentView);
				currentView.setTag(viewholder);
			} else {
				if (convertView.getTag().getClass().getSimpleName()
						.equals("ViewHolder")) {
					viewholder = (ViewHolder2) convertView.getTag();
					if (viewholder == null) {
						currentView = this.inflater.inflate(layoutRes, null);
						viewholder = createViewHolder(currentView);
						currentView.setTag(viewholder);
					} else {
						currentView = convertView;
					}
				} else {
					currentView = this.inflater.inflate(layoutRes, null);
					viewholder = createViewHolder(currentView);
					currentView.setTag(viewholder);
				}
			}
			// This is the same shifted lookup as for type 0 ad rows: the list position becomes a
			// data index, and the index's last decimal digit picks the icon.
			int resPos = NativeVideoActivityForNativeVer2.getNativeAdFlag(activity).calculateShiftedPosition(
					position);
			int iconPos = resPos % 10;
			bindDefaultItem(viewholder,iconPos, resPos);
		}

		return currentView;
	}

	/**
	 * Builds the type 1 row as the activity's video view for the current ad, stores it in the
	 * holder, and tags the view with the holder for the reuse check in getView; bindCard2 to
	 * bindCard5 follow the same steps with their own holder types.
	 */
	private View bindCard1(AdCard1ViewHolder mAdViewHolder1) {
		View newview = null; 
		NativeAdVideoView video = activity.createAdVideoView(NativeVideoActivityForNativeVer2.getCurrentAd(activity));
		newview = video;
		mAdViewHolder1.adView = video;
		video.setTag(mAdViewHolder1);
		return newview;
	}

	private View bindCard2(AdCard2ViewHolder mAdViewHolder2) {
		View newview = null; 
		NativeAdVideoView video = activity.createAdVideoView(NativeVideoActivityForNativeVer2.getCurrentAd(activity));
		newview = video;
		mAdViewHolder2.adView = video;
		video.setTag(mAdViewHolder2);
		return newview;
	}
	
	private View bindCard3(AdCard3ViewHolder mAdViewHolder3) {
		View newview = null; 
		NativeAdVideoView video = activity.createAdVideoView(NativeVideoActivityForNativeVer2.getCurrentAd(activity));
		newview = video;
		mAdViewHolder3.adView = video;
		video.setTag(mAdViewHolder3);
		return newview;
	}
	
	/**
	 * 绑定card view
	 */
	private View bindCard4(AdCard4ViewHolder mAdViewHolder4) {
		View newview = null; 
		NativeAdVideoView video = activity.createAdVideoView(NativeVideoActivityForNativeVer2.getCurrentAd(activity));;
		newview = video;
		mAdViewHolder4.adView = video;
		video.setTag(mAdViewHolder4);
		return newview;
	}
	
	private View bindCard5(AdCard5ViewHolder mAdViewHolder5) {
		View newview = null; 
		NativeAdVideoView video = activity.createAdVideoView(NativeVideoActivityForNativeVer2.getCurrentAd(activity));;
		newview = video;
		mAdViewHolder5.adView = video;
		video.setTag(mAdViewHolder5);
		return newview;
	}

	/**
	 * 绑定原生ad view
	 */
	private View bindCard6(AdCard6ViewHolder mAdViewHolder6) {
		// Builds a native row. The activity creates the video view for the current ad,
		// createNativeItemView wraps it with text and icon views, and those views are found by
		// fixed ids and kept in the holder. The wrapper, not the video view, is returned as the
		// row and carries the holder tag.
		View newview = null; 
		// 绑定广告
		NativeAdVideoView video = activity.createAdVideoView(NativeVideoActivityForNativeVer2.getCurrentAd(activity));
		mAdViewHolder6.adView = video;
		// 设置其他信息
		View myview = NativeVideoActivityForNativeVer2.createNativeItemView(activity, video, NativeVideoActivityForNativeVer2.getCurrentAd(activity));
		mAdViewHolder6.itemView = myview;
		// These ids must match views inside the wrapper; findViewById returns null for any id it
		// does not find.
		mAdViewHolder6.titleText = (TextView)myview.findViewById(100001);
		mAdViewHolder6.descText = (TextView)myview.findViewById(100002);
		mAdViewHolder6.ctaText = (TextView)myview.findViewById(100003);
		mAdViewHolder6.iconImage = (SmartImageView)myview.findViewById(100004);
		myview.setTag(mAdViewHolder6);
		newview = myview;
		return newview;
	}
	
	/**
	 * 绑定原生ad view
	 */
	private View bindCard7(AdCard7ViewHolder mAdViewHolder7) {
		// Same steps as bindCard6, storing the views into a type 7 holder.
		View newview = null; 
		// 绑定广告
		NativeAdVideoView video = activity.createAdVideoView(NativeVideoActivityForNativeVer2.getCurrentAd(activity));
		mAdViewHolder7.adView = video;
		// 设置其他信息
		View myview = NativeVideoActivityForNativeVer2.createNativeItemView(activity, video, NativeVideoActivityForNativeVer2.getCurrentAd(activity));
		mAdViewHolder7.itemView = myview;
		mAdViewHolder7.titleText = (TextView)myview.findViewById(100001);
		mAdViewHolder7.descText = (TextView)myview.findViewById(100002);
		mAdViewHolder7.ctaText = (TextView)myview.findViewById(100003);
		mAdViewHolder7.iconImage = (SmartImageView)myview.findViewById(100004);
		myview.setTag(mAdViewHolder7);
		newview = myview;
		return newview;
	}
	
	/**
	 * 绑定原生ad view
	 */
	private View bindCard8(AdCard8ViewHolder mAdViewHolder8) {
		// Same steps as bindCard6, storing the views into a type 8 holder.
		View newview = null; 
		// 绑定广告
		NativeAdVideoView video = activity.createAdVideoView(NativeVideoActivityForNativeVer2.getCurrentAd(activity));
		mAdViewHolder8.adView = video;
		// 设置其他信息
		View myview = NativeVideoActivityForNativeVer2.createNativeItemView(activity, video, NativeVideoActivityForNativeVer2.getCurrentAd(activity));
		mAdViewHolder8.itemView = myview;
		mAdViewHolder8.titleText = (TextView)myview.findViewById(100001);
		mAdViewHolder8.descText = (TextView)myview.findViewById(100002);
		mAdViewHolder8.ctaText = (TextView)myview.findViewById(100003);
		mAdViewHolder8.iconImage = (SmartImageView)myview.findViewById(100004);
		myview.setTag(mAdViewHolder8);
		newview = myview;
		return newview;
	}
}
