/*
 * Logs in through LoginActivity against the test server. The login helper builds a fresh activity,
 * types the phone and password, clicks submit and returns the screen, so tests can check whether
 * it finishes. The first test checks the stored token and user ID, then checks that MainActivity's
 * 我的 tab shows the logged-in layout with the account name. The second test checks that a wrong
 * password stores no token and that malformed fields are refused locally without any request.
 */
package com.norbelia.zixun.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalteren.zixun.R;
import com.norbelia.zixun.Screens;
import com.norbelia.zixun.ServerTest;
import com.norbelia.zixun.activitys.LoginActivity;
import com.norbelia.zixun.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in with phone and password against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTest {

    private Activity login(String phone, String password) {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Flow.type(activity, R.id.loginUserPhone, phone);
        Flow.type(activity, R.id.loginUserMMCode, password);
        activity.findViewById(R.id.LoginSubmit).performClick();
        return activity;
    }

    @Test
    public void goodPasswordStoresTheSessionAndOpensMain() throws Exception {
        Activity activity = login("13800138000", "abc123");
        Screens.awaitToast("登陆成功,恭喜你回家!!!");
        // The login screen closes itself once the success reply is handled.
        assertTrue(activity.isFinishing());
        assertFalse(Flow.prefs().getString("token", "").isEmpty());
        // 10001 is the ID the server holds for this phone.
        assertEquals(10001, Flow.prefs().getInt("UserID", 0));

        Activity main = Flow.next(MainActivity.class);
        main.findViewById(R.id.tab_wode).performClick();
        // Runs the queued main-thread work from the tab click before the layout is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.loginLayout).getVisibility());
        assertEquals("新闻达人", ((TextView) main.findViewById(R.id.userName)).getText().toString());
    }

    @Test
    public void wrongPasswordOrMalformedFieldsAreRefused() throws Exception {
        login("13800138000", "abc999");
        Screens.awaitToast("登陆failure...");
        assertEquals("", Flow.prefs().getString("token", ""));

        // Requests counted from here must not grow, because both forms below fail the local
        // checks.
        int before = server.requests("/api/login");
        // Ten digits, one short of a phone number.
        login("1380013800", "abc123");
        assertEquals("亲 ~,别闹,你账号输错了", ShadowToast.getTextOfLatestToast());
        // A three-character password.
        login("13800138000", "abc");
        assertEquals("亲 ~,别闹,你输入的密码不符合要求！", ShadowToast.getTextOfLatestToast());
        // Gives any request that was sent time to reach the server before the count is compared.
        Thread.sleep(200);
        assertEquals(before, server.requests("/api/login"));
    }
}
