/*
 * Drives third-party login from three screens and checks both sides of each exchange: the body the
 * app posted to /api/login, and the account the server holds afterwards. loginWith clears
 * preferences and toasts before clicking, so the closing UserID and token checks can only pass if
 * this login wrote them. The single test calls it three times in a row, once per screen and
 * platform.
 */
package com.norbelia.zixun.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalteren.zixun.R;
import com.norbelia.zixun.Screens;
import com.norbelia.zixun.ServerTest;
import com.norbelia.zixun.activitys.LoginActivity;
import com.norbelia.zixun.activitys.MainActivity;
import com.norbelia.zixun.activitys.RegisterActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in with QQ, WeChat or Weibo (ShareSDK stand-in) from LoginActivity, RegisterActivity and the 我的 tab. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest extends ServerTest {

    /** Clicks the platform's button, waits for the session and checks what the stand-in got. */
    private void loginWith(Activity screen, int button, int loginType, String platform) throws Exception {
        Flow.prefs().edit().clear().commit();
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        Screens.awaitToast("登陆成功,恭喜你回家!!!");
        Flow.next(MainActivity.class);
        JSONObject sent = new JSONObject(server.lastBody("/api/login"));
        // loginType is the platform's numeric code (3, 4 and 5 in the calls below). The same code
        // must appear, quoted as a string, in the stored user's thridtype array.
        assertEquals(loginType, sent.getInt("loginType"));
        assertTrue(sent.getString("thriduserid").startsWith(platform + "_uid_"));
        JSONObject user = server.user(sent.getString("account"));
        assertNotNull(user);
        assertTrue(user.getJSONArray("thridtype").toString().contains("\"" + loginType + "\""));
        // With a default of 0, this fails whenever the login stored no UserID, unless the server's
        // ID is itself 0.
        assertEquals(user.getInt("ID"), Flow.prefs().getInt("UserID", 0));
        assertTrue(!Flow.prefs().getString("token", "").isEmpty());
    }

    @Test
    public void eachPlatformLandsASession() throws Exception {
        loginWith(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.QQLoginView, 3, "QQ");
        loginWith(Robolectric.buildActivity(RegisterActivity.class).setup().get(), R.id.regWXLoginView, 4, "Wechat");
        loginWith(Flow.meTab(), R.id.settingSinaLoginView, 5, "SinaWeibo");
    }
}
