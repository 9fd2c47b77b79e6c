package com.zyzfox.demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.sdk.image.SmartImageView;
import com.veltanex.sdk.nativeads.AdViewManager;
import com.veltanex.sdk.nativeads.BaseAdapterUtil;
import com.veltanex.sdk.nativeads.NativeAd;
import com.veltanex.sdk.nativeads.NativeAdManager;
import com.veltanex.sdk.nativeads.NativeAdVideoView;
import com.veltanex.sdk.nativeads.NativeViewBinder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.NewsResources;

/**
 * What the demo's screens share: NewsResources' news as maps with "title" and "content", the slot ids
 * and app key the manifest names, the ad the intent asks for ("adtype", "requesttype"), the SDK's
 * view for an ad and the native row around it (ids 100001 title, 100002 desc, 100003 cta, 100004 icon).
 */
final class DemoLists {

    private DemoLists() {
    }

    /**
     * Every entry needs string "title" and "content"; a missing one or bad JSON throws
     * IllegalStateException.
     */
    static ArrayList<Map<String, String>> news() {
        ArrayList<Map<String, String>> items = new ArrayList<>();
        try {
            JSONArray result = new JSONObject(NewsResources.getNewsListJson()).getJSONArray("result");
            for (int i = 0; i < result.length(); i++) {
                Map<String, String> item = new HashMap<>();
                item.put("title", result.getJSONObject(i).getString("title"));
                item.put("content", result.getJSONObject(i).getString("content"));
                items.add(item);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return items;
    }

    /** The application meta-data value: AppKey, SlodIdCard, SlodIdNative or SlodIdSplash. */
    static String meta(Context context, String name) {
        try {
            // Bundle.getString gives null when the manifest lacks the name.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            // "" when the package cannot be found.
            return "";
        }
    }

    /** The slot of the ad family: native types use SlodIdNative, the rest SlodIdCard. */
    static String slotId(Context context, String adType) {
        // Any type containing NATIVE, e.g. NATIVE_VIDEO; null counts as card.
        return meta(context, adType != null && adType.contains("NATIVE") ? "SlodIdNative" : "SlodIdCard");
    }

    /** The SDK's ads, with what it has downloaded read into memory. */
    static NativeAdManager adManager(Context context) {
        // Given the application context, so the shared manager is never handed an activity.
        NativeAdManager manager = NativeAdManager.getInstance(context.getApplicationContext());
        manager.getFeedAdsIntoMemory();
        return manager;
    }

    /** The intent's ad type; "" (every type in turn) when it names none. */
    static String adType(Intent intent) {
        String type = intent.getStringExtra("adtype");
        return type == null ? "" : type;
    }

    /** The next ad for the intent: by slot id when "requesttype" is "byslotid", else by ad type; null when none. */
    static NativeAd pick(Context context, NativeAdManager manager, Intent intent) {
        // Any other value, null included, goes by ad type.
        if ("byslotid".equals(intent.getStringExtra("requesttype"))) {
            return manager.getNativeAdBySlotId(slotId(context, intent.getStringExtra("adtype")));
        }
        return manager.getNativeAdByType(adType(intent));
    }

    /** Ads for every ad position of a list of count news rows, as far as the SDK has them. */
    static void placeAds(Activity activity, NativeAdManager manager, BaseAdapterUtil positions,
                         int count, Map<Integer, NativeAd> ads) {
        // Walks news rows plus ad rows. Positions without an ad stay out of the map; ones with an
        // ad replace an earlier entry.
        for (int position = 0; position < positions.calculateShiftedCount(count); position++) {
            NativeAd ad = positions.isAdPosition(position) ? pick(activity, manager, activity.getIntent()) : null;
            if (ad != null) {
                ads.put(position, ad);
            }
        }
    }

    /** The SDK's view of an ad, as wide as the screen. */
    static NativeAdVideoView adView(Activity activity, NativeAdManager manager, AdViewManager views, NativeAd ad) {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        NativeViewBinder binder = new NativeViewBinder(R.layout.demo_ad_video, R.id.demo_ad_video_container, null);
        // 16:9 by integer division: width 1080 gives 1080 * 9 / 16 = 607.
        return manager.getNativeAdVideoView(ad, views, width, width * 9 / 16, "#5a5a5a", binder);
    }

    /** A native ad row: icon, title and call to action above the ad's view, its description below. */
    static View nativeLayout(Context context, NativeAdVideoView video, NativeAd ad, View.OnClickListener ctaClick) {
        LinearLayout head = new LinearLayout(context);
        SmartImageView icon = new SmartImageView(context);
        icon.setId(100004);
        icon.setImageUrl(ad.getIconPath());
        // The icon is a 40dp square.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        head.addView(icon, new LinearLayout.LayoutParams(size, size));
        // Width 0 with weight 1: the title takes the room left between icon and call to action.
        head.addView(text(context, 100001, ad.getTitle()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView cta = text(context, 100003, ad.getCta());
        cta.setOnClickListener(ctaClick);
        head.addView(cta);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        // AbsListView params, because the row goes into a ListView.
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(head);
        row.addView(video);
        row.addView(text(context, 100002, ad.getDesc()));
        return row;
    }

    private static TextView text(Context context, int id, String text) {
        TextView view = new TextView(context);
        view.setId(id);
        // Padding in raw pixels, not dp.
        view.setPadding(12, 8, 12, 8);
        view.setText(text);
        return view;
    }
}
