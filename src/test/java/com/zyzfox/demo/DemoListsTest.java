package com.zyzfox.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norbelia.zixun.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * The jobs "the card and native lists show NewsResources' news", "the detail screen" and "close
 * buttons finish", from HomeActivity. No creative is downloaded here, so the ad rows fall back to news.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DemoListsTest extends DemoTest {

    private static final String FIRST_NEWS = "日系车谁最“毒”莫过于它";

    @Test
    public void cardAndNativeListsShowTheNewsAndCloseFinishes() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.media_controller_button_width).performClick();
        AdByOnlyTestTypeActivity byType = open(home, AdByOnlyTestTypeActivity.class);
        ListView types = byType.findViewById(R.id.demo_list);
        types.performItemClick(null, 0, 0);
        assertShowsNews(open(byType, NativeVideoActivityForCardVer2.class), "查看详情", "demo-card-list");
        types.performItemClick(null, 6, 6);
        assertShowsNews(open(byType, NativeVideoActivityForNativeVer2.class), "资讯", null);

        home.findViewById(R.id.media_controller_button_height).performClick();
        AdBySlotIdActivity bySlot = open(home, AdBySlotIdActivity.class);
        bySlot.findViewById(R.id.media_controller_text_size).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertShowsNews(open(bySlot, NativeVideoActivityForCardVer1.class), "查看详情", null);
        bySlot.findViewById(R.id.media_controller_text_size).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertShowsNews(open(bySlot, NativeVideoActivityForNativeVer1.class), "资讯", "demo-native-list");
    }

    @Test
    public void detailKeepsItsStatusLineAndCloses() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.media_controller_button_height).performClick();
        AdBySlotIdActivity bySlot = open(home, AdBySlotIdActivity.class);
        bySlot.findViewById(R.id.media_controller_text_size).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        NativeVideoDeatilActivity detail = open(bySlot, NativeVideoDeatilActivity.class);

        TextView status = detail.findViewById(R.id.demo_status);
        assertEquals("暂无视频广告", status.getText().toString());
        // delayedTask would hide it after 3 s; VisibilityRunnable keeps showing it every second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, status.getVisibility());
        detail.findViewById(R.id.demo_close).performClick();
        assertTrue(detail.isFinishing());
    }

    /** Every news item has a row, the first rows show the first items with the list's label, and close finishes. */
    private static void assertShowsNews(Activity list, String label, String png) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = list.findViewById(R.id.demo_list);
        int news = DemoLists.news().size();
        assertTrue(rows.getCount() >= news);
        String texts = Screens.texts(list);
        assertTrue(texts, texts.contains(FIRST_NEWS) && texts.contains(DemoLists.news().get(1).get("title")));
        assertTrue(texts, texts.contains(label));
        if (png != null) {
            Screens.show(list, png);
        }
        list.findViewById(R.id.demo_close).performClick();
        assertTrue(list.isFinishing());
    }
}
