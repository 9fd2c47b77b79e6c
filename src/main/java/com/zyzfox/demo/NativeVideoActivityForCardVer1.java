/*
 * The older card list screen. It fills the news list through NativeAdAdapter2 with demo_card_item
 * rows and holds the state that its helper objects share through static getters and setters: ad
 * positions, ads and ad views by position, the playing position, the visible and gone video views,
 * and the scroll window. onCreate stores the intent's request type and ad type and writes the
 * matching slot id to NewsResources.digestE. It then posts VideoListSizeRunnable to run after
 * onCreate returns. onDestroy releases every view created through createAdView.
 */
package com.zyzfox.demo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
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

import unnamed.FinishClickListener;
import unnamed.NativeAdAdapter2;
import unnamed.NewsResources;
import unnamed.VideoListSizeRunnable;
import unnamed.VideoScrollListener;

/**
 * The older card list: NativeAdAdapter2 asks the SDK for an ad as each ad row comes into sight, and
 * VideoScrollListener plays the video found in sight (onVisibleVideoFound) and stops the one gone.
 */
public class NativeVideoActivityForCardVer1 extends Activity {

    /**
     * The same constant seeds the ad positioning and is returned by getPlayPosition, so the row
     * that plays first is always the first ad position.
     */
    private static final int FIRST_AD = 2;
    private NativeAdManager adLoader;
    /**
     * Owns every ad view that createAdView creates; onDestroy releases them.
     */
    private final AdViewManager views = new AdViewManager();
    private final BaseAdapterUtil adPositioning = new BaseAdapterUtil(FIRST_AD, 5);
    /** The ad views by list position; VideoScrollListener scans the same map (getVideoViews). */
    private final Map<Integer, NativeAdVideoView> nativeAdViews = new HashMap<>();
    /**
     * Ads stored by list position.
     */
    private final Map<Integer, NativeAd> nativeAds = new HashMap<>();
    private ArrayList<Map<String, String>> items;
    private String loadType;
    private String adType;
    private NativeAd currentNativeAd;
    /**
     * -1 until a position is set, so getPlayingAdView looks up key -1 before that.
     */
    private int playingPosition = -1;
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
        // String.valueOf turns a missing extra into the text "null", so loadType is never null.
        loadType = String.valueOf(getIntent().getStringExtra("requesttype"));
        // "" when the intent names no ad type.
        adType = DemoLists.adType(getIntent());
        // A static field, so each onCreate of this screen overwrites the value the previous one
        // set.
        NewsResources.digestE = DemoLists.slotId(this, adType);
        ((TextView) findViewById(R.id.demo_title)).setText("卡片广告（旧版）");
        // The shared SDK manager, with its downloaded feed ads already read into memory.
        adLoader = DemoLists.adManager(this);
        items = DemoLists.news();
        ListView list = findViewById(R.id.demo_list);
        list.setAdapter(new NativeAdAdapter2(this, this, R.layout.demo_card_item, items));
        list.setOnScrollListener(new VideoScrollListener(this));
        findViewById(R.id.demo_close).setOnClickListener(new FinishClickListener(this));
        // Posted to the main thread, so it runs only after onCreate has returned and the list is
        // attached.
        new Handler().post(new VideoListSizeRunnable(this));
    }

    @Override
    protected void onDestroy() {
        // The views are released before the activity is torn down.
        views.releaseAdViews();
        super.onDestroy();
    }

    public NativeAdVideoView createAdView(NativeAd ad) {
        // Full screen width at 16:9; for example, 1080 px wide gives 1080 * 9 / 16 = 607 px high.
        return DemoLists.adView(this, adLoader, views, ad);
    }

    public CharSequence getActionText() {
        return "查看详情";
    }

    public static BaseAdapterUtil getAdPositioning(NativeVideoActivityForCardVer1 activity) {
        return activity.adPositioning;
    }

    public static Map<Integer, NativeAdVideoView> getNativeAdViews(NativeVideoActivityForCardVer1 activity) {
        // Returns the same map as getVideoViews, so views stored under one name are seen under the
        // other.
        return activity.nativeAdViews;
    }

    public static Map<Integer, NativeAdVideoView> getVideoViews(NativeVideoActivityForCardVer1 activity) {
        return activity.nativeAdViews;
    }

    public static String getLoadType(NativeVideoActivityForCardVer1 activity) {
        return activity.loadType;
    }

    public static NativeAdManager getAdLoader(NativeVideoActivityForCardVer1 activity) {
        return activity.adLoader;
    }

    public static String getAdType(NativeVideoActivityForCardVer1 activity) {
        return activity.adType;
    }

    public static Map<Integer, NativeAd> getNativeAds(NativeVideoActivityForCardVer1 activity) {
        return activity.nativeAds;
    }

    public static NativeAd getCurrentNativeAd(NativeVideoActivityForCardVer1 activity) {
        return activity.currentNativeAd;
    }

    public static void setCurrentNativeAd(NativeVideoActivityForCardVer1 activity, NativeAd ad) {
        activity.currentNativeAd = ad;
    }

    /** The first ad row plays as soon as it is built. */
    public static int getPlayPosition(NativeVideoActivityForCardVer1 activity) {
        // Ignores the activity and returns the constant.
        return FIRST_AD;
    }

    public static void setPlayingPosition(NativeVideoActivityForCardVer1 activity, int position) {
        activity.playingPosition = position;
    }

    /** The view at the playing position, which VideoLoadTask starts. */
    public static NativeAdVideoView getPlayingAdView(NativeVideoActivityForCardVer1 activity) {
        // null when no view is stored at the playing position.
        return activity.nativeAdViews.get(activity.playingPosition);
    }

    /** The video found in sight becomes the one to play. */
    public static void onVisibleVideoFound(NativeVideoActivityForCardVer1 activity, int position) {
        // Writes the same field as setPlayingPosition.
        activity.playingPosition = position;
    }

    public static int getVisibleVideoPosition(NativeVideoActivityForCardVer1 activity) {
        return activity.visibleVideoPosition;
    }

    public static void setVisibleVideoPosition(NativeVideoActivityForCardVer1 activity, int position) {
        activity.visibleVideoPosition = position;
    }

    public static NativeAdVideoView getVisibleVideoView(NativeVideoActivityForCardVer1 activity) {
        return activity.visibleVideoView;
    }

    public static void setVisibleVideoView(NativeVideoActivityForCardVer1 activity, NativeAdVideoView view) {
        activity.visibleVideoView = view;
    }

    public static NativeAdVideoView getGoneVideoView(NativeVideoActivityForCardVer1 activity) {
        return activity.goneVideoView;
    }

    public static void setGoneVideoView(NativeVideoActivityForCardVer1 activity, NativeAdVideoView view) {
        activity.goneVideoView = view;
    }

    public static void setGoneVideoPosition(NativeVideoActivityForCardVer1 activity, int position) {
        activity.goneVideoPosition = position;
    }

    public static int getFirstVisibleItem(NativeVideoActivityForCardVer1 activity) {
        return activity.firstVisibleItem;
    }

    public static void setFirstVisibleItem(NativeVideoActivityForCardVer1 activity, int item) {
        activity.firstVisibleItem = item;
    }

    public static int getVisibleItemCount(NativeVideoActivityForCardVer1 activity) {
        return activity.visibleItemCount;
    }

    public static void setVisibleItemCount(NativeVideoActivityForCardVer1 activity, int count) {
        activity.visibleItemCount = count;
    }

    public static ArrayList<Map<String, String>> getItemList(NativeVideoActivityForCardVer1 activity) {
        // The news list built in onCreate; null before then.
        return activity.items;
    }
}
