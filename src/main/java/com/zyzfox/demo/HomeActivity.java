package com.zyzfox.demo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.veltanex.sdk.nativeads.NativeAdManager;

import unnamed.HomeClickListener;

/** The demo's start: its two buttons open the ads by slot id and by ad type (HomeClickListener). */
public class HomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_home);
        // One listener serves both buttons.
        HomeClickListener click = new HomeClickListener(this);
        findViewById(R.id.media_controller_button_height).setOnClickListener(click);
        findViewById(R.id.media_controller_button_width).setOnClickListener(click);
        // The SDK fetches its ad list and creatives in the background; the screens pick from what it has.
        NativeAdManager.getInstance(getApplicationContext()).startUpdateAdInfo();
    }

    /**
     * For listeners in another package that need this activity as a Context.
     */
    public static Context getActivityContext(HomeActivity activity) {
        return activity;
    }
}
