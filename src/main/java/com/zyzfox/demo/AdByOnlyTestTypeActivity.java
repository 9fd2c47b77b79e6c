/*
 * A screen that lists the SDK's ad type names and requests splash ads. The list adapter and
 * AdTypeItemClickListener are given the activity; the static accessors give them the type names
 * and the context and let them set selectedAdType. showSplashAd creates an AdManager with the
 * manifest's AppKey and attaches a listener that updates the status text and shows the ad as soon
 * as it loads. It then requests a splash video of the selected type.
 */
package com.zyzfox.demo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.sdk.AdListener;
import com.veltanex.sdk.AdManager;

import unnamed.AdTypeAdapter;
import unnamed.AdTypeItemClickListener;
import unnamed.FinishOnClickListener;

/** Ads by type: a list of the SDK's ad types; card and native types open a list, splash types show a splash ad here. */
public class AdByOnlyTestTypeActivity extends Activity {

    /**
     * The list rows appear in this order.
     */
    private final String[] adTypes = {"Common", "CARD_VIDEO_GENERAL", "CARD_VIDEO_PULLDOWN", "CARD_IMAGE_GENERAL",
            "CARD_ANIMATION_GENERAL", "CARD_ANIMATION_CUSTOMCARD", "NATIVE_VIDEO", "NATIVE_ANIMATION", "NATIVE_IMAGE",
            "SPLASH2_VIDEO_GENERAL_L", "SPLASH2_VIDEO_GENERAL_P", "SPLASH2_VIDEO_ROTATE", "SPLASH2_IMAGE_GENERAL_P"};
    /**
     * Set only through setSelectedAdType; showSplashAd uses whatever value it holds at the time.
     */
    private String selectedAdType;
    /**
     * Kept in a field so the load callback can call showAd on it; each showSplashAd call replaces
     * it with a new manager.
     */
    private AdManager splashAd;
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_ad_by_type);
        status = findViewById(R.id.demo_status);
        ListView list = findViewById(R.id.demo_list);
        list.setAdapter(new AdTypeAdapter(this, adTypes, this));
        list.setOnItemClickListener(new AdTypeItemClickListener(this));
        findViewById(R.id.demo_back).setOnClickListener(new FinishOnClickListener(this));
    }

    public static String[] getAdTypes(AdByOnlyTestTypeActivity activity) {
        return activity.adTypes;
    }

    public static Context getActivityContext(AdByOnlyTestTypeActivity activity) {
        return activity;
    }

    public static void setSelectedAdType(AdByOnlyTestTypeActivity activity, String adType) {
        activity.selectedAdType = adType;
    }

    /** Requests a splash ad of the selected type and shows it once loaded. */
    public void showSplashAd(View view) {
        status.setText("正在请求开屏广告 " + selectedAdType);
        splashAd = new AdManager(this, DemoLists.meta(this, "AppKey"), false);
        splashAd.setListener(new AdListener() {
            public void adLoadSucceeded() {
                status.setText("开屏广告已加载");
                // The ad is shown as soon as loading succeeds, with no further user step.
                splashAd.showAd();
            }

            public void noAdFound() {
                status.setText("没有可显示的开屏广告 " + selectedAdType);
            }

            // Shown, clicked and closed events are received but do nothing here.
            public void adShown(boolean isSucceed) {
            }

            public void adClicked() {
            }

            public void adClosed(boolean fromCloseBtn) {
            }
        });
        // The request is made after the listener is attached, so the load callbacks reach it.
        splashAd.requestSplashVideoAdByType(selectedAdType);
    }
}
