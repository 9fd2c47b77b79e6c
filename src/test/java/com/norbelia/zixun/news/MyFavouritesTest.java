/*
 * Tests the favourites screen against the test server. Favourites are seeded with a direct
 * setcollect post, the screen is opened from the 我的 page through News.fromMe, and row views are
 * built fresh from the adapter after each change. The list shows the newest id first, so the row
 * positions, the one-row delete and the ids sent by the final clear all follow that order. The
 * one-row delete must run before the clear, and the toast is reset between them so each await sees
 * its own reply.
 */
package com.norbelia.zixun.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalteren.zixun.R;
import com.norbelia.zixun.Screens;
import com.norbelia.zixun.ServerTest;
import com.norbelia.zixun.activitys.InAppWebView;
import com.norbelia.zixun.activitys.MyFavouriteActivity;
import com.norbelia.zixun.utils.XinWenXiData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My favourites from 我的: the list in its three row styles, a row opens the article, edit mode deletes one, clear removes all. */
@RunWith(RobolectricTestRunner.class)
public class MyFavouritesTest extends ServerTest {

    @Test
    public void listsOpensDeletesOneAndClears() throws Exception {
        // The token returned by login goes into the raw setcollect body below. That body, with
        // status 0, adds articles 1, 2 and 4 before the screen opens.
        String token = Screens.login("13800138000", "abc123");
        // Articles 1 (text), 2 (one picture) and 4 (three pictures) are the user's favourites.
        News.post("/api/article/setcollect", "{\"token\":\"" + token + "\",\"newsids\":\"1,2,4\",\"status\":0}");
        MyFavouriteActivity fav = News.fromMe(R.id.myFavouriteLayout, MyFavouriteActivity.class);
        ListView list = (ListView) fav.findViewById(R.id.favouriteListData);
        // The list arrives after the activity starts, so the test polls until an adapter with
        // three rows is set.
        Screens.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals(1, server.requests("/api/article/getcollect")); // opening asks once, so no later answer brings back a deleted row
        // Rows run in descending id order: position 0 is article 4 (three pictures), 1 is article
        // 2 and 2 is article 1.
        View text = list.getAdapter().getView(2, null, list), three = list.getAdapter().getView(0, null, list);
        assertEquals("城市地铁新线路今日开通运营", ((TextView) text.findViewById(R.id.favtextTitle)).getText().toString());
        assertEquals(View.VISIBLE, text.findViewById(R.id.favtextLayout).getVisibility());
        assertEquals(View.VISIBLE, three.findViewById(R.id.favXLayout).getVisibility());
        // The middle row, article 2, uses the single-picture layout.
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.favsignLayout).getVisibility());

        text.findViewById(R.id.favtextLayout).performClick(); // channel 13: the in-app article
        Intent open = shadowOf(fav).getNextStartedActivity();
        assertEquals(InAppWebView.class.getName(), open.getComponent().getClassName());
        // The extra carries the article's data, and its id 1 matches the text row that was tapped.
        assertEquals(1, ((XinWenXiData) open.getSerializableExtra("xinwendata")).getNewsId());

        // Edit mode changes the title and shows a delete button on each row. The row is rebuilt
        // from the adapter afterwards to see that change.
        fav.findViewById(R.id.myFavouriteEditor).performClick();
        assertEquals("批量編輯", ((TextView) fav.findViewById(R.id.myFavouriteTitle)).getText().toString());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, first.findViewById(R.id.favouriteDeleteItem).getVisibility());
        // Deleting position 0 removes article 4, leaving 1 and 2 on the server and two rows in the
        // adapter.
        first.findViewById(R.id.favouriteDeleteItem).performClick();
        Screens.await(() -> "成功刪除收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[1,2]", server.user("13800138000").getJSONArray("favourites").toString());
        assertEquals(2, list.getAdapter().getCount());

        // The clear gives the same toast text as the delete, so without this reset the await below
        // would pass at once.
        ShadowToast.reset();
        fav.findViewById(R.id.myFavouriteClear).performClick();
        // Clear opens a popup, and its clearListData button is what sends the request.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.clearListData).performClick();
        Screens.await(() -> "成功刪除收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[]", server.user("13800138000").getJSONArray("favourites").toString());
        assertEquals(View.VISIBLE, fav.findViewById(R.id.emptyLayout).getVisibility());
        // The clear request lists the remaining ids in list order, 2 then 1.
        assertTrue(server.lastBody("/api/article/setcollect").contains("\"newsids\":\"2,1\""));
    }
}
