/*
 * Shows ads from the test server's inventory through the app's own screens. Native ads are bound
 * into the news feed adapter and counted, and a splash video ad plays through VideoAdActivity.
 * setUp restarts the server and runs one inventory refresh, so both tests start from the same
 * inventory. heard collects each listener callback as a string, which lets the tests wait on it
 * and compare the order of events. Draws, impressions and clicks are checked twice: as pings the
 * server received and as counts DownloadMgrImpl keeps. Both are awaited, since they arrive
 * asynchronously.
 */
package com.norbelia.zixun.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.View;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.RelativeLayout;

import com.dalteren.zixun.R;
import com.evrabex.zyz.downloads.DownloadMgrImpl;
import com.norbelia.zixun.CostomAdapter.XinWenBaseAdapter;
import com.norbelia.zixun.Screens;
import com.norbelia.zixun.AdDevice;
import com.norbelia.zixun.ServerTest;
import com.norbelia.zixun.utils.XinWen_toutiao;
import com.veltanex.sdk.AdListener;
import com.veltanex.sdk.AdManager;
import com.veltanex.sdk.InAppWebView;
import com.veltanex.sdk.nativeads.AdViewManager;
import com.veltanex.sdk.nativeads.BaseAdapterUtil;
import com.veltanex.sdk.nativeads.NativeAd;
import com.veltanex.sdk.nativeads.NativeAdListener;
import com.veltanex.sdk.nativeads.NativeAdManager;
import com.veltanex.sdk.nativeads.NativeViewBinder;
import com.veltanex.sdk.video.TextureVideoView;
import com.veltanex.sdk.video.VideoAdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DownloadInfo;

/** Issue 9: native ads in the news feed, the splash ad and the in-app browser, on the stand-in's inventory. */
@RunWith(RobolectricTestRunner.class)
public class AdShowTest extends ServerTest {
    static final String NATIVE = "9052837828f85d96999fd119227f35f8", SPLASH = "94fd9407941db96d990c9348e7686bc0";
    AdDevice device;
    /**
     * JUnit 4 builds a new test instance for each test method, so each test starts with an empty
     * list.
     */
    final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        stopServer();
        startServer();
        device = new AdDevice();
        device.refresh(server);
    }

    @Test
    public void nativeAdsRenderInTheFeedAndCountImpressionAndClick() throws Exception {
        NativeAdManager ads = NativeAdManager.getInstance(device.app);
        ads.setListener(new NativeAdListener() {
            public void adLoaded(NativeAd ad) { heard.add("loaded " + ad.getAdId()); }
            public void adFailedToLoad() { heard.add("failed"); }
            public void impression() { heard.add("impression"); }
            public void draw() { heard.add("draw"); }
            public void adClicked() { heard.add("clicked"); }
        });
        ads.getFeedAdsIntoMemory();
        ads.requestNativeVideoAdBySlotId(NATIVE); // the slot's best ad: NATIVE_ANIMATION 1007 (priority 3)
        device.await(() -> heard.contains("loaded 1007"));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout list = new LinearLayout(host);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView page = new ScrollView(host);
        page.addView(list);
        host.setContentView(page);
        List<XinWen_toutiao.NewsInfoEntity> news = new ArrayList<>();
        // Position 0 gets the slot's ad, which was requested above and so is counted. Positions 1
        // and 2 get ads looked up only by type: i=1 takes NATIVE_VIDEO and i=2 takes NATIVE_IMAGE.
        // The last assertion expects those two to send no impressions.
        Map<Integer, NativeAd> slots = new HashMap<>();
        String[] types = {"NATIVE_VIDEO", "NATIVE_IMAGE"};
        for (int i = 0; i < 3; i++) {
            news.add(new XinWen_toutiao.NewsInfoEntity());
            slots.put(i, i == 0 ? ads.getNativeAdBySlotId(NATIVE) : ads.getNativeAdByType(types[i - 1]));
        }
        XinWenBaseAdapter feed = new XinWenBaseAdapter(host, news, 0);
        feed.setNativeAdManager(ads);
        feed.setNativeAdViewManager(new AdViewManager());
        feed.setAdBinder(new NativeViewBinder(R.layout.native_ad_video_layout, R.id.video_inner_container, new RelativeLayout(host)));
        feed.setNativeAdMap(slots);
        feed.setBaseUtil(new BaseAdapterUtil(0, 1));
        feed.setDisplayWidth(720);
        feed.setDisplayHeight(1280);
        for (int i = 0; i < 3; i++) list.addView(feed.getView(i, null, list)); // the feed's rows, as its list asks for them
        // Idling the main looper runs any work the rows posted while binding, before the screen's
        // texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.show(host, "native-ads");
        String texts = Screens.texts(host);
        // Each title is the ad's name followed by its feed position: 1007 at 0, 1006 at 1, 1008 at
        // 2.
        for (String title : new String[]{"精选广告1007 0", "精选广告1006 1", "精选广告1008 2"}) assertTrue(texts, texts.contains(title));
        assertTrue(texts.contains("广 告") && texts.contains("立即查看"));

        // the slot's ad counts its draw and impression; a click opens its page in the in-app browser
        DownloadMgrImpl mgr = DownloadMgrImpl.getInstance(device.app);
        // The server's pings and the manager's own impression count must each be exactly one.
        device.await(() -> server.pings("imp/1007") == 1 && server.pings("draw/1007") == 1
                && mgr.getTotalTongjiCountByAdid("1007", "impression") == 1);
        list.getChildAt(0).findViewById(100003).performClick();
        Intent browser = shadowOf(device.app).getNextStartedActivity();
        assertEquals(InAppWebView.class.getName(), browser.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/landing/1007.html", browser.getStringExtra("REDIRECT_URI"));
        // Building the browser from the captured intent checks that it really loads REDIRECT_URI.
        // Its WebView is taken as the first child of the content frame.
        Activity web = Robolectric.buildActivity(InAppWebView.class, browser).setup().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(server.baseUrl() + "/landing/1007.html", shadowOf(view).getLastLoadedUrl());
        device.await(() -> server.pings("click/1007") == 1 && mgr.getTotalTongjiCountByAdid("1007", "click") == 1);
        assertTrue(heard.toString(), heard.containsAll(List.of("draw", "impression", "clicked")));
        assertEquals(0, server.pings("imp/1006") + server.pings("imp/1008")); // ads picked by type count nothing
    }

    @Test
    public void aSplashAdLoadsShowsAndSkipsAndTheListenerHearsEachStep() throws Exception {
        AdManager splash = new AdManager(device.app, "zixun-app", false);
        splash.setListener(new AdListener() {
            public void adLoadSucceeded() { heard.add("loaded"); }
            public void noAdFound() { heard.add("none"); }
            public void adShown(boolean ok) { heard.add("shown " + ok); }
            public void adClicked() { heard.add("clicked"); }
            public void adClosed(boolean done) { heard.add("closed"); }
        });
        splash.requestSplashVideoAdBySlotid(SPLASH);
        // showAd is called only after the listener has heard loaded; isAdLoaded must agree.
        device.await(() -> heard.contains("loaded"));
        assertTrue(splash.isAdLoaded());
        splash.showAd();
        device.await(() -> heard.contains("shown true"));
        // The activity is started from the application context, so its intent is read from the
        // application's shadow rather than an activity's.
        Intent shown = shadowOf(device.app).getNextStartedActivity();
        assertEquals(VideoAdActivity.class.getName(), shown.getComponent().getClassName());
        VideoAdActivity player = Robolectric.buildActivity(VideoAdActivity.class, shown).setup().get();
        Screens.show(player, "splash-ad");
        // the device's renderer hands the video its surface; the player prepares the 1010 video file and starts muted
        String video = ((DownloadInfo) DownloadMgrImpl.getInstance(device.app).getAllDownloadsByAdId("1010").get(0)).getDownloadFileName();
        // MediaInfo(15000, 0) describes a 15-second clip with no preparation delay. It has to be
        // registered for this exact data source before the surface arrives, or Robolectric's
        // player has nothing to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(device.app, Uri.parse(video), null), new ShadowMediaPlayer.MediaInfo(15000, 0));
        // Calling the texture listener by hand takes the renderer's place. The surface is 360x640,
        // so the taps below at 180,320 land in its centre.
        player.mVideoView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 360, 640);
        device.await(() -> server.pings("draw/1010") == 1 && server.pings("imp/1010") == 1 && server.pings("start/1010") == 1);
        // The video starts muted, as the manager's static mute flag records.
        assertTrue(DownloadMgrImpl.getMuteFlag());
        for (int tap = 0; tap < 2; tap++) { // a tap on the video unmutes it, the next mutes it again
            // Only ACTION_UP events are sent. The two taps toggle sound on and then off again, so
            // one unmute and one mute ping are expected.
            player.mVideoView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 180, 320, 0));
        }
        device.await(() -> server.pings("unmute/1010") == 1 && server.pings("mute/1010") == 1);
        // it plays to the end; "再看一次" plays it again
        shadowOf(TextureVideoView.getMediaPlayer(player.mVideoView)).invokeCompletionListener();
        device.await(() -> server.pings("complete/1010") == 1);
        // The replay button is the second child of replayLayout.
        Button again = (Button) player.replayLayout.getChildAt(1);
        assertEquals("再看一次", again.getText().toString());
        assertEquals(View.VISIBLE, player.replayLayout.getVisibility());
        again.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, player.replayLayout.getVisibility());
        assertTrue(TextureVideoView.getMediaPlayer(player.mVideoView).isPlaying());
        // performClick returns true only when a click listener handled the click, so this also
        // checks that the skip button has one.
        assertTrue(player.mSkipButton.performClick());
        device.await(() -> heard.contains("closed") && player.isFinishing() && server.pings("video_view/1010") == 1);
        // The exact list proves both order and absence: there is no noAdFound, and no adClicked
        // from the taps on the video.
        assertEquals(List.of("loaded", "shown true", "closed"), heard);
    }
}
