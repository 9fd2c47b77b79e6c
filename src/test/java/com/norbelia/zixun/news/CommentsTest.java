/*
 * Walks an article's comments through the app's screens against the test server. It logs in first,
 * so posts and likes carry a user. comments() opens article 1 from the main news list, waits for
 * its comment count, and follows the comment icon's intent into the comments screen. The helpers
 * count rows without the footer, draw single rows and act out a pull-up. The first test posts,
 * replies, likes, deletes and opens a thread, then adds 19 comments through the API and pages
 * through them. The second opens the thread screen directly, with the extras that thread link
 * sends.
 */
package com.norbelia.zixun.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalteren.zixun.R;
import com.norbelia.zixun.Screens;
import com.norbelia.zixun.ServerTest;
import com.norbelia.zixun.activitys.CommentsDeatilsActivity;
import com.norbelia.zixun.activitys.InAppWebView;
import com.norbelia.zixun.activitys.InAppWebViewCommentsActivty;
import com.norbelia.zixun.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An article's comments (post, reply, like, delete, open a thread) and one thread (its replies, reply, like). */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest extends ServerTest {

    /** The comments of article 1, opened from its comment icon. */
    private static Activity comments() throws Exception {
        InAppWebView web = News.open(News.main(), "城市地铁新线路今日开通运营", InAppWebView.class);
        // An empty count means the comment data has not arrived yet, so the icon is clicked only
        // after it shows.
        Screens.await(() -> ((TextView) web.findViewById(R.id.InAppWebCommentsMsgNum)).getText().length() > 0);
        web.findViewById(R.id.InAppWebCommentMsgIcon).performClick();
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(InAppWebViewCommentsActivty.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(InAppWebViewCommentsActivty.class, next).setup().get();
    }

    /** The comments list's rows, without its load-more footer. */
    static int count(ListView list) {
        // The footer makes the list wrap its adapter in a HeaderViewListAdapter; the wrapped
        // adapter counts comments only. It returns -1 before any adapter is set, so a wait on a
        // count cannot match early.
        return list.getAdapter() == null ? -1 : ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Scrolls to the last row and lets the list go idle there, as a user pulls up for more. */
    static void pullUp(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        list.setSelection(list.getCount() - 2); // the last row; the footer after it takes no selection
        // Measuring and laying out again, at the list's current size, applies the selection. The
        // visible positions then reach the end before the scroll listener checks them.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // The test relies on this idle report to make the pull view load the next page.
        pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static ListView list(Activity comments) {
        return ((PullToRefreshListView) comments.findViewById(R.id.InAppWebCommentslv)).getRefreshableView();
    }

    /** Row i of the list, drawn; its text is the comment. */
    static View row(ListView list, int i) {
        // Goes through the header wrapper, so index 0 is the first comment. No convertView is
        // passed, so no old row is recycled.
        return list.getAdapter().getView(i, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void send(Activity comments, String text) {
        ((EditText) comments.findViewById(R.id.InAppCommentsReplyCommentsText)).setText(text);
        comments.findViewById(R.id.InAppCommentsReplySendCommentsQuest).performClick();
    }

    @Test
    public void postReplyLikeDeleteAndOpenThread() throws Exception {
        String token = Screens.login("13800138000", "abc123");
        Activity comments = comments();
        ListView list = list(comments);
        // The article starts with two comments, newest first.
        Screens.await(() -> count(list) == 2);
        assertEquals("期待后续报道", text(row(list, 0), R.id.commentMoreText));

        send(comments, "写得好");
        // Both must hold at once: the success toast, and the reloaded list with the new comment at
        // row 0.
        Screens.await(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()) && count(list) == 3);
        View mine = row(list, 0);
        assertEquals("写得好", text(mine, R.id.commentMoreText));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.isCommentLocalName).getVisibility()); // own: delete, no reply

        row(list, 1).findViewById(R.id.commentReplyView).performClick(); // reply to 阿花's 期待后续报道
        // Tapping reply on another user's comment puts that user's name in the input hint, so the
        // next send becomes a reply rather than a new comment.
        assertEquals("回復:阿花", ((EditText) comments.findViewById(R.id.InAppCommentsReplyCommentsText)).getHint().toString());
        // Resetting toasts stops the wait below from passing on the earlier success toast.
        ShadowToast.reset();
        send(comments, "我也在等");
        Screens.await(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()));
        // The reply appears in row 1's nested reply list, which gets an adapter only once replies
        // have loaded.
        Screens.await(() -> ((ListView) row(list, 1).findViewById(R.id.CommentReplyCommentList)).getAdapter() != null);
        ListView replies = (ListView) row(list, 1).findViewById(R.id.CommentReplyCommentList);
        View reply = replies.getAdapter().getView(0, null, replies);
        assertEquals("我也在等", text(reply, R.id.userCommentsMoreText));
        assertEquals("阿花", text(reply, R.id.userCommentsReplyName));
        assertEquals(3, count(list)); // the whole list came back, not the thread

        View top = row(list, 2); // 小明's comment, liked once
        top.findViewById(R.id.commentLikeIcon).performClick();
        // The like count goes from 1 to 2, and the wait reads the same row view that was clicked.
        Screens.await(() -> "2".equals(text(top, R.id.commentLikeNum)));

        row(list, 0).findViewById(R.id.isCommentLocalName).performClick(); // my 写得好
        // Deleting one's own comment removes its row at once, before the server's confirmation
        // toast arrives.
        assertEquals(2, count(list));
        Screens.await(() -> "成功刪除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("期待后续报道", text(row(list, 0), R.id.commentMoreText));

        ListView thread = (ListView) top.findViewById(R.id.CommentReplyCommentList);
        top.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)); // as the list sizes its rows
        // A nested ListView only creates its child views during layout, so the row is measured and
        // laid out before those children are counted.
        top.layout(0, 0, top.getMeasuredWidth(), top.getMeasuredHeight());
        assertEquals(View.VISIBLE, thread.getVisibility());
        assertEquals(thread.getAdapter().getCount(), thread.getChildCount()); // the row shows each of its replies
        View first = thread.getAdapter().getView(0, null, thread);
        // The first reply row carries the link to the whole thread. The 4 is the thread's reply
        // count, which matches the four replies the second test finds on the thread screen.
        assertEquals("展开(4)全部评论", text(first, R.id.AllCommentsListNum));
        first.findViewById(R.id.AllCommentsList).performClick();
        Intent open = shadowOf(comments).getNextStartedActivity();
        assertEquals(CommentsDeatilsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("NewsID", 0));
        // NewsID 1 is the article and PID 1 the parent comment; the second test opens the thread
        // screen with these same values.
        assertEquals(1, open.getIntExtra("PID", 0));

        for (int i = 1; i <= 19; i++) { // 21 comments, and a page holds 20
            News.post("/api/article/comment", "{\"token\":\"" + token + "\",\"newsID\":1,\"state\":0,\"comment\":\"第" + i + "条\",\"pid\":0,\"reuserid\":0}");
        }
        // A fresh screen built from the same intent starts paging from the beginning. With 21
        // comments, the first page shows 20 and the pull-up adds the 21st.
        Activity again = Robolectric.buildActivity(InAppWebViewCommentsActivty.class, comments.getIntent()).setup().get();
        ListView all = list(again);
        Screens.await(() -> count(all) == 20);
        pullUp((PullToRefreshListView) again.findViewById(R.id.InAppWebCommentslv));
        Screens.await(() -> count(all) == 21);
        // Newest first: the last one posted leads, and the article's oldest comment ends up at row
        // 20.
        assertEquals("第19条", text(row(all, 0), R.id.commentMoreText));
        assertEquals("这条新闻很有意思，支持！", text(row(all, 20), R.id.commentMoreText));
    }

    @Test
    public void threadShowsRepliesTakesAReplyAndALike() throws Exception {
        Screens.login("13900139000", "abc123");
        Intent open = new Intent().putExtra("NewsID", 1).putExtra("PID", 1); // as 展开(4)全部评论 sends it
        Activity thread = Robolectric.buildActivity(CommentsDeatilsActivity.class, open).setup().get();
        ListView replies = (ListView) thread.findViewById(R.id.CommentReplyCommentList);
        Screens.await(() -> replies.getAdapter() != null);
        // The parent comment is drawn on the screen itself, not in the list, so its text is read
        // from the decor view.
        assertEquals("这条新闻很有意思，支持！", text(thread.getWindow().getDecorView(), R.id.commentMoreText));
        ListAdapter adapter = replies.getAdapter();
        assertEquals(4, adapter.getCount());
        Screens.await(() -> replies.getChildCount() > 0);
        // canScrollVertically(1) is true when there is content below the visible rows.
        assertTrue(replies.canScrollVertically(1)); // the replies that don't fit on the screen are a scroll away
        assertEquals("谢谢分享", text(adapter.getView(2, null, replies), R.id.userCommentsMoreText));

        thread.findViewById(R.id.commentLikeIcon).performClick(); // like the parent
        Screens.await(() -> "2".equals(text(thread.getWindow().getDecorView(), R.id.commentLikeNum)));
        assertTrue(replies.getChildCount() > 1); // the rows below the first were bound after it
        replies.getChildAt(0).findViewById(R.id.commentLikeIcon).performClick(); // like 同感
        Screens.await(() -> "1".equals(text(replies.getChildAt(0), R.id.commentLikeNum)));
        // A reply with no likes shows an empty count, not 0, and liking row 0 must leave row 1
        // untouched.
        assertEquals("", text(replies.getChildAt(1), R.id.commentLikeNum));

        thread.findViewById(R.id.commentReplyView).performClick();
        ((EditText) thread.findViewById(R.id.ReplyCommentsText)).setText("同意楼主");
        thread.findViewById(R.id.ReplySendCommentsQuest).performClick();
        // the stand-in notes a request's body before it stores the comment: wait until the thread it serves holds the reply
        Screens.await(() -> {
            try {
                // Polls the API for thread 1. Any exception ends the wait as a test failure rather
                // than a retry.
                return News.post("/api/article/getcomment", "{\"newsID\":1,\"pid\":1,\"page\":1,\"pagesize\":20}").contains("同意楼主");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        Activity again = Robolectric.buildActivity(CommentsDeatilsActivity.class, open).setup().get();
        ListView more = (ListView) again.findViewById(R.id.CommentReplyCommentList);
        // The new screen must list five replies: the original four, with this reply last at index
        // 4, which is read next.
        Screens.await(() -> more.getAdapter() != null && more.getAdapter().getCount() == 5); // the reply went to the thread (pid 1)
        assertEquals("同意楼主", text(more.getAdapter().getView(4, null, more), R.id.userCommentsMoreText));
    }
}
