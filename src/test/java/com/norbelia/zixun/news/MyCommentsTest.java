/*
 * Drives the my-comments screen against the test server after logging in, checking its three tabs
 * in turn: sent comments, likes received and replies received. Each tab is switched by clicking
 * its layout, and the test then waits on the list or the empty-state views because loading is
 * asynchronous. Rows are built directly from the adapter, so their text can be read without the
 * list being laid out. Later steps add data through News.post and click a tab again to reload it,
 * so the steps depend on running in this order.
 */
package com.norbelia.zixun.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalteren.zixun.R;
import com.norbelia.zixun.Screens;
import com.norbelia.zixun.ServerTest;
import com.norbelia.zixun.activitys.MyCommentsActivity;
import com.norbelia.zixun.activitys.WebViewActivity;
import com.norbelia.zixun.pullrefreshview.PullToRefreshListView;
import com.norbelia.zixun.utils.XinWenXiData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My comments from 我的: what I posted, the likes on them and the replies to them; a title opens the article. */
@RunWith(RobolectricTestRunner.class)
public class MyCommentsTest extends ServerTest {

    /**
     * Asks the adapter to inflate row i with no recycled view, so the row exists even if the list
     * was never measured or drawn; the real ListView sits inside PullToRefreshListView and is
     * reached through getRefreshableView.
     */
    private static View row(MyCommentsActivity screen, int i) {
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.CommentsDataView)).getRefreshableView();
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void listsReleasedLikedAndRepliedComments() throws Exception {
        Screens.login("13800138000", "abc123"); // 新闻达人 wrote 说得对 under 小明's comment; 阿花 answered it with 谢谢分享
        MyCommentsActivity screen = News.fromMe(R.id.myCommentLayout, MyCommentsActivity.class);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.CommentsDataView)).getRefreshableView();
        // An attached adapter is the sign that the first load has arrived.
        Screens.await(() -> list.getAdapter() != null);
        assertEquals(1, server.requests("/api/article/usercomment")); // opening asks once, so each comment shows once
        assertEquals(1, CommentsTest.count(list));
        View mine = row(screen, 0);
        assertEquals("说得对", CommentsTest.text(mine, R.id.commentText));
        assertEquals("小明", CommentsTest.text(mine, R.id.ParentCommentName));
        // The article title, not the whole row, is the click target; it starts WebViewActivity
        // with a serialized XinWenXiData whose newsId 1 is the article the comment sits under.
        mine.findViewById(R.id.commentNewsTitle).performClick();
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(1, ((XinWenXiData) article.getSerializableExtra("xinwendata")).getNewsId());

        // With no likes yet, the likes tab must show the empty layout with its text rather than
        // the list.
        screen.findViewById(R.id.userThumbLayout).performClick(); // nobody has liked it yet
        Screens.await(() -> "还没有收到赞".equals(((TextView) screen.findViewById(R.id.emptyText)).getText().toString())
                && screen.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE);
        // Logs the second account in directly over HTTP to get its token without changing the
        // app's saved login.
        String other = new JSONObject(News.post("/api/login", "{\"account\":\"13900139000\",\"password\":\"abc123\",\"loginType\":1}"))
                .getJSONObject("result").getString("token");
        // A post with state 1 and pid 3 is a like on comment 3, not a text comment; clicking the
        // tab again reloads it so the like shows.
        News.post("/api/article/comment", "{\"token\":\"" + other + "\",\"newsID\":1,\"state\":1,\"pid\":3,\"reuserid\":0}"); // 小明 likes it
        screen.findViewById(R.id.userThumbLayout).performClick();
        Screens.await(() -> screen.findViewById(R.id.CommentsDataView).getVisibility() == View.VISIBLE);
        assertEquals("小明", CommentsTest.text(row(screen, 0), R.id.commentThumbName));

        // The replies tab lists what others wrote under my comments; its title click also opens
        // the article, and the URL is checked as the server's base URL plus /news/1.html.
        screen.findViewById(R.id.userReplyLayout).performClick();
        Screens.await(() -> "谢谢分享".equals(CommentsTest.text(row(screen, 0), R.id.commentText)));
        View reply = row(screen, 0);
        assertEquals("阿花", CommentsTest.text(reply, R.id.commentName));
        reply.findViewById(R.id.commentNewsTitle).performClick();
        XinWenXiData data = (XinWenXiData) shadowOf(screen).getNextStartedActivity().getSerializableExtra("xinwendata");
        assertEquals(server.baseUrl() + "/news/1.html", data.getUrl());

        // Logs in again for this account's token: 16 new comments plus the existing one make 17,
        // more than one page of 15.
        String token = Screens.login("13800138000", "abc123");
        for (int i = 1; i <= 16; i++) { // 17 comments of mine with 说得对, and a page holds 15
            News.post("/api/article/comment", "{\"token\":\"" + token + "\",\"newsID\":1,\"state\":0,\"comment\":\"第" + i + "条\",\"pid\":0,\"reuserid\":0}");
        }
        screen.findViewById(R.id.userSendLayout).performClick();
        // The first page stops at 15 rows; pulling up requests the next page, which adds the last
        // 2 for 17.
        Screens.await(() -> CommentsTest.count(list) == 15);
        CommentsTest.pullUp((PullToRefreshListView) screen.findViewById(R.id.CommentsDataView));
        Screens.await(() -> CommentsTest.count(list) == 17);
        // Newest first: 第16条 tops the list and the original comment ends at index 16.
        assertEquals("第16条", CommentsTest.text(row(screen, 0), R.id.commentText));
        assertEquals("说得对", CommentsTest.text(row(screen, 16), R.id.commentText));
    }
}
