package com.norbelia.zixun.revenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dalteren.zixun.R;
import com.norbelia.zixun.Screens;
import com.norbelia.zixun.activitys.InAppWebView;
import com.norbelia.zixun.activitys.PopUpAdActivity;

import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Invitations, the reward toasts OtherReceiver shows, and the popup ad. */
@RunWith(RobolectricTestRunner.class)
public class InviteRewardAdTest extends RevenueBase {

    private static final String PHONE = "13800138000";

    @Test
    public void invitationShowsCodeAndLink() throws Exception {
        Screens.login(PHONE, PASSWORD);
        Activity main = revenueTab(PHONE);
        main.findViewById(R.id.InviteFriendsListener).performClick();
        String shown = Screens.texts(next(main));
        JSONObject u = server.user(PHONE);
        assertTrue(shown, shown.contains("我的邀请码：" + u.getString("invitecode")) && shown.contains(u.getString("invitecodeUrl")));
    }

    @Test
    public void shareRewardArrivesAsAToast() throws Exception {
        Screens.login(PHONE, PASSWORD);
        Application app = RuntimeEnvironment.getApplication();
        // what InAppWebView does once a share completes: report it, then broadcast the reply's message
        Method report = InAppWebView.class.getDeclaredMethod("reportShareSuccess", Context.class, String.class, String.class, int.class, int.class);
        report.setAccessible(true);
        report.invoke(null, app, prefs("account"), prefs("token"), 1, 3);
        Screens.await(() -> "获得分享积分200...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(150200, server.user(PHONE).getInt("points"));
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.xiangmu.notify", sent.getAction());
        assertEquals(app.getPackageName(), sent.getPackage()); // API 26+: only such broadcasts reach a manifest receiver

        report.invoke(null, app, prefs("account"), prefs("token"), 1, 3);
        Screens.await(() -> "该文章已获得过分享积分...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(150200, server.user(PHONE).getInt("points"));
    }

    @Test
    public void popupAdGetsNoAdAndCloses() throws Exception {
        Activity popup = Robolectric.buildActivity(PopUpAdActivity.class).setup().get();
        assertEquals("popup ad !", ShadowToast.getTextOfLatestToast());
        Screens.await(popup::isFinishing);
    }
}
