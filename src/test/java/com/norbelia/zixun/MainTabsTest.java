/*
 * Builds MainActivity at a fixed 360x640dp xhdpi screen with native graphics. It clicks the
 * revenue tab and checks that the visible texts contain 积分. It then switches to the me tab, checks
 * that the login layout is visible, and checks that clicking the login view starts LoginActivity.
 * Screens.show saves a PNG of each tab.
 */
package com.norbelia.zixun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalteren.zixun.R;
import com.norbelia.zixun.activitys.LoginActivity;
import com.norbelia.zixun.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The job "the main screen's tabs": 我的 shows the logged-out row, 收益 its rows, 登录 opens LoginActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainTabsTest {

    @Test
    public void tabsShowTheirScreens() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.tab_shouyi).performClick();
        // Idling the main looper runs any work the click posted before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        String revenue = Screens.texts(main);
        Screens.show(main, "tab-revenue");
        assertTrue(revenue, revenue.contains("积分"));

        main.findViewById(R.id.tab_wode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.show(main, "tab-me");
        assertEquals(View.VISIBLE, main.findViewById(R.id.isLoginLayout).getVisibility());
        main.findViewById(R.id.LoginView).performClick();
        // Under Robolectric the started intent is only recorded, so the test reads it back instead
        // of a new activity.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
