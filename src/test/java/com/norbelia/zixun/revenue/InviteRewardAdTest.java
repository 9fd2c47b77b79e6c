/*
 * Runs two independent checks. The invitation screen, opened from the 收益 tab after login, must
 * show the invite code and link from the server's user record. The popup ad activity, started on
 * its own, must show a toast and finish itself when no ad comes.
 */
package com.norbelia.zixun.revenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalteren.zixun.R;
import com.norbelia.zixun.Screens;
import com.norbelia.zixun.activitys.PopUpAdActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Invitations and the popup ad (the share reward toast: news/ArticleTest.shareReportsAndToasts). */
@RunWith(RobolectricTestRunner.class)
public class InviteRewardAdTest extends RevenueBase {

    private static final String PHONE = "13800138000";

    @Test
    public void invitationShowsCodeAndLink() throws Exception {
        Screens.login(PHONE, PASSWORD);
        Activity main = revenueTab(PHONE);
        main.findViewById(R.id.InviteFriendsListener).performClick();
        // The expected text comes from the server's user record, so the test holds for whatever
        // code the server issues.
        String shown = Screens.texts(next(main));
        JSONObject u = server.user(PHONE);
        assertTrue(shown, shown.contains("我的邀请码：" + u.getString("invitecode")) && shown.contains(u.getString("invitecodeUrl")));
    }

    @Test
    public void popupAdGetsNoAdAndCloses() throws Exception {
        // Started with no intent; the test only waits for the activity to finish by itself.
        Activity popup = Robolectric.buildActivity(PopUpAdActivity.class).setup().get();
        assertEquals("popup ad !", ShadowToast.getTextOfLatestToast());
        Screens.await(popup::isFinishing);
    }
}
