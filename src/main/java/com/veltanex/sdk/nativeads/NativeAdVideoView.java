/*
 * Shows one native ad inside a FrameLayout, either as a video player or as a rotating set of up to
 * three images, depending on whether the ad type contains "VIDEO". The constructor inflates the
 * binder's layout, copies the NativeAd fields, sizes every child from the ad width and builds the
 * view stack. The first dispatchDraw after construction or after setNativeAd refills the data from
 * the current NativeAd, records a draw, registers the view with AdViewManager and, for non-video
 * types, records an impression. loadVideo and stopVideo start or stop playback; loading a video
 * first checks the impression frequency caps and how much of the view is on screen. Click, draw
 * and impression counters are persisted through TrackerService, while JSON arrays of tracking URLs
 * are expanded and queued only after the first draw.
 */
package com.veltanex.sdk.nativeads;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrabex.zyz.downloads.DownloadMgrImpl;
import com.evrabex.zyz.utils.AppUtils;
import com.veltanex.sdk.image.SmartImageView;
import com.veltanex.sdk.video.TextureVideoView;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AdLog;
import unnamed.AdUtils;
import unnamed.VideoFrameHandler;
import unnamed.VideoCompletionListener;
import unnamed.VideoStartAdapter;
import unnamed.VideoPauseListener;
import unnamed.VideoUnpauseListener;
import unnamed.VideoTimeEventListener;
import unnamed.VideoSkipListener;
import unnamed.VideoReplayListener;
import unnamed.VideoStateCallback;
import unnamed.WifiClickListener;
import unnamed.RotateToPortraitListener;
import unnamed.LoadVideoRunnable;
import unnamed.RotateToLandscapeListener;
import unnamed.NotifyDrawRunnable;
import unnamed.NotifyImpressionRunnable;
import unnamed.NotifyClickRunnable;
import unnamed.StopVideoRunnable;
import unnamed.PauseVideoRunnable;
import unnamed.VideoPreparedListener;
import unnamed.VideoErrorListener;
import unnamed.VideoInfoListener;
import unnamed.ProgressCheckRunnable;
import unnamed.VideoClickListener;
import unnamed.TrackStore;
import unnamed.VideoMediaController;
import unnamed.OnVideoPauseListener;
import unnamed.OnVideoReplayListener;
import unnamed.OnVideoUnpauseListener;
import unnamed.OnVideoStartListener;
import unnamed.TimeEventListener;
import unnamed.TrackEvent;
import unnamed.TrackerService;
import unnamed.AdProvider;

/**
 * Holds state for both the video and the image layouts; which fields are filled depends on
 * mAdType, so most view fields stay null for the branch that is not built.
 */
public class NativeAdVideoView extends FrameLayout {
	/**
	 * Nulled by release, after which the tracking helpers that pass it along receive null.
	 */
	public Context context = null;
	/**
	 * Asked in dispatchDraw how many views it holds, and given a SoftReference to this view keyed
	 * by mPosition.
	 */
	private AdViewManager adViewManager;
	private View adView = null;
	
	/**
	 * Container found in the inflated layout by the binder id for "mainvideo"; videoframe is added
	 * inside it and holds the player or image.
	 */
	private FrameLayout mBasevideoframe = null;
	private FrameLayout.LayoutParams mVideoFrameParams = null;
	/**
	 * Used only by CARD_ANIMATION_CUSTOMCARD, whose base frame must be tall enough for the image
	 * plus the pulldown button below it.
	 */
	private FrameLayout.LayoutParams mVideoFramePulldownParams = null;
	public FrameLayout videoframe = null;
	private FrameLayout mMaskFrame = null;
	private FrameLayout.LayoutParams mMaskParams = null;
	private FrameLayout.LayoutParams mVideoviewParams = null;
	private FrameLayout.LayoutParams mCoverImageParams = null;
	/**
	 * Mask rectangle in cell pixels, scaled from the ad's source coordinates by setMaskParams.
	 */
	private int maskx1, maskx2, masky1, masky2;
	private FrameLayout.LayoutParams mVolumeParams = null;
	private FrameLayout.LayoutParams mWifiParams = null;
	private FrameLayout.LayoutParams mTextAdParams = null;
	private FrameLayout.LayoutParams mCoverButtonImageParams = null;
	private FrameLayout.LayoutParams mMediaControllParams = null;
	
	public NativeAd nativeAd = null;

	/**
	 * Passed as slotext to AdUtils.buildTrackingUrl; setBaseControllData overwrites the
	 * constructor value with the ad's bind id.
	 */
	private String mSlotext;
	private String mBkColor;
	public String mSlotid;

	/**
	 * Every layout branch tests this with contains or equals; it stays empty until
	 * setBaseControllData copies the ad type, so that call must come first.
	 */
	private String mAdType = "";
	public String mVideoUrl;
	/**
	 * Filled as the ad's duration in seconds times 1000 and used only to place the quarter-point
	 * tracking keys.
	 */
	private int mDuration = 0;//milliseconds

	/**
	 * Source dimensions, from the cover image when present, else from the video asset; they are
	 * the denominators for the cell height and the mask scaling, so zero values would divide by
	 * zero.
	 */
	private int mVideoWidth = 0;
	private int mVideoHeight = 0;

	/**
	 * The cell is as wide as the ad and keeps the source aspect ratio in its height.
	 */
	public  int mcellWidth = 0;
	public  int mcellHeight = 0;
	private int myAdWidth = 0;
	/**
	 * Used as the visible screen height in the play-visibility test and as the long side when
	 * rotating to full screen.
	 */
	private int mScreenHeight = 0;

	/**
	 * False until the first dispatchDraw sets it; both tracking URL senders return early while it
	 * is false, and setNativeAd clears it so a recycled view refills and pings again.
	 */
	private boolean mAdViewDrawFlag = false;
	/**
	 * Set by release to stop drawImageLunbo from drawing; reFillData clears it.
	 */
	private boolean mReleaseFlag = false;
	/**
	 * List position given by setNativeAd; it is the key under which dispatchDraw registers this
	 * view, and -1 until setNativeAd is called.
	 */
	private int mPosition = -1;
	
	private TrackStore mStorageManager = null;
	private DownloadMgrImpl mDownloadMgr = null;

	public boolean isPortrait = true;

	private TextView txtDesc = null;
	private RelativeLayout nativeRelativeLayout = null;

	public int mReplayCount = 0;
	public int mPlayTotalCount = 0;
	private boolean mFillFlag = true;
	/**
	 * Falls back to a fixed default URL in setControllDataWithVideo when the ad gives none.
	 */
	public  String videoClickThrough = "";

	/**
	 * When the flag is true, rotateSetOrient does nothing, so no rotation starts during scrolling.
	 */
	public void setScrollingFlag(boolean scrollingflag) {
		this.mScrollingFlag = scrollingflag;
	}

	public RelativeLayout mRootLayout = null;
	private boolean mScrollingFlag = false;
	public boolean mRotatingFlag = false;
	/**
	 * The rotation methods set this to the target orientation before animating, so 1 after
	 * rotating back into the cell and 0 after going full screen.
	 */
	public int mRotateOrientation = 1;// 0: landscape
	private SmartImageView mCoverImage = null;
	public FrameLayout mCoverView = null;
	private SmartImageView mCoverButtonImage = null;//pull down button background image for video
	private FrameLayout mCoverButtonView = null;
	// wifi view
	public ImageView mWifiView = null;
	/**
	 * Size of the wifi hint, scaled from the ad width in fillAdViewWithVideo.
	 */
	public int mWifiWidth = 0;
	public int mWifiHeight = 0;
	private Bitmap mWifiBitmap = null;
	// pulldown width,height
	private int mButtonHeight = 0;
	private int mButtonAssetHeight = 0;
	private int mButtonAssetWidth = 0;
	private int topLayoutHeight = 0;
	/**
	 * One twentieth of the screen height, subtracted from the on-screen top when the video is
	 * moved into the root layout.
	 */
	private int mstatusHeight = 0;
	// animation image view
	public SmartImageView mAnimationView = null;
	private TextView mTextAdView = null;
	private int mTextAdHeight = 0;
	private int mTextAdWidth = 0;
	private int txtHeight;

	private int mAnimationWidth = 0;
	private int mAnimationHeight = 0;
	/**
	 * Image URLs for the carousel in order img1, img2, img3, or the single img for non-animation
	 * types; null paths are not added.
	 */
	private List mAnimationPathlist = null;
	public NativeAdListener listener = null;
	
	private Sensor sensor;
	private Handler mHandler;
	public TextureVideoView mVideoView = null;
	public VideoMediaController mMediaController = null;

	/**
	 * Shared by both layouts: the carousel reschedules only while it is true, a video load returns
	 * early when it is already true, and stopVideoInner acts only when it is true.
	 */
	private boolean mIsPausing = false;
	private boolean mIsPlaying = false;
	/**
	 * Set to true the first time the user unmutes and not cleared anywhere in this class; the
	 * tracking senders pass it as the value 1 in every later URL.
	 */
	private boolean mClickUnmuteFlag = false;
	private boolean mTouchFlag = false;
	private int mBasevideoHeight = 0;
	public  WebView mVolumeView = null;// mute and unmute button view
	public  int mVolumeGifWidth = 0;
	public  int mVolumeGifHeight = 0;
	public int mTimeTest;

	// impression, draw ,click event track url String
	private String mTrackDraw = "";
	private String mTrackImp = "";
	private String mTrackClk = "";

	// time event track, key:time in seconds, value:vector of track url lists
	public HashMap timeTrackingEvents = new HashMap();
	// time event keys already registered with mVideoView
	private HashSet mTimeEventKeys = new HashSet();
	/**
	 * Each element is a JSON array string of tracking URLs, sent as a group by pingtrackVec.
	 */
	public Vector startEvents = new Vector();
	public Vector impressionEvents = new Vector();
	public Vector completeEvents = new Vector();
	private Vector muteEvents = new Vector();
	private Vector unmuteEvents = new Vector();
	public Vector pauseEvents = new Vector();
	public Vector resumeEvents = new Vector();
	public Vector skipEvents = new Vector();
	public Vector replayEvents = new Vector();

	/**
	 * JSON object whose keys start, complete, mute, unmute, video_view and the quarter points are
	 * unpacked in setControllDataWithVideo.
	 */
	private String mTrackEventMap = "";

	/**
	 * Index of the carousel image to show next; drawImageLunbo advances it modulo the list size.
	 */
	public int location = 0;

	/**
	 * Carries carousel messages; stopVideoInner, reFillData and release remove what codes 100 and
	 * 200 still have pending.
	 */
	private Handler handlerAnimate = new VideoFrameHandler(this);


	private int videoViewY = 0;
	/**
	 * Scale factor computed in rotateVideoViewPor2Lan for the full-screen animation.
	 */
	Float myratio = 1f;

	public int rotateX = 0;
	public int rotateY = 0;
	private int rotateTranslateY = 0;

	/**
	 * Set once the video view has been moved out of videoframe into the root layout.
	 */
	public boolean mRotatePlayingFlag = false;
	public int rotateCount = 0;

	/**
	 * Posted on a fresh Handler by loadVideoInner and stopVideoInner rather than run inline.
	 */
	private Runnable mloadVideoPlaying = new LoadVideoRunnable(this);
	private Runnable mStopVideoPlaying = new StopVideoRunnable(this);
	private Runnable mPauseVideoPlaying = new PauseVideoRunnable(this);
	
	// listeners
	MediaPlayer.OnPreparedListener mOnVideoPreparedListener = new VideoPreparedListener(this);
	/**
	 * Listener objects are created once per view and reattached by setVideoListener whenever data
	 * is refilled.
	 */
	MediaPlayer.OnErrorListener mOnVideoErrorListener = new VideoErrorListener(this);
	MediaPlayer.OnInfoListener mOnVideoInfoListener = new VideoInfoListener(this);

	/**
	 * Public so collaborating listener classes can schedule or cancel it.
	 */
	public Runnable mCheckProgressTask = new ProgressCheckRunnable(this);
	View.OnClickListener mOnVideoClickListener = new VideoClickListener(this);
	MediaPlayer.OnCompletionListener mOnVideoCompletionListener = new VideoCompletionListener(this);
	/**
	 * Registered only when start or impression URL vectors are non-empty.
	 */
	OnVideoStartListener mOnVideoStartListener = new VideoStartAdapter(this);
	OnVideoPauseListener mOnVideoPauseListener = new VideoPauseListener(this);
	OnVideoUnpauseListener mOnVideoUnpauseListener = new VideoUnpauseListener(this);
	/**
	 * One listener instance serves every time key registered in setVideoListener.
	 */
	TimeEventListener mOnVideoTimeEventListener = new VideoTimeEventListener(this);
	View.OnClickListener mOnVideoSkipListener = new VideoSkipListener(this);
	OnVideoReplayListener mOnVideoReplayListener = new VideoReplayListener(this);

	/**
	 * If nativeAd or viewbinder is null the constructor returns right after super, leaving no
	 * child view and every field at its default.
	 */
	public NativeAdVideoView(Context context, AdViewManager adManager, NativeAd nativeAd, String slotid,
			String slotext, int adWidth,int position,String bkColor, NativeViewBinder viewbinder, NativeAdListener nativeAdListener, boolean fillDataFlag) {
		super(context);
		if (nativeAd == null || viewbinder == null) {
			return;
		}
		this.context = context;
		adViewManager = adManager;
		mFillFlag = fillDataFlag;
		myAdWidth = adWidth;
		// mstatusHeight is derived as one twentieth of this, e.g. 1920 gives 96.
		mScreenHeight = AdUtils.getScreenHeight(this.context);
		mstatusHeight = (mScreenHeight / 20);
		mStorageManager = TrackStore.getInstance(this.context);
		mDownloadMgr = DownloadMgrImpl.getInstance(this.context);
    	mHandler = new Handler();
    	this.nativeAd = nativeAd;
    	mSlotext = slotext;
    	mBkColor = bkColor;
    	mSlotid = slotid;
    	listener = nativeAdListener;
    	
		// The root layout is where rotateVideoViewPor2Lan reparents the video view for full
		// screen.
		mRootLayout = viewbinder.getRootLayout();
		// Color.parseColor throws IllegalArgumentException unless bkColor is a colour string it
		// understands, such as "#RRGGBB".
		this.setBackgroundColor(Color.parseColor(mBkColor));
    	// Inflated without a parent, so the layout's root attributes are not turned into layout
    	// params; addView then uses FrameLayout defaults.
    	this.adView = inflate(context, viewbinder.getAdLayoutId(), null);
	    this.adView.setBackgroundColor(Color.parseColor(mBkColor));
	
		this.addView(adView);
		AdLog.debug("NativeAdVideoView onCreate adView size : " + this.adView.getWidth()+" * " + this.adView.getHeight());
		// call to set feed_video parameter setting
		setBaseControllData();

		// mAdType is only known after setBaseControllData, so this test must follow it.
		if(mAdType.contains("VIDEO")){
			// fill feed_video data
			fillAdViewWithVideo(this.nativeAd, viewbinder); 
		}else {
			// fill animation and default templete ad data
			fillAdViewWithOutVideo(this.nativeAd, viewbinder);
		}

		// Hands the inflated view back to the ad so it can refer to the on-screen layout.
		this.nativeAd.setAdView(this.adView);
	}

	/**
	 * Counts comma-separated millisecond timestamps in impRecord that fall strictly inside today
	 * and inside the current hour, plus the total entries, and returns true when any count reaches
	 * its cap. A null or empty record returns false. For example, with three entries of which two
	 * are today and one in this hour, freqDay 2 returns true while freqDay 3, freqHour 2 and
	 * freqTotal 4 return false.
	 */
	private boolean isFreqExceed(String impRecord, int freqTotal, int freqDay, int freqHour) {
		boolean ret = false;
		if (impRecord == null) {
			return ret;
		}
		if (impRecord.equals("")) {
			return ret;
		}
		
		Long curtime = System.currentTimeMillis();
		// Today's date is formatted and padded to the first and last second of the day, then
		// parsed back to milliseconds below.
		String daydate = AdUtils.getStringFromLong(curtime + "", "yyyy-MM-dd");
		String daydate1 = daydate + " 00:00:00";
		String daydate2 = daydate + " 23:59:59";
		
		String hourdate = AdUtils.getStringFromLong(curtime + "", "yyyy-MM-dd HH:mm:ss");
		// Dropping the last six characters removes ":mm:ss", so "… HH:mm:ss" becomes "… HH:00:00"
		// and "… HH:59:59" for the hour bounds.
		String hourdate1 = hourdate.substring(0, hourdate.length() - 6) + ":00:00";
		String hourdate2 = hourdate.substring(0, hourdate.length() - 6) + ":59:59";
		
		
		long daydiff1 = 0;
		long daydiff2 = 0;
		long hourdiff1 = 0;
		long hourdiff2 = 0;
		// Bounds are parsed with the same pattern they were built with, so the comparisons are in
		// the same local milliseconds as the stored timestamps.
		daydiff1 = Long.valueOf(AdUtils.getLongFromString(daydate1, "yyyy-MM-dd HH:mm:ss"));
		daydiff2 = Long.valueOf(AdUtils.getLongFromString(daydate2, "yyyy-MM-dd HH:mm:ss"));
		hourdiff1 = Long.valueOf(AdUtils.getLongFromString(hourdate1, "yyyy-MM-dd HH:mm:ss"));
		hourdiff2 = Long.valueOf(AdUtils.getLongFromString(hourdate2, "yyyy-MM-dd HH:mm:ss"));

		long tempdate = 0;
		int  tempTotalDirect = 0;
		int day_total = 0;
		int hour_total = 0;
		if (impRecord != null) {
			if (!impRecord.equals("")) {
				String[] directrecords = impRecord.split(",");
				// The total cap counts every entry, whatever its age.
				tempTotalDirect = directrecords.length;
				if (directrecords.length > 0) {
					for (int m = 0; m < directrecords.length; m++) {
						// A non-numeric entry makes Long.valueOf throw NumberFormatException,
						// which is not caught here.
						tempdate=Long.valueOf(directrecords[m]);
						// Comparisons are exclusive, so a timestamp equal to a bound is not
						// counted.
						if (tempdate > daydiff1 && tempdate < daydiff2) {
							day_total++;
						}
						if (tempdate > hourdiff1 && tempdate < hourdiff2) {
							hour_total++;
						}
					}
				}
			}
		}

		AdLog.info("tracelog", "NativeAdVideoView videoprocess isFreqExceed  daydate:" 
				+ daydate + " daydate1:" + daydate1 + " daydate2:" + daydate2 + "---hourdate:" + hourdate +
				" hourdate1:" + hourdate1 + " hourdate2:" + hourdate2);
		AdLog.info("tracelog", "NativeAdVideoView videoprocess isFreqExceed "+
				" freqDay:" + freqDay + " freqHour:" + freqHour + " freqTotal:" + freqTotal +
				"---todayTotal:" + day_total + " curhourTotal:"+ hour_total + " curimptotal:" + tempTotalDirect);

		// Checked in the order day, hour, total; the first cap reached returns true.
		if(day_total >= freqDay){
			AdLog.info("tracelog", "NativeAdVideoView videoprocess isFreqExceed   todayTotal >= freqDay ");
			return true;
		}
		if(hour_total >= freqHour){
			AdLog.info("tracelog", "NativeAdVideoView videoprocess isFreqExceed   curhourTotal >= freqHour ");
			return true;
		}
		if(tempTotalDirect >= freqTotal){
			AdLog.info("tracelog", "NativeAdVideoView videoprocess isFreqExceed  curimptotal >= freqTotal ");
			return true;
		}

		return ret;
	}
	/**
	 * Copies the per-ad values that every later step reads; reFillData calls it again so a swapped
	 * NativeAd replaces them.
	 */
	private void setBaseControllData(){
		mAdType = nativeAd.getAdType();
		mSlotid = nativeAd.getSlotId();
		mSlotext = nativeAd.getBindId();

		videoClickThrough = nativeAd.getClickThrough();
		mTrackEventMap = nativeAd.getTrackEventMap();
		mTrackClk = nativeAd.getTrackClick();
		mTrackImp = nativeAd.getTrackImpression();
		mTrackDraw = nativeAd.getTrackDraw();

		// Seconds to milliseconds, e.g. 15 becomes 15000.
		mDuration = nativeAd.getDuration() * 1000;
	}

	/**
	 * Sets the image size from the ad width, keeping the first image's aspect ratio; for example,
	 * an ad width of 720 with a 640 by 360 asset gives a height of 405.
	 */
	private void setControlDataWithOutVideo(NativeAd nativead){
		// Multiplying by 100 and dividing by 100 leaves the ad width unchanged.
		mAnimationWidth = myAdWidth * 100 / 100;
		
		String path1 = null;
		String path2 = null;
		String path3 = null;
		
		mAnimationHeight=0;
		
		if (mAdType.contains("_ANIMATION")) {
			path1 = nativead.getImageAsset("img1").url;
			path2 = nativead.getImageAsset("img2").url;
			path3 = nativead.getImageAsset("img3").url;
			mAnimationHeight = mAnimationWidth * nativead.getImageAsset("img1").getHeight() / nativead.getImageAsset("img1").getWidth();
		}else {
			path1 = nativead.getImageAsset("img").url;
			mAnimationHeight = mAnimationWidth * nativead.getImageAsset("img").getHeight() / nativead.getImageAsset("img").getWidth();
		}
		
		// The list is rebuilt on every call, so a refill cannot leave paths from the previous ad.
		if (mAnimationPathlist != null && mAnimationPathlist.size() > 0) {
			mAnimationPathlist.clear();
		}
		mAnimationPathlist = new ArrayList();
		if (path1 != null) {
			mAnimationPathlist.add(path1);
		}
		if (path2 != null) {
			mAnimationPathlist.add(path2);
		}
		if (path3 != null) {
			mAnimationPathlist.add(path3);
		}

		// data for custom template
		if (nativead.getImageAsset("coverbutton") != null) {
			mButtonAssetHeight = nativead.getImageAsset("coverbutton").getHeight();
			mButtonAssetWidth = nativead.getImageAsset("coverbutton").getWidth();

			if (mButtonAssetWidth != 0) {
				mButtonHeight = myAdWidth * mButtonAssetHeight / mButtonAssetWidth;
			}
		}
	}
	/**
	 * Computes cell size, pulldown button height and the tracking-event tables for a video ad; it
	 * returns without changing anything when there is no "mainvideo" asset.
	 */
	private void setControllDataWithVideo(NativeAd nativead) {
		if (nativead == null) {
			return;
		}
		if (nativead.getVideoAsset("mainvideo") == null) {
			return;
		}

		mVideoUrl = nativead.getVideoAsset("mainvideo").url;
		if (nativead.getImageAsset("cover") != null) {
			mVideoWidth = nativead.getImageAsset("cover").getWidth();
			mVideoHeight = nativead.getImageAsset("cover").getHeight();
		} else if (nativead.getVideoAsset("mainvideo") != null) {
			mVideoWidth = nativead.getVideoAsset("mainvideo").getWidth();
			mVideoHeight = nativead.getVideoAsset("mainvideo").getHeight();
		}

		mcellWidth = myAdWidth;
		// Integer division keeps the source ratio: ad width 720 with 640 by 360 gives 405.
		mcellHeight = myAdWidth * mVideoHeight / mVideoWidth;
		new Random().nextInt(100);

		// button view
		if (nativead.getImageAsset("coverbutton") != null) {

			mButtonAssetHeight = nativead.getImageAsset("coverbutton").getHeight();
			mButtonAssetWidth = nativead.getImageAsset("coverbutton").getWidth();
			if (mButtonAssetWidth != 0) {
				mButtonHeight = myAdWidth * mButtonAssetHeight / mButtonAssetWidth;
			}
		}

		// All tables are replaced rather than appended to, so calling this again during reFillData
		// does not duplicate tracking URLs.
		timeTrackingEvents = new HashMap();
		startEvents = new Vector();
		impressionEvents = new Vector();
		completeEvents = new Vector();
		muteEvents = new Vector();
		unmuteEvents = new Vector();
		pauseEvents = new Vector();
		resumeEvents = new Vector();
		skipEvents = new Vector();
		replayEvents = new Vector();

		try {
			if (mTrackEventMap != null) {
				if (!mTrackEventMap.equals("")) {
					// A parse failure is caught below and logged, leaving the freshly created
					// vectors empty.
					JSONObject jsonobj = new JSONObject(mTrackEventMap);
					String start = jsonobj.optString("start", "");
					String complete = jsonobj.optString("complete", "");
					String mute = jsonobj.optString("mute", "");
					String unmute = jsonobj.optString("unmute", "");
					// The skip vector is filled from the "video_view" key.
					String skip = jsonobj.optString("video_view", "");
					String quarter1st = jsonobj.optString("first_quarter", "");
					String midpoint = jsonobj.optString("midpoint", "");
					String quarter3rd = jsonobj.optString("third_quarter", "");
					
					startEvents.add(start);
					completeEvents.add(complete);
					muteEvents.add(mute);
					unmuteEvents.add(unmute);
					skipEvents.add(skip);
					// Keys are whole seconds from the start: for 15000 ms the quarter points are
					// 15000/4000 = 3, 15000/2000 = 7 and 45000/4000 = 11. Points that land on the
					// same second share one vector.
					int num = mDuration / 4000;
					Vector vecEvent = (Vector) timeTrackingEvents.get(num);
					if (vecEvent == null) {
						vecEvent = new Vector();
						timeTrackingEvents.put(num, vecEvent);
					}
					vecEvent.add(quarter1st);

					num = mDuration / 2000;
					vecEvent = (Vector) timeTrackingEvents.get(num);
					if (vecEvent == null) {
						vecEvent = new Vector();
						timeTrackingEvents.put(num, vecEvent);
					}
					vecEvent.add(midpoint);
					
					num = mDuration * 3 / 4000;
					vecEvent = (Vector) timeTrackingEvents.get(num);
					if (vecEvent == null) {
						vecEvent = new Vector();
						timeTrackingEvents.put(num, vecEvent);
					}
					vecEvent.add(quarter3rd);
				}
			}
		} catch (Exception e) {
			AdLog.info("","NativeAdVideoView setVideoControllData exception" + e);
		}

		// click through url
		if (videoClickThrough == null) {
			videoClickThrough = "http://www.sample-ads.example";
		} else if (videoClickThrough.equals("")) {
			videoClickThrough = "http://www.sample-ads.example";
		}

	}

	/**
	 * Builds layout params from the cell size: NATIVE types are centred, others sit at the top
	 * centre, each with 3-pixel top and bottom margins. Only the exact type CARD_VIDEO_PULLDOWN
	 * gets a frame tall enough for the button and params for the button itself.
	 */
	private void setParamsWithVideo(){
		// set center;NATIVE: both image ad and video ad
		if (mAdType.contains("NATIVE")) {
			// set native ad layout size of mVideoView
			mVideoviewParams = new FrameLayout.LayoutParams(mcellWidth * 100 / 100, mcellHeight, Gravity.CENTER);
			mVideoviewParams.setMargins(0, 3, 0, 3);// top:3 bottom:3
		}else {
			// set custom template center top for mVideoView
			mVideoviewParams = new FrameLayout.LayoutParams(mcellWidth * 100 / 100, mcellHeight, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			mVideoviewParams.setMargins(0, 3, 0, 3);
		}

		// set mCoverImage layout size
		mCoverImageParams = new FrameLayout.LayoutParams(mcellWidth * 100 / 100, mcellHeight, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		mCoverImageParams.topMargin = 0;
		mCoverImageParams.bottomMargin = 0;

		//set videoframe layout size, mVideoFrameParams use in card-video-pulldown
		if (mAdType.equals("CARD_VIDEO_PULLDOWN")) {
			 mVideoFrameParams = new FrameLayout.LayoutParams(myAdWidth, mcellHeight + mButtonHeight,Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			 mCoverButtonImageParams = new FrameLayout.LayoutParams(myAdWidth * 100 / 100, mButtonHeight, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		}else if (mAdType.contains("NATIVE")) {
			// set total frame layout size of videoframe
			mVideoFrameParams = new FrameLayout.LayoutParams(mcellWidth * 100 / 100, mcellHeight, Gravity.CENTER);
		}else {
			// set total frame layout size of videoframe
			mVideoFrameParams = new FrameLayout.LayoutParams(mcellWidth * 100 / 100, mcellHeight, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		}
		// set mask layout size
		if (mAdType.contains("CARD_VIDEO_GENERAL")) {
			setMaskParams();
		}
	}
	/**
	 * Scales the ad's mask corners from source pixels into cell pixels; with a 720 by 405 cell
	 * over a 640 by 360 source, an x of 64 becomes 72.
	 */
	private void setMaskParams(){
		maskx1 = nativeAd.getMaskX1() * mcellWidth/ mVideoWidth;
		masky1 = nativeAd.getMaskY1() * mcellHeight / mVideoHeight;
		maskx2 = nativeAd.getMaskX2() * mcellWidth / mVideoWidth;
		masky2 = nativeAd.getMaskY2() * mcellHeight / mVideoHeight;
		// if coordinate error from backend info,adjust
		if ((masky2 >= mcellHeight) || (masky1 >= mcellHeight)) {
			int tmp = mcellHeight * masky1 / masky2;
			masky2 = (int) mcellHeight;
			masky1 = (int) tmp * 95 / 100;
			masky2 = masky2 * 95/100;
		}

		// set mask layout size
		mMaskParams = new FrameLayout.LayoutParams(maskx2 - maskx1, masky2 - masky1);
		mMaskParams.gravity = Gravity.TOP | Gravity.LEFT;
		mMaskParams.leftMargin = maskx1;
		mMaskParams.topMargin = masky1;
	}
	/**
	 * Uses the image size from setControlDataWithOutVideo, so that method must run first.
	 */
	private void setParamsWithOutVideo(){
		// set layout size
		if (mAdType.contains("NATIVE")) {
			mVideoFrameParams = new FrameLayout.LayoutParams(mAnimationWidth, mAnimationHeight, Gravity.CENTER);

		}else {
			mVideoFrameParams = new FrameLayout.LayoutParams(mAnimationWidth, mAnimationHeight, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		}

		if (mAdType.equals("CARD_ANIMATION_CUSTOMCARD")) {
			//animation and coverbutton
			mVideoFramePulldownParams = new FrameLayout.LayoutParams(myAdWidth, mAnimationHeight + mButtonHeight,Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			mCoverButtonImageParams = new FrameLayout.LayoutParams(myAdWidth * 100 / 100, mButtonHeight,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		}
	}

	private void drawPullDownButton(){
		if (mAdType.endsWith("CARD_VIDEO_PULLDOWN")) {
		}
	}
	/**
	 * A transparent frame over the video that forwards clicks to the video click listener; its
	 * size and position come from mMaskParams in setLayoutWithVideo.
	 */
	private void drawMaskFrame(){
		// set mMaskFrame beside mVideoView;only used in card-video-general
		mMaskFrame = new FrameLayout(context);
		mMaskFrame.setBackgroundColor(Color.argb(0, 0, 0, 0));// BKColor is transparent
		mMaskFrame.setOnClickListener(this.mOnVideoClickListener);// add mask framelayout listner
		// Children added later are drawn on top, so its place in fillAdViewWithVideo decides which
		// overlays it covers.
		videoframe.addView(mMaskFrame);// add mMaskFrame to total FrameLayout
	}
	/**
	 * Starts the network loads for the cover and pulldown images; each is skipped when its asset
	 * or its view is missing.
	 */
	private void drawContentWithVideo(NativeAd nativead){

		if ((nativead.getImageAsset("cover") != null) && (mCoverImage != null)) {
			mCoverImage.setImageUrl(nativead.getImageAsset("cover").url);// set background picture
		}

		// set custom template picture
		if ((nativead.getImageAsset("coverbutton") != null) && (mCoverButtonImage != null)) {
			mCoverButtonImage.setImageUrl(nativead.getImageAsset("coverbutton").url);// set button view picture
		}
	}
	/**
	 * Shows the first carousel image and resets location to 0 so the carousel restarts from it.
	 */
	private void drawContentWithOutVideo(NativeAd nativead){
		if (mAnimationPathlist.size() >= 1) {
			location = 0 ;
			drawFirstImageAd(location);
		}

		if (nativead.getImageAsset("coverbutton") != null) {
			if (mCoverButtonImage != null) {
				mCoverButtonImage.setImageUrl(nativead.getImageAsset("coverbutton").url);
			}
		}
	}
	/**
	 * Applies the params built by setParamsWithVideo; it needs the video view, cover views and
	 * videoframe to exist, which both callers ensure by checking mVideoView first.
	 */
	private void setLayoutWithVideo(){

		mVideoView.setLayoutParams(mVideoviewParams);
		mCoverImage.setLayoutParams(mCoverImageParams);
		// The cover image and its frame share one params object, so they always have the same
		// size.
		mCoverView.setLayoutParams(mCoverImageParams);
		if (mCoverButtonView != null) {
			mCoverButtonView.setLayoutParams(mCoverButtonImageParams);
		}
		if (mCoverButtonImage != null) {
			mCoverButtonImage.setLayoutParams(mCoverButtonImageParams);
		}
		if (mMaskFrame != null) {
			mMaskFrame.setLayoutParams(mMaskParams);
		}
		videoframe.setLayoutParams(mVideoFrameParams);
	}

	/**
	 * The image and its frame share the same params; only CARD_ANIMATION_CUSTOMCARD gives the base
	 * frame the taller params that include the button.
	 */
	private void setLayoutWithOutVideo(){
		//set params
		mAnimationView.setLayoutParams(mVideoFrameParams);
		videoframe.setLayoutParams(mVideoFrameParams);

		if (mAdType.equals("CARD_ANIMATION_CUSTOMCARD")) {
			mBasevideoframe.setLayoutParams(mVideoFramePulldownParams);
		} else {
			mBasevideoframe.setLayoutParams(mVideoFrameParams);
		}

		if (mCoverButtonImage != null && mCoverButtonView !=null ) {
			mCoverButtonImage.setLayoutParams(mCoverButtonImageParams);
			mCoverButtonView.setLayoutParams(mCoverButtonImageParams);
		}
	}

	/**
	 * Builds the image layout; nothing is created when there are no image paths or the binder has
	 * no container id, and mAnimationView then stays null.
	 */
	private void fillAdViewWithOutVideo(NativeAd nativead, NativeViewBinder viewbinder){
		setControlDataWithOutVideo(nativead);

		int id = 0;
		if (mAnimationPathlist.size() != 0) {
			AdLog.info("","fillAdViewWithOutVideo mAnimationPathlist size:"+mAnimationPathlist.size());

			// get container layout id
			id = viewbinder.getIdForVideoAsset("mainvideo");
			if (id != 0) {
				// setParams
				setParamsWithOutVideo();

				// animation view
				mAnimationView = new SmartImageView(context);

				// The binder id must point to a FrameLayout in the inflated layout, or the cast
				// fails.
				mBasevideoframe = (FrameLayout) this.adView.findViewById(id);
				mBasevideoframe.setBackgroundColor(Color.parseColor(mBkColor));

				videoframe = new FrameLayout(context);
				// add animation view to frame
				videoframe.addView(mAnimationView);
				
				// ad text
				mTextAdView = new TextView(context);
				mTextAdView.setText("广 告");
				// The label is 140/768 of the ad width at a 142:42 ratio, e.g. 720 gives 131 by
				// 38.
				int width = myAdWidth * 140 / 768;
				int height = width * 42 / 142;
				mTextAdWidth = width;
				mTextAdHeight = height;
				mTextAdParams = new FrameLayout.LayoutParams(mTextAdWidth, mTextAdHeight, Gravity.BOTTOM|Gravity.LEFT);
				mTextAdParams.setMargins(15, 5, 5, 10);
				videoframe.addView(mTextAdView, mTextAdParams);

				mBasevideoframe.addView(videoframe);
				
				// NATIVE types take no click listener here; their clicks come in through adClick
				// instead.
				if (!mAdType.contains("NATIVE")) {
					videoframe.setOnClickListener(this.mOnVideoClickListener);
            	}
				// set button view
				if (mAdType.equals("CARD_ANIMATION_CUSTOMCARD")) {
					// button view
					mCoverButtonView = new FrameLayout(context);
					// The button image gets the click listener, so a tap on it counts as an ad
					// click.
					mCoverButtonImage = new SmartImageView(context);
					mCoverButtonImage.setOnClickListener(this.mOnVideoClickListener);// add button view listener
					mCoverButtonView.addView(mCoverButtonImage);
					mBasevideoframe.addView(mCoverButtonView);
				}
				
				// draw content:show pictures from network
				drawContentWithOutVideo(nativead);
				// set layout
				setLayoutWithOutVideo();
			}
		}
	}

	/**
	 * Builds the video layout in a fixed order: data, then params that read the cell size, then
	 * views, listeners, images and finally layout. It does nothing without a container id, a
	 * NativeAd or a "mainvideo" asset.
	 */
	public void fillAdViewWithVideo(NativeAd nativead, NativeViewBinder viewbinder) {
		AdLog.debug("NativeAdVideoView fillAdViewWithVideo ");
		// get container layout id
		int id = viewbinder.getIdForVideoAsset("mainvideo");
		if ((id == 0) || (nativead == null)) {
			return;
		}
		try {
			if (nativead.getVideoAsset("mainvideo") != null) {
				//call to set all parameter
				setControllDataWithVideo(nativead);
				setParamsWithVideo();
				
				//add all views
				mBasevideoframe = (FrameLayout) this.adView.findViewById(id);
				// A fixed grey background shows around the cell before the video or cover draws.
				mBasevideoframe.setBackgroundColor(Color.parseColor("#5a5a5a"));
				videoframe = new FrameLayout(context);
	
				AdLog.info("tracelog","NativeAdVideoView fillAdViewWithVideo cellWidth:" + mcellWidth + " cellHeight:" + 
						mcellHeight + " AdWidth:" + myAdWidth + "*" + mScreenHeight);
				
				// Added first so the volume, wifi, cover, button, mask and label overlays draw
				// above it.
				mVideoView = new TextureVideoView(context);
				videoframe.addView(mVideoView);//add videoview to framelayout
				//set surface callback
				mVideoView.setClickListener(new VideoStateCallback(this));
				
				//create volume mute and unmute view,animation gif picture
				mVolumeView = new WebView(context);
				// Transparent so only the GIF shows; it starts with the closed-volume image and
				// stays hidden until made visible elsewhere.
				mVolumeView.setBackgroundColor(Color.parseColor("#00000000"));
				mVolumeView.loadUrl("file:///android_asset/close_volume.gif");
				
				// Volume icon is 72/768 of the ad width at 32:19, e.g. 720 gives 67 by 39.
				mVolumeGifWidth = (myAdWidth * 72 / 768);
				mVolumeGifHeight = mVolumeGifWidth * 19 / 32;
				mVolumeParams = new FrameLayout.LayoutParams(mVolumeGifWidth, mVolumeGifHeight, Gravity.LEFT);
				int xlr = 20;
				int ytd = 15;
				mVolumeParams.setMargins(xlr, ytd, 5, 5);				
				videoframe.addView(mVolumeView, mVolumeParams);//add mutview to framelayout
				mVolumeView.setVisibility(View.GONE);

				//create wifi hint view
				mWifiView = new ImageView(context);
				// Wifi hint is 160/768 of the ad width at 142:42, e.g. 720 gives 150 by 44.
				mWifiWidth = myAdWidth * 160 /768;
				mWifiHeight = mWifiWidth * 42/142;
				mWifiBitmap = null;
				// If the asset cannot be read the stack trace is printed and the view gets a null
				// bitmap.
				try {
					mWifiBitmap = BitmapFactory.decodeStream(context.getAssets().open("wifi.png"));
				} catch (IOException e) {
					e.printStackTrace();
				}
				mWifiView.setImageBitmap(mWifiBitmap);
				mWifiView.setOnClickListener(new WifiClickListener(this));
				mWifiParams = new FrameLayout.LayoutParams(mWifiWidth, mWifiHeight, Gravity.RIGHT);
				mWifiParams.setMargins(1, 25, 25, 1);
				videoframe.addView(mWifiView, mWifiParams);
				mWifiView.setVisibility(View.GONE);

				mMediaController = new VideoMediaController(context);
				mVideoView.setMediaController(mMediaController);

				// The cover is added after the volume and wifi views, so it hides them as well as
				// the video while it is visible.
				mCoverView = new FrameLayout(context);
				mCoverImage = new SmartImageView(context);
				mCoverView.addView(mCoverImage);
				videoframe.addView(mCoverView);
				// Must follow setControllDataWithVideo, since the start and time listeners are
				// registered only for events already loaded.
				setVideoListener();

				if (mAdType.contains("CARD_VIDEO_PULLDOWN")) {
					// button view
					mCoverButtonView = new FrameLayout(context);
					mCoverButtonImage = new SmartImageView(context);
					mCoverButtonImage.setOnClickListener(mOnVideoClickListener);// add button view listener
					mCoverButtonView.addView(mCoverButtonImage);
					videoframe.addView(mCoverButtonView);
				}
				
				// set mask view for card-video-general
				if (mAdType.contains("CARD_VIDEO_GENERAL")) {
					drawMaskFrame();
				}

				// The assembled frame is attached only after all its children exist.
				mBasevideoframe.addView(videoframe);

				
				// ad text
				mTextAdView = new TextView(context);
				mTextAdView.setText("广 告");
				// The video label uses 160/768 of the ad width, wider than the 140/768 used for
				// images.
				int width = myAdWidth * 160 / 768;
				int height = width * 42 / 142;
				mTextAdWidth = width;
				mTextAdHeight = height;
				mTextAdParams = new FrameLayout.LayoutParams(mTextAdWidth, mTextAdHeight, Gravity.BOTTOM|Gravity.LEFT);
				int bottomOffset = 15;
				// For pulldown types the label is lifted by the button height so it sits above the
				// button.
				if (mAdType.contains("CARD_VIDEO_PULLDOWN")) {// cardvideopulldown
					bottomOffset += mButtonHeight;
				}
				mTextAdParams.setMargins(25, 5, 5, bottomOffset);
				videoframe.addView(mTextAdView, mTextAdParams);
				AdLog.error("NativeAdVideoView ","fillAdViewWithVideo guanggao Textsize:" + mTextAdView.getTextSize());

				//draw content:show pictures from network
				drawContentWithVideo(nativead);
				//set layout
				setLayoutWithVideo();
			}
		}catch(ClassCastException cast) {
			// Only a ClassCastException, such as the container not being a FrameLayout, is caught
			// and logged.
			AdLog.error("NativeAdVideoView fillAdViewWithVideo exception "+cast);
		}

	}

	/**
	 * Loads the image at index; an index past the end, a missing list or a missing image view is
	 * ignored.
	 */
	private void drawFirstImageAd(int index) {

		String path = null;
		if (mAnimationPathlist != null) {
			if (index < mAnimationPathlist.size()) {
				path = (String) mAnimationPathlist.get(index);
			}
		}
		if (mAnimationView != null && path != null) {
			mAnimationView.setImageUrl(path);
		}
	}

	/**
	 * Draws the image at index and, when there is more than one image and playback is on, advances
	 * location and queues message 100 on handlerAnimate after 2000 ms. With three images, location
	 * 2 wraps to 0. Nothing is drawn or queued after release.
	 */
	public final void drawImageLunbo(int index) {

		int size = mAnimationPathlist.size();
		AdLog.info("","NativeAdVideoView handlerAnimate drawImageLunbo index:"+index+" mAnimationPathlist:"+size);

		if (!mReleaseFlag) {
			drawFirstImageAd(index);
			AdLog.info("","NativeAdVideoView handlerAnimate drawImageLunbo mAnimationView.size:"+mAnimationView.getWidth() + " mIsPlaying:" + mIsPlaying);
			if (mAnimationPathlist.size() > 1 && mIsPlaying) {
				location = (location + 1) % mAnimationPathlist.size();
				// schedule the next picture
				Message msg = new Message();
				msg.what = 100;
				handlerAnimate.sendMessageDelayed(msg, 2000);
			}
		}

	}
	
	/**
	 * For animation types it marks playing and restarts the carousel at 0. For video types it
	 * returns without playing when already playing, when there is no player, when a frequency cap
	 * is reached, when the view has no height or when too little of it is on screen; otherwise it
	 * marks playing and posts the load runnable.
	 */
	protected void loadVideoInner() {
		if (mAdType.contains("ANIMATION")) {
			mIsPlaying = true;
			AdLog.info("NativeAdVideoView","NativeAdVideoView loadVideoInner handlerAnimate 0000"+" location:"+location );
			// START FROM POSTION 0
			location = 0;

			// load and draw image
			drawImageLunbo(location);
		}else if (mAdType.contains("VIDEO")) {
			// current playing, no need to load again
			if (mIsPlaying) {
				return;
			}

			if (mVideoView == null) {
				return;
			}
			int freqDay = nativeAd.getFreqDay();
			int freqHour = nativeAd.getFreqHour();
			int freqTotal = nativeAd.getFreqTotal();
			AdLog.info("NativeAdVideoView", "NativeAdVideoView loadVideoInner  1111 videoprocess mSlotid:" + mSlotid);
			// Frequency caps are checked only when a slot id is set.
			if (mSlotid != null && !mSlotid.equals("")) {
				long time0 = System.currentTimeMillis();
				String impRecord = nativeAd.getImpRecord();

				AdLog.info("NativeAdVideoView", "NativeAdVideoView loadVideoInner mytracelog 2222 frequency timecost:" +
						(System.currentTimeMillis() - time0)  + " total: " + freqTotal + " day:" + freqDay + " hour:" + freqHour +
						" impRecord:" + impRecord);
				if(isFreqExceed(impRecord, freqTotal, freqDay, freqHour)){
					return;
				}
			}			
			AdLog.info("tracelog", "NativeAdVideoView loadVideoInner  22-33 (mVideoView != null)" + (mVideoView != null));
			if (mVideoView != null) {
				// play only if enough of the view is on screen
				boolean canplay = false;
				float y = 0;
				float h = 0;
				float ratio = 0f;
				float screenHeight = mScreenHeight;
				// This local array shadows the carousel field of the same name.
				int[] location = new int[2] ;
				mVideoView.getLocationOnScreen( location ) ;//返回当前视图在屏幕中的绝对位置
				y = location[1];
				h = mVideoView.getHeight();
				
				// A zero height means the view has not been laid out yet, so visibility cannot be
				// judged.
				if (0 == h) {
					return;
				}
				float ry = (y + h);
				float rh = h;
				
				// Fully on screen plays at once; otherwise more than 35% must show. For a screen
				// of 1920 and a view 405 tall, a top at 1700 shows 220/405 = 0.54 and plays, while
				// a top at -300 shows 105/405 = 0.26 and does not.
				if (ry >= 0 && y >= 0 && y <= screenHeight && ry <= screenHeight ) {
					canplay = true;
				}else if (y >= 0 && y <= screenHeight ) {
					ratio = (screenHeight - y) / rh;
					if (ratio <= 1 && ratio > 0.35f) {
						canplay = true;
					}else {
						canplay = false;
					}
				}else if (ry >= 0 && (ry <= screenHeight)) {
					ratio = ry / rh;
					if (ratio > 0.35f) {
						canplay = true;
					}else {
						canplay = false;
					}
				}
				
				AdLog.info("tracelog","NativeAdVideoView loadVideoInner  3333 canplay:" + canplay + "" +
						" viewTop:" + y + " viewHeight :" + h + " displayHeight:" + screenHeight + 
						" ratio:" + ratio + " canplay:" + canplay);
			

				if (canplay) {
					// Marking playing before posting makes a repeated call return early instead of
					// queuing a second load.
					setPlaying(true);
					mReplayCount = 0;
					// Handler() binds to the calling thread's Looper, so this must be called on a
					// thread that has one.
					new Handler().post(mloadVideoPlaying);
				}
			}
		}
	}
	
	/**
	 * Clears the playing flag and pending carousel messages, then posts the stop runnable; it does
	 * nothing when not playing.
	 */
	protected void stopVideoInner() {
		if (mIsPlaying) {
			setPlaying(false);
			if (handlerAnimate != null) {
				handlerAnimate.removeMessages(100);
				handlerAnimate.removeMessages(200);
			}
			new Handler().post(mStopVideoPlaying);
		}
	}
	/**
	 * Reloads everything from the current nativeAd, which setNativeAd may have replaced, and
	 * reuses the existing views. Playback is stopped first, then data, listeners, params, images
	 * and layout are reapplied in the same order as the first build. The cover is shown again so
	 * the new ad's cover hides the player until it plays.
	 */
	private void reFillData() {
		mReplayCount = 0;
		mPlayTotalCount = 0;
		
		mReleaseFlag = false;//for reload ad video
		AdLog.info("tracelog", "NativeAdVideoView reFillData adtype:" + nativeAd.getAdType() + " totaldraw:" + nativeAd.getTotalDraw()
				+ " reqsuccess:" + nativeAd.getTotalReqSuccess() + " position:" + mPosition);
		mFillFlag = true;
		stopVideoInner();
		
		//call to set all parameter
		setBaseControllData();
		
		if(mAdType.contains("VIDEO")){
			if (mVideoView != null) {
				// for reload, set video data
				setControllDataWithVideo(nativeAd);
				setVideoListener();
				
				setParamsWithVideo();
				drawContentWithVideo(nativeAd);
	
				setLayoutWithVideo();
				
				if (mCoverView != null) {
					mCoverView.setVisibility(View.VISIBLE);
				}
			}
		 }else{
			 setControlDataWithOutVideo(nativeAd);
			 setParamsWithOutVideo();
			 drawContentWithOutVideo(nativeAd);
			 if (mAnimationView != null) {
				 setLayoutWithOutVideo();
			 }
			 
			 // Removes carousel messages queued for the previous ad's images.
			 if (handlerAnimate != null) {
				 handlerAnimate.removeMessages(100);
				 handlerAnimate.removeMessages(200);
			 }
		 } 

	}
	
	/**
	 * Sets the release flag so the carousel stops drawing, frees the wifi bitmap and the player,
	 * cancels carousel messages and drops references to the context, managers and child views.
	 */
	protected void release() {
		mReleaseFlag = true;
		if (mWifiBitmap != null && !mWifiBitmap.isRecycled()) {
			mWifiBitmap.recycle();
			mWifiBitmap = null;
		}
		if (mVideoView != null) {
			mVideoView.release(true);
			mVideoView = null;
		}
		
		if (handlerAnimate != null) {
			handlerAnimate.removeMessages(100);
			handlerAnimate.removeMessages(200);
		}
		context = null;
		mDownloadMgr =null;
		mStorageManager = null;
		
		//release SmartImageView resource
		if(mCoverImage != null){
			mCoverImage = null;
		}
		if(mCoverButtonImage != null){
			mCoverButtonImage = null;
		}
		if (mAnimationView != null) {
			mAnimationView = null;
		}
		if (mWifiView != null) {
			mWifiView = null;
		}
		releaseLayout();
	}
	/**
	 * Drops references only; the views are not removed from their parents here.
	 */
	private void releaseLayout(){
		mCoverView = null;
		mCoverButtonView = null;
		mVolumeView = null;
		mMediaController = null;
		mBasevideoframe = null;
		videoframe = null;
		mMaskFrame = null;
		mRootLayout = null;
	}	
	protected int getPosition() {
		return mPosition;
	}

	/**
	 * Accepts the new ad only when its type matches the current one, because the views were built
	 * for that type; it then clears the draw flag so the next dispatchDraw refills and tracks
	 * again. A different type returns false and leaves the view unchanged.
	 */
	public boolean setNativeAd(NativeAd nativeAd, int newPosition) {
		boolean ret = false;
		if (this.nativeAd.getAdType().equals(nativeAd.getAdType())) {
			this.nativeAd = nativeAd;
			mAdViewDrawFlag = false;
			AdLog.info("","NativeAdVideoView setNativeAd mytracelog mAdViewDrawFlag:" + mAdViewDrawFlag);
			mPosition = newPosition;
			ret = true;
		}
		return ret;
	}

	public boolean isNative() {
		return mAdType.contains("NATIVE");
	}

	public String getTitle() {
		return nativeAd.getTitle();
	}

	public String getDesc() {
		String desc = nativeAd.getDesc();
		return desc;
	}

	public String getCta() {
		String cta = nativeAd.getCta();
		return cta;
	}
	
	public String getIconPath() {
		return nativeAd.getIconPath();
	}

	public int getIconHeight() {
		return nativeAd.getIconHeight();
	}
	
	public String getAdType() {
		return mAdType;
	}

	public boolean getPlaying() {
		return mIsPlaying;
	}

	/**
	 * Final, and the only setter of the flag that load, stop and the carousel check.
	 */
	public final void setPlaying(boolean isplaying) {
		mIsPlaying = isplaying;
	}

	public void loadVideo() {
		loadVideoInner();
	}
	
	public void stopVideo() {
		stopVideoInner();
	}

	/**
	 * Attaches the player listeners and one time listener per tracking second. mTimeEventKeys is
	 * never cleared, so a second is registered only once across refills; for example, after keys
	 * 3, 7 and 11, a 30-second ad adds 15 and 22 while 7 is skipped.
	 */
	private void setVideoListener() {
		mVideoView.setOnPreparedListener(mOnVideoPreparedListener);
		mVideoView.setOnCompletionListener(mOnVideoCompletionListener);
		mVideoView.setOnErrorListener(mOnVideoErrorListener);
		mVideoView.setOnInfoListener(mOnVideoInfoListener);

		// The start callback is attached only when there is something for it to report.
		if (!startEvents.isEmpty() || !impressionEvents.isEmpty()) {
			mVideoView.setPlaybackCallback(mOnVideoStartListener);
		}

		Iterator iter = timeTrackingEvents.keySet().iterator();
		if (!timeTrackingEvents.isEmpty()) {
			while (iter.hasNext()) {
				// Keys were stored as autoboxed ints, so the Integer cast and unboxing hold.
				int k = (Integer) iter.next();
				if (mTimeEventKeys.add(k)) {
					mVideoView.addOnTimeEventListener(k, mOnVideoTimeEventListener);
				}
			}
		}
	}

	/**
	 * Only NATIVE types forward outside clicks, since other types get their click listener on the
	 * view itself.
	 */
	public void adClick(View view) {
		if (isNative()) {
			mOnVideoClickListener.onClick(view);
		}
	}

	/**
	 * Adds one to the stored click count, queues that value for the ad's provider row keyed by its
	 * id, then sends the click tracking URLs. Nothing happens without a slot id, and the URLs go
	 * out only after the first draw.
	 */
	public final void pingClick() {
		if (mSlotid == null || mSlotid.equals("")) {
			return;
		}
		
		long time0 = System.currentTimeMillis();
		int tempTotalDirect = nativeAd.getTotalClick();
		tempTotalDirect++;
		AdLog.info("NativeAdVideoView", "NativeAdVideoView pingclick getTotalTongjiCountByAdid timecost:"
				+ (System.currentTimeMillis() - time0));
		
		nativeAd.setTotalClick(tempTotalDirect);
		ContentValues values = new ContentValues();
		values.put("adtotalclick", tempTotalDirect);
		Uri uri = ContentUris.withAppendedId(AdProvider.getContentUri(context), nativeAd.getId());
		TrackEvent evt = new TrackEvent();
		evt.uri = uri;
		evt.values = values;
		evt.description = " totalclick:" + tempTotalDirect;
		evt.eventType = "nativeAdVideoView totalClick pingClick";
		TrackerService.setContext(context);
		TrackerService.enqueue(evt);
		pingtrackStr("click", mTrackClk);


	}

	public final void notifyAdClicked() {
		if (listener != null) {
			// Posted on mHandler, which is bound to the thread that ran the constructor.
			mHandler.post(new NotifyClickRunnable(this));
		}
	}

	/**
	 * Same pattern as pingClick for the draw count; draw URLs are sent only when the ad has some.
	 */
	private void pingDraw() {
		if (mSlotid == null || mSlotid.equals("")) {
			return;
		}
		ContentValues values = new ContentValues();
		long time0 = System.currentTimeMillis();
		int tempTotalDirect = nativeAd.getTotalDraw();
		tempTotalDirect++;
		AdLog.info("NativeAdVideoView", "NativeAdVideoView pingdraw getTotalTongjiCountByAdid timecost:"
				+ (System.currentTimeMillis() - time0));	
		AdLog.info("NativeAdVideoView", "NativeAdVideoView pingDraw slotid:" + mSlotid + " tempTotalDirect:" + tempTotalDirect);
		nativeAd.setTotalDraw(tempTotalDirect);
		values.put("adtotaldraw", tempTotalDirect);
		Uri uri = ContentUris.withAppendedId(AdProvider.getContentUri(context), nativeAd.getId());
		TrackEvent evt = new TrackEvent();
		evt.uri = uri;
		evt.values = values;
		evt.description = " totaldraw:" + tempTotalDirect;
		evt.eventType = "nativeAdVideoView totalDraw on dispatchDraw";
		TrackerService.setContext(context);
		TrackerService.enqueue(evt);

		if (mTrackDraw != null && !mTrackDraw.equals("")) {
			pingtrackStr("draw", mTrackDraw);
		}

	}
	
	public final void notifyImpression() {
		if (listener != null) {
			mHandler.post(new NotifyImpressionRunnable(this));
		}
	}
	/**
	 * Appends the current time to the impression record that isFreqExceed reads, so "" becomes "t"
	 * and "t1" becomes "t1,t". The stored total becomes the larger of the record's entry count and
	 * the old total plus one: three entries with an old total of 5 give 6, with an old total of 1
	 * they give 3. Record, total and last-view time are queued together.
	 */
	public final void pingImpression() {
		if (mSlotid == null || mSlotid.equals("")) {
			return;
		}
		ContentValues values = new ContentValues();
		long curtime = System.currentTimeMillis();
		values.put("adlastview", curtime);

		long time0 = System.currentTimeMillis();
		// get impression record
		String impRecord = nativeAd.getImpRecord();

		AdLog.info("NativeAdVideoView", "NativeAdVideoView pingimpression getRecordImpression timecost:"
				+ (System.currentTimeMillis() - time0));
		if (impRecord == null) {
			impRecord = "";
		}
		if (impRecord.equals("")) {
			impRecord = curtime + "";
		} else {
			impRecord = impRecord + "," + curtime;
		}
		// set impression record
		nativeAd.setImpRecord(impRecord);

		values.put("adimprecord", impRecord);
		long time2 = System.currentTimeMillis();
		int tempTotalDirect = nativeAd.getTotalImpression();
		tempTotalDirect++;
		AdLog.info("NativeAdVideoView", "NativeAdVideoView pingimpression getTotalTongjiCountByadid timecost:"
				+ (System.currentTimeMillis() - time2));
		String[] directrecords = impRecord.split(",");
		int tempTotal = directrecords.length;
		if (tempTotal < tempTotalDirect) {
			tempTotal = tempTotalDirect;
		}
		AdLog.info("NativeAdVideoView", "NativeAdVideoView pingImpression slotid:" + mSlotid + "  impRecord:" + impRecord
				+ " tempTotal:" + tempTotal + " tempTotalDirect:" + tempTotalDirect);
		nativeAd.setTotalImpression(tempTotal);

		values.put("adtotalimpression", tempTotal);//set the real total

		Uri uri = ContentUris.withAppendedId(AdProvider.getContentUri(context), nativeAd.getId());
		TrackEvent evt = new TrackEvent();
		evt.uri = uri;
		evt.values = values;
		evt.description = " totalimpression:" + tempTotal;
		evt.eventType = "nativeAdVideoView totalImpression onVideoStart or dispatchDraw";
		TrackerService.setContext(context);
		TrackerService.enqueue(evt);
		pingtrackStr("impression", mTrackImp);
	}
	/**
	 * Both wrappers pass straight through to the senders below.
	 */
	private void pingtrackStr(String event, String s) {
		pingtrackStrInRun(event, s);
	}
	public final void pingtrackVec(String event, Vector vec) {
		pingtrackVecInRun(event, vec);
	}
	/**
	 * Parses s as a JSON array of URLs and queues each after AdUtils.buildTrackingUrl adds the
	 * mute flag, the duration in seconds, the percent played, slotext and the slot id. With a
	 * duration of 15000 ms at position 6000, the percent is 40 and the duration 15. It returns
	 * early without a slot id or before the first draw, and queues nothing after release clears
	 * mStorageManager.
	 */
	private void pingtrackStrInRun(String event, String s) {
		if (mSlotid == null || mSlotid.equals("") || !mAdViewDrawFlag) {
			return;
		}

		long addedTime = System.currentTimeMillis();

		boolean muteFlag = mClickUnmuteFlag ? true : false;
		String slotext = mSlotext;
		int duration = 0;
		int progress = 0;
		int percent = 0;
		int ms_duration = 0;
		if (mVideoView != null) {
			duration = mVideoView.getDuration();
			progress = mVideoView.getCurrentPosition();
		}

		// The guard keeps the percent at 0 when the player has no duration or position, avoiding
		// division by zero.
		if (duration > 0 && progress > 0) {
			percent = progress * 100 / duration;
		}
		ms_duration = duration / 1000;

		if (s == null) {
			return;
		}
		if (s.equals("")) {
			return;
		}

		// One bad entry stops the rest of this array; the exception is only logged.
		try {
			JSONArray vec = new JSONArray(s);

			for (int i = 0; i < vec.length(); i++) {
				String url = vec.getString(i);

				url = AdUtils.buildTrackingUrl(url, muteFlag ? 1 : 0, ms_duration, percent, slotext,
						mSlotid, context);

				if (!url.equals("")) {
					TrackEvent evt = new TrackEvent();
					// pingFirst records whether the network was available when the event was
					// queued.
					if (AppUtils.isNetworkAvailable(context)) {
						evt.pingFirst = true;
					}else {
						evt.pingFirst = false;
					}
					evt.useLocalDb = false;

					evt.url = url;
					evt.timestamp = addedTime;
					evt.eventType = event;
					evt.sourceId = nativeAd.getAdId();

					if (mStorageManager != null) {
						TrackerService.setCallback(mStorageManager);
						TrackerService.enqueue(evt);
					}
				}
			}
		} catch (Exception e) {
			AdLog.info("", "NativeAdVideoView pingtrackStr " + event + " exception " + e.toString());
		}
	}
	/**
	 * Same as the string variant, but each vector element is its own JSON array string, so every
	 * URL of every element is queued with the same timestamp.
	 */
	private void pingtrackVecInRun(String event, Vector vec) {
		if (mSlotid == null || mSlotid.equals("") || !mAdViewDrawFlag) {
			return;
		}

		long addedTime = System.currentTimeMillis();

		boolean muteFlag = mClickUnmuteFlag ? true : false;
		String slotext = mSlotext;
		int duration = 0;
		int progress = 0;
		int percent = 0;
		int ms_duration = 0;
		if (mVideoView != null) {
			duration = mVideoView.getDuration();
			progress = mVideoView.getCurrentPosition();
		}
		if (duration > 0 && progress > 0) {
			percent = progress * 100 / duration;
		}
		ms_duration = duration / 1000;

		if (vec == null) {
			return;
		}
		try {
			for (int j = 0; j < vec.size(); j++) {
				// Elements must be Strings; anything else throws here and is caught below.
				JSONArray jarray = new JSONArray((String) vec.get(j));

				for (int i = 0; i < jarray.length(); i++) {
					String url = jarray.getString(i);
					url = AdUtils.buildTrackingUrl(url, muteFlag ? 1 : 0, ms_duration, percent, slotext,
							mSlotid, context);

					if (!url.equals("")) {
						TrackEvent evt = new TrackEvent();
						if (AppUtils.isNetworkAvailable(context)) {
							evt.pingFirst = true;
						}else {
							evt.pingFirst = false;
						}
						evt.useLocalDb = false;
						evt.url = url;
						evt.timestamp = addedTime;
						evt.eventType = event;
						evt.sourceId = nativeAd.getAdId();

						if (mStorageManager != null) {
							TrackerService.setCallback(mStorageManager);
							TrackerService.enqueue(evt);
						}
					}
				}
			}
		} catch (Exception e) {
			AdLog.info("", "NativeAdVideoView pingtrackVec track " + event + " exception " + e.toString());
		}
	}

	/**
	 * The first draw after construction or setNativeAd does the setup and tracking once, then
	 * drawing continues normally.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		AdLog.info("NativeAdVideoView", "NativeAdVideoView mytracelog dispatchDraw ?????????????? position: " + mPosition
				+ " mAdViewDrawFlag:" + mAdViewDrawFlag + " canvas:" + canvas.toString());
		
		if(!mAdViewDrawFlag) {
			AdLog.info("NativeAdVideoView", "NativeAdVideoView mytracelog dispatchDraw only once ++++++++++++++++++++++++ before reFill position: " + mPosition);
			// The flag is set before reFillData and the pings so the tracking senders pass their
			// draw check and a later draw does not repeat this block.
			mAdViewDrawFlag = true;
			reFillData();
			
			// Autoplay is started here only when the manager holds no views yet, before this view
			// registers itself below.
			if (adViewManager.getAdViewMapSize() == 0) {
				loadVideoInner();
			}
			
			pingDraw();
			notifyDraw();
			adViewManager.addAdView(mPosition, new SoftReference<NativeAdVideoView>(this));
			// Non-video ads record their impression on first draw; video types do not do it here.
			if (!mAdType.contains("VIDEO")) {
				pingImpression();
				notifyImpression();
			}
		}

		// Always called, so children draw whether or not the setup ran.
		super.dispatchDraw(canvas);
	}
	
	private void notifyDraw() {
		if (listener != null) {
			mHandler.post(new NotifyDrawRunnable(this));
		}
	}
	
	/**
	 * Picks the rotation that toggles the current orientation, and does nothing while scrolling.
	 */
	private void rotateSetOrient() {
		if (!mScrollingFlag) {
			if (mRotateOrientation == 0) {// 0:landscape
				rotateVideoViewLan2Por();
			}else if (mRotateOrientation == 1) {
				rotateVideoViewPor2Lan();
			}
		}
	}


	public final void rotateVideoView() {
	}

	//landscape video view in full screen-->portrait video view in cell
	private void rotateVideoViewLan2Por() {
		if (!mRotatingFlag) {
			mRotateOrientation = 1;
			//add  rotate listener
			RotateToLandscapeListener muitl = new RotateToLandscapeListener(this);
			mVideoView.animate().setListener(muitl);
			// Derived from the stored top position and the vertical centring offset of the cell.
			rotateTranslateY = rotateY- (mScreenHeight - mcellHeight)/2;

			mVideoView.animate().translationY(0).setDuration(500).start();
			mVideoView.animate().rotationBy(-90).setDuration(500).start();
			mVideoView.animate().scaleX(1f).setDuration(500).start();
			mVideoView.animate().scaleY(1f).setDuration(500).start();
		}
	}

	//portrait video view in cell-->landscape video view in full screen
	private void rotateVideoViewPor2Lan() {
		if (!mRotatingFlag) {
			mRotateOrientation = 0;
			if (mRootLayout != null) {
				int current = mVideoView.getCurrentPosition();

				videoframe.removeView(mVideoView);
				videoframe.removeView(mVolumeView);
				videoframe.removeView(mWifiView);

				int[] location = new int[2];
				videoframe.getLocationOnScreen(location);

				rotateX = location[0];
				rotateY = location[1] - (mstatusHeight);
				videoViewY = location[1];

				RelativeLayout.LayoutParams l = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				l.topMargin = rotateY;
				l.leftMargin = rotateX;

				l.addRule(14, -1);  
				mRootLayout.addView(mVideoView, l);
				mRotatePlayingFlag = true;

				// Playback restarts after reparenting and the saved position is restored so the
				// video continues where it was.
				mVideoView.start();
				mVideoView.seekTo(current);
			}

			float videowidth = nativeAd.getVideoAsset("mainvideo").getWidth();
			float videoheight = nativeAd.getVideoAsset("mainvideo").getHeight();
			Float myratio1 = 0.0f;
			Float myratio2 = 0.0f;
			myratio = 0.0f;
			// The scale is the larger of screen height over video width and ad width over video
			// height; asset sizes are used in this branch, measured view sizes otherwise. With a
			// 1920 screen, a 1080 ad width and a 640 by 360 asset, 2073600 ≥ 1228800, both ratios
			// are 3.0 and the scale is 3.0.
			if (1080 * mScreenHeight >= 1920f  * videowidth) {
				myratio1 = 1f * mScreenHeight / videowidth;
				myratio2 = 1f * myAdWidth / videoheight;
				myratio = 0f;
			}else {
				myratio1 = 1f * mScreenHeight / mVideoView.getWidth();
				myratio2 = 1f * myAdWidth / mVideoView.getHeight();
				myratio = 0f;
			}


			myratio = (myratio1 > myratio2) ? myratio1 : myratio2;
			String s = "mScreenHeight:"+mScreenHeight + " myAdWidth:"+myAdWidth + "  mVideoView.width:"+mVideoView.getWidth() + "  mVideoView.height:"+mVideoView.getHeight() + " videowidth:"+ videowidth
					         +" myratio:"+myratio + " myratio1:"+myratio1+" myratio2:"+myratio2;
			RotateToPortraitListener muitl = new RotateToPortraitListener(this);
			mVideoView.animate().setListener(muitl);
			mVideoView.animate().rotationBy(90).setDuration(1000).start();
			// Offset that puts the cell at the vertical centre of the screen, e.g. a 1920 screen,
			// 405 cell and top 600 give 757 - 600 = 157.
			rotateTranslateY = (mScreenHeight - mcellHeight)/2 - videoViewY;
			mVideoView.animate().translationY(rotateTranslateY * 1f).setDuration(1000).start();
			mVideoView.animate().scaleX(myratio).setDuration(1000).start();
			mVideoView.animate().scaleY(myratio).setDuration(1000).start();
		}
	}

	/**
	 * Toggles a mute flag kept statically on DownloadMgrImpl, so the state is shared by every
	 * view. Muting silences the player, sends the mute URLs and shows the closed icon; unmuting
	 * restores volume, sets mClickUnmuteFlag so this and later tracking URLs carry 1, sends the
	 * unmute URLs and shows the open icon.
	 */
	public final void adjustMusicVolume() {
		if (!DownloadMgrImpl.getMuteFlag()) {
			mVideoView.mute();
			DownloadMgrImpl.setMuteFlag(true);

			pingtrackVec("mute", muteEvents);
			mVolumeView.loadUrl("file:///android_asset/close_volume.gif");
		} else {
			mVideoView.adjustVolume();
			DownloadMgrImpl.setMuteFlag(false);
			mClickUnmuteFlag = true;
			pingtrackVec("unmute", unmuteEvents);
			mVolumeView.loadUrl("file:///android_asset/open_volume.gif");
		}
	}
	private void drawButtonForCustomAnimation(){
	}
}
