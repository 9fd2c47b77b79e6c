/*
 * Checks the 收益 tab's earnings figures and the points exchange against the test server for one
 * account. Money the server holds in cents is shown divided by 100, and points convert at 10000 to
 * 1 yuan. The offline check expects the app to replay kept replies from the httpCache preferences
 * when no network is active. The exchange test runs successive exchanges on the same account, so
 * each expected total carries over from the step before.
 */
package com.norbelia.zixun.revenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalteren.zixun.R;
import com.norbelia.zixun.Screens;
import com.norbelia.zixun.activitys.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The 收益 tab's earnings (online and the kept reply offline) and the points exchange (10000 points = 1 yuan). */
@RunWith(RobolectricTestRunner.class)
public class EarningsExchangeTest extends RevenueBase {

    private static final String PHONE = "13800138000";
    /**
     * The key under which the exchange reply is kept in the httpCache preferences.
     */
    private static final String INTEGRAL = "http://203.0.113.10/api/finance/integral";

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void earningsShownOnlineAndOffline() throws Exception {
        // Logged out, the exchange entry opens the login screen instead.
        Activity out = revenueTab(null);
        out.findViewById(R.id.PointsForListener).performClick();
        assertEquals(LoginActivity.class.getName(), startedClass(out));

        Screens.login(PHONE, PASSWORD);
        Activity main = revenueTab(PHONE);
        JSONObject u = server.user(PHONE);
        // Balance is in cents, so 1234 shows as 12.34.
        assertEquals(u.getInt("balance") / 100.0 + "", text(main, R.id.balance));
        assertEquals("￥" + u.getInt("incomeToday") / 100.0, text(main, R.id.incomeToday));
        assertEquals("￥" + u.getInt("incomeTotal") / 100.0, text(main, R.id.incomeTotal));
        String shown = Screens.texts(main);

        int asked = server.requests("/api/finance");
        Context app = RuntimeEnvironment.getApplication();
        // With no active network the tab must show the same texts without asking /api/finance
        // again.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity offline = revenueTab(null);
        assertEquals(shown, Screens.texts(offline));
        assertEquals(asked, server.requests("/api/finance"));
    }

    /**
     * Opens the exchange screen, checks it shows the server's points, then submits the amount if
     * one is given; null only opens it.
     */
    private Activity exchange(String amount) throws Exception {
        Activity main = revenueTab(PHONE);
        main.findViewById(R.id.PointsForListener).performClick();
        Activity jifen = next(main);
        assertEquals(server.user(PHONE).getInt("points") + "", text(jifen, R.id.jifenValue));
        if (amount != null) {
            ((EditText) jifen.findViewById(R.id.OfExchangeIntegral)).setText(amount);
            jifen.findViewById(R.id.submitIntegral).performClick();
        }
        return jifen;
    }

    @Test
    public void exchangeDoneOverTheThresholdRefusedUnderIt() throws Exception {
        Screens.login(PHONE, PASSWORD);
        // 10000 points buy 1 yuan: points go from 150000 to 140000, balance rises by 100 cents,
        // and 140000 points show as ￥14.0.
        Activity jifen = exchange("10000");
        Screens.await(() -> "140000".equals(text(jifen, R.id.jifenValue)));
        assertEquals("￥14.0", text(jifen, R.id.moreIntegral));
        assertEquals(140000, server.user(PHONE).getInt("points"));
        assertEquals(1234 + 100, server.user(PHONE).getInt("balance"));
        int sent = server.requests("/api/finance/integral");
        ((EditText) jifen.findViewById(R.id.OfExchangeIntegral)).setText("99999999999"); // past int's range
        // A number too large for int is refused in the app with a toast, and no request is sent.
        jifen.findViewById(R.id.submitIntegral).performClick();
        assertEquals("请输入有效的兑换积分", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.requests("/api/finance/integral"));

        // a check-in adds 500 points; an exchange the stand-in refuses leaves the new total shown, not the kept reply
        Activity main = revenueTab(PHONE);
        // A check-in adds 500 points, making 140500.
        main.findViewById(R.id.DailyCheckListener).performClick();
        next(main).findViewById(R.id.clickDailyCheck).performClick();
        Screens.await(() -> server.user(PHONE).optInt("points") == 140500);
        // 200000 exceeds the 140500 held; the refused reply, containing 430, is still written to
        // the cache, yet the screen keeps 140500.
        Activity refused = exchange("200000");
        assertEquals("140500", text(refused, R.id.jifenValue));
        Context app = RuntimeEnvironment.getApplication();
        Screens.await(() -> app.getSharedPreferences("httpCache", 0).getString(INTEGRAL, "").contains("430"));
        assertEquals("140500", text(refused, R.id.jifenValue));

        // Exchanging all 140500 points adds 1405 cents to 1334 (after the first exchange) and 100
        // (from the newbie task).
        refused.findViewById(R.id.allExchangeIntegral).performClick();
        Screens.await(() -> "0".equals(text(refused, R.id.jifenValue)));
        assertEquals(1334 + 100 + 1405, server.user(PHONE).getInt("balance")); // the first check-in pays the newbie task 1 yuan

        // With 0 points left, even 100 is refused with a toast and no request.
        int asked = server.requests("/api/finance/integral");
        exchange("100");
        assertEquals("亲，你现在的积分不够哟！继续加油！", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, server.requests("/api/finance/integral"));
    }
}
