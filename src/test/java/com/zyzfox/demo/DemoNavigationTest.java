/*
 * Robolectric tests that walk HomeActivity's two request modes and check which screen each choice
 * starts and with which extras. Every click that starts a screen is followed by open from
 * DemoTest, which runs the main looper, takes the next intent the current activity started,
 * asserts its class and builds that screen from it. assertExtras then compares the "adtype" and
 * "requesttype" extras of the screen's intent. Slot-id screens are reached by clicking views,
 * three of them through an alert dialog's items; type screens are reached by clicking ListView
 * rows by label.
 */
package com.zyzfox.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norbelia.zixun.Screens;
import com.norbelia.zixun.AdDevice;
import com.veltanex.sdk.video.VideoAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The jobs "ads by slot id", "ads by type" and "a splash ad by type", from HomeActivity: each choice opens its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DemoNavigationTest extends DemoTest {

    @Test
    public void bySlotIdOpensEachScreenWithItsSlotExtras() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.media_controller_button_height).performClick();
        // Each open takes one started intent off the activity's queue, so every click that starts
        // a screen needs its own open before the next click.
        AdBySlotIdActivity bySlot = open(home, AdBySlotIdActivity.class);

        bySlot.findViewById(R.id.picture_pull_to_refresh_last_update_time_top_margin).performClick();
        assertExtras(open(bySlot, NativeVideoActivityForCardVer2.class), "CARD", "byslotid");
        bySlot.findViewById(R.id.picture_pull_to_refresh_footer_height).performClick();
        assertExtras(open(bySlot, NativeVideoActivityForNativeVer2.class), "NATIVE", "byslotid");

        // older and types are parallel arrays: entry i is the screen and adtype expected when
        // dialog item i is chosen, e.g. i = 2 gives NativeVideoDeatilActivity with "NATIVE".
        Class<?>[] older = {NativeVideoActivityForCardVer1.class, NativeVideoActivityForNativeVer1.class,
                NativeVideoDeatilActivity.class};
        String[] types = {"CARD", "NATIVE", "NATIVE"};
        for (int i = 0; i < older.length; i++) {
            bySlot.findViewById(R.id.media_controller_text_size).performClick();
            // The dialog taken is the latest one shown, which the click above is expected to
            // raise; clickOnItem picks by position, so older must follow the dialog's item order.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            assertExtras(open(bySlot, older[i].asSubclass(Activity.class)), types[i], "byslotid");
        }
    }

    @Test
    public void byTypeOpensCardAndNativeListsAndShowsASplashAd() throws Exception {
        new AdDevice().refresh(server);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.media_controller_button_width).performClick();
        AdByOnlyTestTypeActivity byType = open(home, AdByOnlyTestTypeActivity.class);
        ListView list = byType.findViewById(R.id.demo_list);
        String[] types = AdByOnlyTestTypeActivity.getAdTypes(byType);
        assertEquals(types.length, list.getCount());

        click(list, "Common");
        // "Common" starts the card screen with no adtype extra at all, so getStringExtra gives
        // null; the two labels below are passed on unchanged as adtype.
        assertExtras(open(byType, NativeVideoActivityForCardVer2.class), null, "byadtype");
        click(list, "CARD_ANIMATION_GENERAL");
        assertExtras(open(byType, NativeVideoActivityForCardVer2.class), "CARD_ANIMATION_GENERAL", "byadtype");
        click(list, "NATIVE_IMAGE");
        assertExtras(open(byType, NativeVideoActivityForNativeVer2.class), "NATIVE_IMAGE", "byadtype");

        // A splash type is requested in place: the SDK loads the downloaded ad of that type and shows it.
        click(list, "SPLASH2_VIDEO_GENERAL_P");
        TextView status = byType.findViewById(R.id.demo_status);
        assertTrue(status.getText().toString(), status.getText().toString().contains("SPLASH2_VIDEO_GENERAL_P"));
        // The open call just below looks for the VideoAdActivity intent at once, so the status
        // must first read the loaded text that await polls for.
        Screens.await(() -> status.getText().toString().equals("开屏广告已加载"));
        VideoAdActivity splash = open(byType, VideoAdActivity.class);
        assertEquals("SPLASH2_VIDEO_GENERAL_P", splash.mAdType);

        byType.findViewById(R.id.demo_back).performClick();
        assertTrue(byType.isFinishing());
    }

    /** Clicks the row whose label (AdTypeAdapter's) is the type. */
    private static void click(ListView list, String type) {
        for (int i = 0; i < list.getCount(); i++) {
            // getView with a null convertView builds the row for any position, not only the
            // children laid out on screen, so rows below the visible area are matched too.
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.channel_close_btn)).getText().toString().equals(type)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + type);
    }

    private static void assertExtras(Activity screen, String adType, String requestType) {
        Intent intent = screen.getIntent();
        assertEquals(adType, intent.getStringExtra("adtype"));
        assertEquals(requestType, intent.getStringExtra("requesttype"));
    }
}
