package com.zyzfox.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.norbelia.zixun.Screens;
import com.norbelia.zixun.AdDevice;
import com.veltanex.sdk.nativeads.NativeAdVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Map;

/**
 * The jobs "the card and native lists show NewsResources' news with the SDK's ads among them and
 * play/stop video ads on scroll", "the detail screen" and "close buttons finish", from HomeActivity.
 * The lists' tests first download the stand-in's inventory as the device would (AdDevice).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DemoListsTest extends DemoTest {

    private static final String FIRST_NEWS = "日系车谁最“毒”莫过于它";

    @Test
    public void cardAndNativeListsShowTheNewsWithAdsAndCloseFinishes() throws Exception {
        // Downloads before any list is built, so the ad rows have ads to show.
        new AdDevice().refresh(server);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // This button opens the by-type screen.
        home.findViewById(R.id.media_controller_button_width).performClick();
        AdByOnlyTestTypeActivity byType = open(home, AdByOnlyTestTypeActivity.class);
        ListView types = byType.findViewById(R.id.demo_list);
        // On the by-type list, position 0 opens the card list (Ver2) and position 6 opens the
        // native list (Ver2).
        types.performItemClick(null, 0, 0);
        // Only two of the four lists save a screenshot, and null skips it.
        assertShowsNews(open(byType, NativeVideoActivityForCardVer2.class), "查看详情", "demo-card-list");
        types.performItemClick(null, 6, 6);
        assertShowsNews(open(byType, NativeVideoActivityForNativeVer2.class), "资讯", null);

        home.findViewById(R.id.media_controller_button_height).performClick();
        AdBySlotIdActivity bySlot = open(home, AdBySlotIdActivity.class);
        bySlot.findViewById(R.id.media_controller_text_size).performClick();
        // In this dialog, item 0 opens the card list (Ver1), 1 the native list (Ver1) and 2 the
        // detail screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertShowsNews(open(bySlot, NativeVideoActivityForCardVer1.class), "查看详情", null);
        bySlot.findViewById(R.id.media_controller_text_size).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertShowsNews(open(bySlot, NativeVideoActivityForNativeVer1.class), "资讯", "demo-native-list");
    }

    @Test
    public void theVideoAdInSightPlaysAndTheOneScrolledAwayStops() throws Exception {
        new AdDevice().refresh(server);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.media_controller_button_height).performClick();
        AdBySlotIdActivity bySlot = open(home, AdBySlotIdActivity.class);
        bySlot.findViewById(R.id.media_controller_text_size).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        NativeVideoActivityForCardVer1 cards = open(bySlot, NativeVideoActivityForCardVer1.class);
        // Keyed by list position, so 2 and 7 below are the ad rows.
        Map<Integer, NativeAdVideoView> ads = NativeVideoActivityForCardVer1.getVideoViews(cards);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the first ad row starts once built
        assertTrue(ads.get(2).getPlaying());

        ListView rows = cards.findViewById(R.id.demo_list);
        rows.setSelection(5); // rows 5..10 in sight: the ad row 7 is, row 2 is gone
        shadowOf(Looper.getMainLooper()).idle();
        // setSelection reports no scroll state here, so the idle state the list's listener acts on
        // is sent by hand.
        shadowOf(rows).getOnScrollListener().onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The same 100 ms as the first start, for the ad now in sight to begin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(ads.get(7).getPlaying());
        assertFalse(ads.get(2).getPlaying());
    }

    @Test
    public void detailKeepsItsStatusLineAndCloses() throws Exception {
        new AdDevice(); // a fresh SDK with nothing downloaded, not the one an earlier test left in its statics
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.media_controller_button_height).performClick();
        AdBySlotIdActivity bySlot = open(home, AdBySlotIdActivity.class);
        bySlot.findViewById(R.id.media_controller_text_size).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        NativeVideoDeatilActivity detail = open(bySlot, NativeVideoDeatilActivity.class);

        TextView status = detail.findViewById(R.id.demo_status);
        // Nothing was downloaded in this test, so the screen reports having no video ad.
        assertEquals("暂无视频广告", status.getText().toString());
        // delayedTask would hide it after 3 s; VisibilityRunnable keeps showing it every second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, status.getVisibility());
        detail.findViewById(R.id.demo_close).performClick();
        assertTrue(detail.isFinishing());
    }

    /**
     * Every news item has a row, the first rows show the first items with the list's label and an SDK ad row
     * (its view, with the ad's title and the "广 告" mark) among them, and close finishes.
     */
    private static void assertShowsNews(Activity list, String label, String png) throws Exception {
        // Lets the list's posted work run before its rows are counted or read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = list.findViewById(R.id.demo_list);
        int news = DemoLists.news().size();
        // The count is at least the news count, not equal to it, because ad rows sit among the
        // news rows.
        assertTrue(rows.getCount() >= news);
        String texts = Screens.texts(list);
        // The first two news items must be on screen, not just somewhere in the adapter.
        assertTrue(texts, texts.contains(FIRST_NEWS) && texts.contains(DemoLists.news().get(1).get("title")));
        assertTrue(texts, texts.contains(label) && texts.contains("广 告"));
        NativeAdVideoView ad = adView(rows);
        // The ad's title is "精选广告" followed by its id, so id 3 gives "精选广告3".
        assertEquals("精选广告" + ad.nativeAd.getAdId(), ad.nativeAd.getTitle());
        if (png != null) {
            Screens.show(list, png);
        }
        list.findViewById(R.id.demo_close).performClick();
        assertTrue(list.isFinishing());
    }

    /**
     * Depth first, it returns the first video view found, or null when there is none. The caller
     * then fails on null.
     */
    private static NativeAdVideoView adView(View view) {
        if (view instanceof NativeAdVideoView) return (NativeAdVideoView) view;
        // A view that is not a group has no children to visit, so the loop ends at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NativeAdVideoView ad = adView(((ViewGroup) view).getChildAt(i));
            if (ad != null) return ad;
        }
        return null;
    }
}
