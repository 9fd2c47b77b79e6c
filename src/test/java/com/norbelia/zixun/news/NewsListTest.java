package com.norbelia.zixun.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dalteren.zixun.R;
import com.norbelia.zixun.CostomAdapter.XinWenBaseAdapter;
import com.norbelia.zixun.AdDevice;
import com.norbelia.zixun.Screens;
import com.norbelia.zixun.ServerTest;
import com.norbelia.zixun.activitys.GifImageViewActivity;
import com.norbelia.zixun.activitys.InAppWebView;
import com.norbelia.zixun.activitys.VideoShowPlayActivity;
import com.norbelia.zixun.utils.XinWenXiData;
import com.veltanex.sdk.nativeads.NativeAdVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** The news tab lists the stand-in's articles in every kind, with the SDK's ad rows among them; a row opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest extends ServerTest {

    @Test
    public void listShowsEveryKindWithAdRowsAndOpensRows() throws Exception {
        AdDevice device = new AdDevice(); // a fresh SDK on Wi-Fi
        Activity main = News.main();
        assertEquals(17, News.list(main).getAdapter().getCount()); // no creative on disk yet: no ad rows
        // The fragment started the SDK's inventory refresh: run it, the creative downloads it starts and the alarm's next
        // refreshes as the device would, until every creative is on disk (no download is left running for later tests).
        device.refresh(server);

        // The list's refresh row loads it again, now with the card slot's ad rows.
        assertNull(News.click(main, "上次看到这里，点击刷新"));
        Screens.await(() -> News.list(main).getAdapter().getCount() > 17);
        ListView list = News.list(main);
        XinWenBaseAdapter adapter = (XinWenBaseAdapter) list.getAdapter();
        assertEquals(20, adapter.getCount()); // 17 articles of the channel, ads at rows 2, 8 and 14
        Set<Integer> types = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            types.add(adapter.getItemViewType(i));
            boolean adRow = i == 2 || i == 8 || i == 14;
            assertEquals("row " + i, adRow, adapter.getView(i, null, list) instanceof NativeAdVideoView);
        }
        assertTrue(types.toString(), types.containsAll(java.util.Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8)) && types.size() == 9
                && types.stream().anyMatch(t -> t >= 11 && t <= 15)); // the eight article kinds and a card ad's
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
