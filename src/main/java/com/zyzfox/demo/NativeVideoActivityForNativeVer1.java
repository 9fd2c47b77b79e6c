/*
 * The older native list screen. It fills the news list through NativeAdAdapter3 with
 * demo_native_item_old rows and asks for an ad as each ad row is built. It keeps whole row views
 * and their video views in separate maps by position, along with the playing index and the visible
 * and gone videos. buildAdView builds a row from the ad held by the video view itself. onCreate
 * writes the slot id to NewsResources.videoSlotId and posts SizeCheckRunnable; onDestroy releases
 * every view made by buildVideoView.
 */
package com.zyzfox.demo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.sdk.nativeads.AdViewManager;
import com.veltanex.sdk.nativeads.BaseAdapterUtil;
import com.veltanex.sdk.nativeads.NativeAd;
import com.veltanex.sdk.nativeads.NativeAdManager;
import com.veltanex.sdk.nativeads.NativeAdVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AdViewClickListener;
import unnamed.CloseClickListener3;
import unnamed.NativeAdAdapter3;
import unnamed.NativeVideoScrollListener;
import unnamed.NewsResources;
import unnamed.SizeCheckRunnable;

/**
 * The older native list: NativeAdAdapter3 asks the SDK for a native ad as each ad row comes into
 * sight; NativeVideoScrollListener plays the video in sight and stops the one gone.
 */
public class NativeVideoActivityForNativeVer1 extends Activity {

    /**
     * Seeds the ad placer and is returned by getFirstVideoPosition, so the first ad position is
     * also the first to play.
     */
    private static final int FIRST_AD = 2;
    private NativeAdManager nativeAdManager;
    private final AdViewManager views = new AdViewManager();
    private final BaseAdapterUtil adPlacer = new BaseAdapterUtil(FIRST_AD, 5);
    /**
     * Whole ad rows by position; videoViewMap holds only the video part of those rows.
     */
    private final Map<Integer, View> adViewMap = new HashMap<>();
    private final Map<Integer, NativeAdVideoView> videoViewMap = new HashMap<>();
    /**
     * Ads stored by list position.
     */
    private final Map<Integer, NativeAd> nativeAdMap = new HashMap<>();
    private ArrayList<Map<String, String>> adList;
    private String adLoadMode;
    private String adType;
    private NativeAd currentAd;
    /** An ad the app supplies for rows the SDK has none for; the demo supplies none. */
    private NativeAd suppliedAd;
    /**
     * -1 means no video position has been chosen to play yet.
     */
    private int indexPlaying = -1;
    private int visibleVideoPosition;
    private int goneVideoPosition;
    private NativeAdVideoView visibleVideoView;
    private NativeAdVideoView goneVideoView;
    private int firstVisibleItem;
    private int visibleItemCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_news_list);
        // A missing extra becomes the text "null", never null itself.
        adLoadMode = String.valueOf(getIntent().getStringExtra("requesttype"));
        adType = DemoLists.adType(getIntent());
        // A static field, so each onCreate of this screen overwrites it.
        NewsResources.videoSlotId = DemoLists.slotId(this, adType);
        ((TextView) findViewById(R.id.demo_title)).setText("原生广告（旧版）");
        nativeAdManager = DemoLists.adManager(this);
        adList = DemoLists.news();
        ListView list = findViewById(R.id.demo_list);
        list.setAdapter(new NativeAdAdapter3(this, this, R.layout.demo_native_item_old, adList));
        list.setOnScrollListener(new NativeVideoScrollListener(this));
        findViewById(R.id.demo_close).setOnClickListener(new CloseClickListener3(this));
        // Runs on the main thread after onCreate returns.
        new Handler().post(new SizeCheckRunnable(this));
    }

    @Override
    protected void onDestroy() {
        // Releases the views before the activity is torn down.
        views.releaseAdViews();
        super.onDestroy();
    }

    public NativeAdVideoView buildVideoView(NativeAd ad) {
        // Full screen width at 16:9, owned by views.
        return DemoLists.adView(this, nativeAdManager, views, ad);
    }

    public CharSequence getDisplayTag() {
        // Tag text the adapter can show on rows.
        return "资讯";
    }

    public static BaseAdapterUtil getAdPlacer(NativeVideoActivityForNativeVer1 activity) {
        return activity.adPlacer;
    }

    public static Map<Integer, View> getAdViewMap(NativeVideoActivityForNativeVer1 activity) {
        return activity.adViewMap;
    }

    public static String getAdLoadMode(NativeVideoActivityForNativeVer1 activity) {
        return activity.adLoadMode;
    }

    public static NativeAdManager getNativeAdManager(NativeVideoActivityForNativeVer1 activity) {
        return activity.nativeAdManager;
    }

    public static String getAdType(NativeVideoActivityForNativeVer1 activity) {
        return activity.adType;
    }

    public static Map<Integer, NativeAd> getNativeAdMap(NativeVideoActivityForNativeVer1 activity) {
        return activity.nativeAdMap;
    }

    public static void setCurrentAd(NativeVideoActivityForNativeVer1 activity, NativeAd ad) {
        activity.currentAd = ad;
    }

    public static View buildAdView(NativeVideoActivityForNativeVer1 activity, NativeAdVideoView video) {
        // The row takes its ad from the video view's own nativeAd, so the text and the video
        // always come from the same ad.
        return DemoLists.nativeLayout(activity, video, video.nativeAd, new AdViewClickListener(activity, video));
    }

    public static Map<Integer, NativeAdVideoView> getVideoViewMap(NativeVideoActivityForNativeVer1 activity) {
        return activity.videoViewMap;
    }

    /** The first ad row plays as soon as it is built. */
    public static int getFirstVideoPosition(NativeVideoActivityForNativeVer1 activity) {
        // Ignores the activity and returns the constant.
        return FIRST_AD;
    }

    public static int getIndexPlaying(NativeVideoActivityForNativeVer1 activity) {
        return activity.indexPlaying;
    }

    public static void setIndexPlaying(NativeVideoActivityForNativeVer1 activity, int index) {
        // Used by the helpers to record which position's video is playing.
        activity.indexPlaying = index;
    }

    public static NativeAd getSuppliedAd(NativeVideoActivityForNativeVer1 activity) {
        return activity.suppliedAd;
    }

    public static NativeAdVideoView getVisibleVideoView(NativeVideoActivityForNativeVer1 activity) {
        return activity.visibleVideoView;
    }

    public static void setVisibleVideoView(NativeVideoActivityForNativeVer1 activity, NativeAdVideoView view) {
        activity.visibleVideoView = view;
    }

    public static NativeAdVideoView getGoneVideoView(NativeVideoActivityForNativeVer1 activity) {
        return activity.goneVideoView;
    }

    public static void setGoneVideoView(NativeVideoActivityForNativeVer1 activity, NativeAdVideoView view) {
        activity.goneVideoView = view;
    }

    public static void setVisibleVideoPosition(NativeVideoActivityForNativeVer1 activity, int position) {
        activity.visibleVideoPosition = position;
    }

    public static void setGoneVideoPosition(NativeVideoActivityForNativeVer1 activity, int position) {
        activity.goneVideoPosition = position;
    }

    public static int getFirstVisibleItem(NativeVideoActivityForNativeVer1 activity) {
        return activity.firstVisibleItem;
    }

    public static void setFirstVisibleItem(NativeVideoActivityForNativeVer1 activity, int item) {
        activity.firstVisibleItem = item;
    }

    public static int getVisibleItemCount(NativeVideoActivityForNativeVer1 activity) {
        return activity.visibleItemCount;
    }

    public static void setVisibleItemCount(NativeVideoActivityForNativeVer1 activity, int count) {
        activity.visibleItemCount = count;
    }

    public static ArrayList<Map<String, String>> getAdList(NativeVideoActivityForNativeVer1 activity) {
        // The news list built in onCreate; null before then.
        return activity.adList;
    }
}
