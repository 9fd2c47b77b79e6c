/*
 * Tests an article opened from the news list against the server inherited from ServerTest. The
 * server's user records, request counts and last request bodies stay in place for the whole test.
 * News.open finds an article by title on the main screen and returns the opened InAppWebView, and
 * Screens.await polls until an asynchronous result appears. Rewards, favourites and sharing need a
 * session, so each test calls Screens.login before the opens it measures. The results are checked
 * both on screen, through toasts, and in the server's records.
 */
package com.norbelia.zixun.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalteren.zixun.R;
import com.norbelia.zixun.Screens;
import com.norbelia.zixun.ServerTest;
import com.norbelia.zixun.activitys.InAppWebView;
import com.norbelia.zixun.activitys.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An article from the news list: its page and detail, favourite, share and read rewards. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest extends ServerTest {

    /**
     * News.open matches these titles. BIG must be article 3, because the favourite list "[3]" and
     * the shareID assertion both expect that id.
     */
    private static final String TEXT = "城市地铁新线路今日开通运营", BIG = "国产新能源汽车销量再创新高"; // articles 1 and 3

    /**
     * Reads the balance straight from the server's record for the phone. A reward is then measured
     * as the difference between two reads, not from anything shown on screen.
     */
    private static int points(String phone) throws Exception {
        return server.user(phone).getInt("points");
    }

    @Test
    public void opensWithPageAndCommentCount() throws Exception {
        InAppWebView web = News.open(News.main(), TEXT, InAppWebView.class);
        TextView count = (TextView) web.findViewById(R.id.InAppWebCommentsMsgNum);
        // The count is filled in after the activity opens, so the test polls for it instead of
        // checking it once.
        Screens.await(() -> "6".equals(count.getText().toString())); // the stand-in's comments on article 1
        WebView page = (WebView) web.findViewById(R.id.InAppWebView).findViewById(R.id.webView);
        // The WebView sits inside the InAppWebView layout. Its last loaded URL ending in
        // /news/1.html shows that the article's own page was loaded.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/news/1.html"));
    }

    @Test
    public void favouriteThenUnfavourite() throws Exception {
        Activity main = News.main();
        InAppWebView web = News.open(main, BIG, InAppWebView.class);
        web.findViewById(R.id.InAppWebCollectionIcon).performClick(); // logged out: to login, nothing sent
        // The next started activity being the login screen, with no setcollect request counted,
        // shows that a logged-out tap only redirects.
        assertEquals(LoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, server.requests("/api/article/setcollect"));

        Screens.login("13900139000", "abc123");
        // The article is reopened after login so the screen holds the new session. The wait below
        // is for a second detail request, because the logged-out open made the first one.
        web = News.open(main, BIG, InAppWebView.class);
        Screens.await(() -> server.requests("/api/article/detail") >= 2);
        web.findViewById(R.id.InAppWebCollectionIcon).performClick();
        Screens.await(() -> "已成功收藏".equals(ShadowToast.getTextOfLatestToast()));
        // The server's favourites for this user now hold only article 3.
        assertEquals("[3]", server.user("13900139000").getJSONArray("favourites").toString());

        // Opened again, the article shows as a favourite and a tap removes it.
        InAppWebView again = News.open(main, BIG, InAppWebView.class);
        TextView count = (TextView) again.findViewById(R.id.InAppWebCommentsMsgNum);
        Screens.await(() -> count.length() > 0); // its detail has been read, favourite flag included
        // The detail marked the article as a favourite, so the same icon now removes it and the
        // server list returns to empty.
        again.findViewById(R.id.InAppWebCollectionIcon).performClick();
        Screens.await(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[]", server.user("13900139000").getJSONArray("favourites").toString());
    }

    @Test
    public void shareReportsAndToasts() throws Exception {
        Screens.login("13700137000", "abc123");
        InAppWebView web = News.open(News.main(), BIG, InAppWebView.class);
        Screens.awaitToast("获得阅读积分100.0..."); // the read reward of opening it
        // The balance is taken after the read reward, so the final comparison counts only share
        // rewards.
        int before = points("13700137000");
        // The same share is made twice. The first earns 200 points and the second gets the
        // already-rewarded toast, and each pass waits for its own toast before the next tap.
        for (String toast : new String[] {"获得分享积分200...", "该文章已获得过分享积分..."}) {
            web.findViewById(R.id.InAppWebShare).performClick();
            AlertDialog platforms = (AlertDialog) ShadowDialog.getLatestDialog();
            shadowOf(platforms).clickOnItem(1); // 微信
            Screens.awaitToast(toast);
        }
        // Two shares raise the balance by 200 only once.
        assertEquals(before + 200, points("13700137000"));
        assertTrue(server.lastBody("/api/article/share").contains("\"shareID\":3"));
        android.app.Application app = RuntimeEnvironment.getApplication(); // API 26+: only a broadcast naming the package reaches a manifest receiver
        // Broadcasts with this action but no package set are not counted, so the count also checks
        // that each one names the app.
        assertEquals(3, shadowOf(app).getBroadcastIntents().stream().filter(i -> "com.xiangmu.notify".equals(i.getAction())
                && app.getPackageName().equals(i.getPackage())).count()); // the read reward and the two share replies
    }

    @Test
    public void readingRewardsOnce() throws Exception {
        // The login comes first so the read can earn a reward for this user.
        Screens.login("13800138000", "abc123");
        Activity main = News.main();
        int before = points("13800138000");
        News.open(main, TEXT, InAppWebView.class);
        Screens.awaitToast("获得阅读积分100.0...");
        // A second open of the same article gets the already-rewarded toast, so the total below
        // rises by 100 once.
        News.open(main, TEXT, InAppWebView.class);
        Screens.awaitToast("该文章已获得过阅读积分...");
        assertEquals(before + 100, points("13800138000"));
        Context app = RuntimeEnvironment.getApplication();
        // The read request must carry the token that login stored in the "userInfo" preferences,
        // which ties the reward to the session.
        assertTrue(server.lastBody("/api/article/read").contains(app.getSharedPreferences("userInfo", 0).getString("token", "")));
    }
}
