/*
 * Shows one video ad picked by DemoLists.pick from the intent, with the ad's title in a status
 * line, or a no-ad message when nothing is picked. A 3-second hide task and a VisibilityRunnable
 * are posted on one handler, and onDestroy drops both before it releases the ad views.
 */
package com.zyzfox.demo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltanex.sdk.nativeads.AdViewManager;
import com.veltanex.sdk.nativeads.NativeAd;
import com.veltanex.sdk.nativeads.NativeAdManager;

import unnamed.VisibilityRunnable;

/**
 * One video ad in full width under a status line naming it. The status line would hide after 3 s
 * (delayedTask), but VisibilityRunnable shows it again every second and cancels that task while the
 * screen is open.
 */
public class NativeVideoDeatilActivity extends Activity {

    /**
     * Public so VisibilityRunnable can reach it and cancel it on the handler.
     */
    public Runnable delayedTask;
    private final Handler handler = new Handler();
    private final AdViewManager views = new AdViewManager();
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_detail);
        statusView = findViewById(R.id.demo_status);
        findViewById(R.id.demo_close).setOnClickListener(v -> finish());
        NativeAdManager adManager = DemoLists.adManager(this);
        NativeAd ad = DemoLists.pick(this, adManager, getIntent());
        // With no ad, only the status text is set and no ad view is added.
        if (ad == null) {
            statusView.setText("暂无视频广告");
        } else {
            statusView.setText(ad.getTitle());
            ((ViewGroup) findViewById(R.id.demo_ad)).addView(DemoLists.adView(this, adManager, views, ad));
        }
        // Assigned before posting so the task exists when VisibilityRunnable looks for it.
        delayedTask = () -> statusView.setVisibility(View.GONE);
        handler.postDelayed(delayedTask, 3000);
        handler.post(new VisibilityRunnable(this));
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback, including any reposted VisibilityRunnable.
        handler.removeCallbacksAndMessages(null);
        views.releaseAdViews();
        super.onDestroy();
    }

    public static View getStatusView(NativeVideoDeatilActivity activity) {
        return activity.statusView;
    }

    public static Handler getHandler(NativeVideoDeatilActivity activity) {
        return activity.handler;
    }
}
