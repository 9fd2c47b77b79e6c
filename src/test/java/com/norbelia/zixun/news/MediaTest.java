/*
 * Opens the picture/GIF screen and the video screen from the main news list and drives them
 * against the test server. The GIF test first checks that a plain picture keeps the GIF view
 * hidden. It then checks that tapping a GIF switches between a still and an animated GifDrawable.
 * It ends with a reply, a like and a favourite, whose result is read back from the server's user
 * record. The video test registers media info for the clip URL before opening the screen, then
 * checks that the app-wide player from App starts, is replaced on replay, and hands off to full
 * screen.
 */
package com.norbelia.zixun.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalteren.zixun.R;
import com.norbelia.zixun.Screens;
import com.norbelia.zixun.ServerTest;
import com.norbelia.zixun.activitys.App;
import com.norbelia.zixun.activitys.FullActivity;
import com.norbelia.zixun.activitys.GifImageViewActivity;
import com.norbelia.zixun.activitys.VideoShowPlayActivity;
import com.norbelia.zixun.utils.XinWenXiData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import pl.droidsonroids.gif.GifDrawable;

/** The GIF/picture screen and the video screen, opened from the news list, with their comments and likes. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest extends ServerTest {

    @Test
    public void gifPlaysOnTapAndTakesCommentsAndLikes() throws Exception {
        Screens.login("13800138000", "abc123");
        Activity main = News.main();
        GifImageViewActivity picture = News.open(main, "图片：科学家发现一种新的深海鱼类", GifImageViewActivity.class);
        Screens.await(() -> ((ImageView) picture.findViewById(R.id.gifShowImgView)).getDrawable() != null);
        // A plain picture shows in gifShowImgView and keeps the GIF view gone.
        assertEquals(View.GONE, picture.findViewById(R.id.GifShowView).getVisibility());

        GifImageViewActivity gif = News.open(main, "动图：小猫第一次见到雪", GifImageViewActivity.class);
        // still shows the first frame and play the animation; each tap swaps which of the two is
        // visible.
        ImageView still = (ImageView) gif.findViewById(R.id.gifShowLogoView), play = (ImageView) gif.findViewById(R.id.gifShowPlayView);
        Screens.await(() -> still.getDrawable() != null);
        gif.findViewById(R.id.GifShowView).performClick();
        Screens.await(() -> play.getVisibility() == View.VISIBLE);
        assertTrue(play.getDrawable() instanceof GifDrawable);
        assertEquals(View.GONE, still.getVisibility());
        gif.findViewById(R.id.GifShowView).performClick(); // back to the still, fetched again
        Screens.await(() -> still.getVisibility() == View.VISIBLE);
        // The count covers the first load plus the fetch after toggling back; a cached still would
        // leave it at 1.
        assertEquals(2, server.requests("/media/anim.gif"));

        ListView comments = (ListView) gif.findViewById(R.id.GifCommentslv);
        // The GIF article starts with one comment. After the reply it must still have one
        // top-level row, with the reply nested inside it.
        Screens.await(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
        comments.getAdapter().getView(0, null, comments).findViewById(R.id.commentReplyView).performClick(); // reply to 太可爱了
        assertEquals(View.VISIBLE, gif.findViewById(R.id.gifReplyCommentsLayout).getVisibility());
        ((EditText) gif.findViewById(R.id.gifReplyCommentsText)).setText("真的很可爱");
        gif.findViewById(R.id.gifReplySendCommentsQuest).performClick();
        Screens.await(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()));
        Screens.await(() -> comments.getAdapter().getCount() == 1
                && ((ListView) comments.getAdapter().getView(0, null, comments).findViewById(R.id.CommentReplyCommentList)).getAdapter() != null);
        ListView replies = (ListView) comments.getAdapter().getView(0, null, comments).findViewById(R.id.CommentReplyCommentList);
        assertEquals("真的很可爱", CommentsTest.text(replies.getAdapter().getView(0, null, replies), R.id.userCommentsMoreText));

        gif.findViewById(R.id.gifLoveView).performClick(); // like the article
        // After a single like the count text must read 1.
        Screens.await(() -> "1".equals(((TextView) gif.findViewById(R.id.gifLoveNumView)).getText().toString()));
        gif.findViewById(R.id.gifFavouriteView).performClick();
        Screens.await(() -> "已成功收藏".equals(ShadowToast.getTextOfLatestToast()));
        // The favourite is saved on the user's account, and id 6 is the only entry.
        assertEquals("[6]", server.user("13800138000").getJSONArray("favourites").toString());
    }

    @Test
    public void videoScreenStartsThePlayer() throws Exception {
        Activity main = News.main();
        String url = server.baseUrl() + "/media/clip.mp4";
        // MediaInfo(15000, 0) describes a 15-second clip with no preparation delay. It is
        // registered for the URL the screen will play, so Robolectric's player can prepare that
        // source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(15000, 0));
        VideoShowPlayActivity video = News.open(main, "视频：一段视频看懂垃圾分类", VideoShowPlayActivity.class);
        // The screen receives its article as a serialized XinWenXiData extra, and its URL must be
        // the one registered above.
        assertEquals(url, ((XinWenXiData) video.getIntent().getSerializableExtra("xinwendata")).getUrl());
        // App.getMediaPlayer() is read again on every poll, because replay swaps the instance.
        Screens.await(() -> App.getMediaPlayer().isPlaying());
        MediaPlayer first = App.getMediaPlayer();
        assertEquals(DataSource.toDataSource(url), shadowOf(first).getDataSource());

        shadowOf(first).setState(ShadowMediaPlayer.State.PLAYBACK_COMPLETED); // it played to the end
        video.findViewById(R.id.VideoPlay).performClick(); // replay: a fresh player
        Screens.await(() -> App.getMediaPlayer().isPlaying());
        // assertNotSame proves that replay built a new player instead of restarting the completed
        // one.
        assertNotSame(first, App.getMediaPlayer());

        video.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // the manifest's, which Robolectric leaves out
        video.findViewById(R.id.expand).performClick(); // full screen
        // Full screen is a separate activity, started from the video screen.
        assertEquals(FullActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        video.findViewById(R.id.video_close_view).performClick();
        // Closing hides the video view completely (GONE, not INVISIBLE).
        assertEquals(View.GONE, video.findViewById(R.id.videoView).getVisibility());
    }
}
