/*
 * The card list screen. Unlike the older list, onCreate fetches ads for every ad position at once
 * through DemoLists.placeAds, before the adapter is attached, so AdCardAdapter finds them in
 * nativeAdMap. Ad views come from createAdVideoView, and rows from createNativeAdLayout, which
 * puts an AdClickListener on the call-to-action. All views belong to videoPlayer and are released
 * in onDestroy. Static getters and setters let the adapter and listeners share the positioner, the
 * ads, the current ad and the visible window.
 */
package com.zyzfox.demo;

import android.app.Activity;
import android.os.Bundle;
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

import unnamed.AdCardAdapter;
import unnamed.AdClickListener;
import unnamed.CloseClickListener;
import unnamed.ScrollListener;

/**
 * NewsResources' news with card ads among the rows (AdCardAdapter), by ad type or by slot id as the
 * intent says; when the list stops scrolling the ads in sight play and the others stop (ScrollListener).
 */
public class NativeVideoActivityForCardVer2 extends Activity {

    private NativeAdManager adManager;
    private final AdViewManager videoPlayer = new AdViewManager();
    /**
     * The same object positions the ads in placeAds and in the adapter, through getAdPositioner,
     * so the two agree on which rows are ads.
     */
    private final BaseAdapterUtil adPositioner = new BaseAdapterUtil(2, 5);
    /**
     * An ad position has no entry when the SDK had no ad for it, because placeAds stores only
     * non-null ads.
     */
    private final Map<Integer, NativeAd> nativeAdMap = new HashMap<>();
    private NativeAd currentAd;
    private int firstVisibleItem;
    private int visibleItemCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_news_list);
        ((TextView) findViewById(R.id.demo_title)).setText("卡片广告 " + DemoLists.adType(getIntent()));
        adManager = DemoLists.adManager(this);
        ArrayList<Map<String, String>> items = DemoLists.news();
        // Runs before setAdapter, so the first rows built already see the ads; ads the SDK gets
        // later are not added to the map here.
        DemoLists.placeAds(this, adManager, adPositioner, items.size(), nativeAdMap);
        ListView list = findViewById(R.id.demo_list);
        list.setAdapter(new AdCardAdapter(this, this, R.layout.demo_news_item, items));
        list.setOnScrollListener(new ScrollListener(this));
        findViewById(R.id.demo_close).setOnClickListener(new CloseClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // Releases every view that createAdVideoView produced.
        videoPlayer.releaseAdViews();
        super.onDestroy();
    }

    public NativeAdVideoView createAdVideoView(NativeAd ad) {
        // Full screen width at 16:9, owned by videoPlayer.
        return DemoLists.adView(this, adManager, videoPlayer, ad);
    }

    public CharSequence getActionLabel() {
        return "查看详情";
    }

    public static NativeAd getCurrentAd(NativeVideoActivityForCardVer2 activity) {
        return activity.currentAd;
    }

    public static void setCurrentAd(NativeVideoActivityForCardVer2 activity, NativeAd ad) {
        activity.currentAd = ad;
    }

    public static View createNativeAdLayout(NativeVideoActivityForCardVer2 activity, NativeAdVideoView video, NativeAd ad) {
        // The click listener gets the video view as well as the activity.
        return DemoLists.nativeLayout(activity, video, ad, new AdClickListener(activity, video));
    }

    public static BaseAdapterUtil getAdPositioner(NativeVideoActivityForCardVer2 activity) {
        return activity.adPositioner;
    }

    public static Map<Integer, NativeAd> getNativeAdMap(NativeVideoActivityForCardVer2 activity) {
        return activity.nativeAdMap;
    }

    public static AdViewManager getVideoPlayer(NativeVideoActivityForCardVer2 activity) {
        // Gives the helpers the manager that owns every ad view on this screen.
        return activity.videoPlayer;
    }

    public static int getFirstVisibleItem(NativeVideoActivityForCardVer2 activity) {
        return activity.firstVisibleItem;
    }

    public static void setFirstVisibleItem(NativeVideoActivityForCardVer2 activity, int item) {
        activity.firstVisibleItem = item;
    }

    public static int getVisibleItemCount(NativeVideoActivityForCardVer2 activity) {
        return activity.visibleItemCount;
    }

    public static void setVisibleItemCount(NativeVideoActivityForCardVer2 activity, int count) {
        activity.visibleItemCount = count;
    }
}
