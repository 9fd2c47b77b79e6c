package com.norbelia.zixun.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.dalteren.zixun.R;
import com.norbelia.zixun.CostomAdapter.XinWenBaseAdapter;
import com.norbelia.zixun.Screens;
import com.norbelia.zixun.ServerTest;
import com.norbelia.zixun.activitys.GifImageViewActivity;
import com.norbelia.zixun.activitys.InAppWebView;
import com.norbelia.zixun.activitys.VideoShowPlayActivity;
import com.norbelia.zixun.utils.XinWenXiData;
import com.veltanex.sdk.nativeads.NativeAd;
import com.veltanex.sdk.nativeads.NativeAdManager;
import com.veltanex.sdk.nativeads.NativeAdVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;

import unnamed.ImageCreative;

/** The news tab lists the stand-in's articles in every kind, with the SDK's ad rows among them; a row opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest extends ServerTest {

    @Test
    public void listShowsEveryKindWithAdRowsAndOpensRows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = News.main();
        // The fragment started the SDK's inventory refresh: run it as the device would; it stores the slot map.
        Intent refresh = shadowOf(app).getNextStartedService();
        assertEquals("com.evrabex.zyz.downloads.GetVideoListService", refresh.getComponent().getClassName());
        Robolectric.buildService(com.evrabex.zyz.downloads.GetVideoListService.class, refresh).create().startCommand(0, 1);
        Screens.await(() -> server.requests("/innersdk") > 0);
        // Creative downloads do not run in this branch yet: stand in for a finished one of the card slot's
        // CARD_IMAGE_GENERAL ad (1003), its file fetched from the stand-in, in the SDK's memory cache.
        File img = new File(app.getFilesDir(), "1003.png");
        try (InputStream in = new URL(server.baseUrl() + "/creative/1003/image.png").openStream()) {
            Files.copy(in, img.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        NativeAd ad = new NativeAd();
        ad.setAdId("1003");
        ad.setAdType("CARD_IMAGE_GENERAL");
        ad.setTitle("精选广告1003");
        ad.setFreqTotal(1000);
        ad.setPriority(1);
        ad.putImageAsset("img", new ImageCreative(img.getPath(), 640, 360));
        Screens.await(() -> server.requests("/innersdk") > 0 && unnamed.TrackStore.getInstance(app).querySlots().getCount() > 0);
        NativeAdManager.getInstance(app).nativeAdCache.put("1003", ad);

        // Back to the tab: the list is loaded again, now with ad rows.
        main.findViewById(R.id.tab_wode).performClick();
        main.findViewById(R.id.tab_xinwen).performClick();
        Screens.await(() -> News.list(main).getAdapter() != null && News.list(main).getAdapter().getCount() > 17);
        ListView list = News.list(main);
        XinWenBaseAdapter adapter = (XinWenBaseAdapter) list.getAdapter();
        assertEquals(20, adapter.getCount()); // 17 articles of the channel, ads at rows 2, 8 and 14
        Set<Integer> types = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            types.add(adapter.getItemViewType(i));
            boolean adRow = i == 2 || i == 8 || i == 14;
            assertEquals("row " + i, adRow, adapter.getView(i, null, list) instanceof NativeAdVideoView);
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 13)), types);
        assertTrue(Screens.texts(main).contains("城市地铁新线路今日开通运营"));

        list.performItemClick(adapter.getView(2, null, list), 2, 2); // an ad row handles its own clicks
        assertNull(shadowOf(main).getNextStartedActivity());
        Intent text = News.click(main, "城市地铁新线路今日开通运营");
        assertEquals(InAppWebView.class.getName(), text.getComponent().getClassName());
        assertEquals(1, ((XinWenXiData) text.getSerializableExtra("xinwendata")).getNewsId());
        assertEquals(13, text.getIntExtra("ChannelID", 0));
        Intent picture = News.click(main, "图片：科学家发现一种新的深海鱼类");
        assertEquals(GifImageViewActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(2, picture.getIntExtra("GifType", 0));
        Intent gif = News.click(main, "动图：小猫第一次见到雪");
        assertEquals(6, gif.getIntExtra("GifType", 0));
        assertTrue(((XinWenXiData) gif.getSerializableExtra("xinwendata")).getUrl().endsWith("/media/anim.gif"));
        assertTrue(gif.getStringExtra("GiflogoUrl").endsWith(".png"));
        Intent video = News.click(main, "视频：一段视频看懂垃圾分类");
        assertEquals(VideoShowPlayActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(((XinWenXiData) video.getSerializableExtra("xinwendata")).getUrl().endsWith("/media/clip.mp4"));
    }
}
