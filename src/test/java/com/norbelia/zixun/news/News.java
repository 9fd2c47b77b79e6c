package com.norbelia.zixun.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dalteren.zixun.R;
import com.norbelia.zixun.CostomAdapter.XinWenBaseAdapter;
import com.norbelia.zixun.AdDevice;
import com.norbelia.zixun.Screens;
import com.norbelia.zixun.activitys.MainActivity;
import com.norbelia.zixun.utils.XinWen_toutiao;

import org.robolectric.Robolectric;

/** Steps the news tests share: open the news tab, open a row as the device would. */
final class News {

    private News() {
    }

    /** MainActivity on the 新闻 tab, once the list has arrived. */
    static Activity main() throws Exception {
        AdDevice.freshSingletons();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.await(() -> list(main).getAdapter() != null && list(main).getAdapter().getCount() > 0);
        return main;
    }

    /** Opens a screen from the 我的 tab (e.g. R.id.myFavouriteLayout) as the device would. */
    static <T extends Activity> T fromMe(int row, Class<T> type) throws Exception {
        Activity main = main();
        main.findViewById(R.id.tab_wode).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(row).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        if (!type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("opened " + next.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Posts a request to the stand-in the way the app does (a JSON body), for setting up a test. */
    static String post(String path, String json) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://203.0.113.10" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes("UTF-8"));
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    static ListView list(Activity main) {
        return (ListView) main.findViewById(R.id.xinwen_toutiao_lv);
    }

    /** The list position of the first row with the title. */
    static int position(Activity main, String title) {
        XinWenBaseAdapter adapter = (XinWenBaseAdapter) list(main).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            XinWen_toutiao.NewsInfoEntity item = adapter.getToutiao_list().get(i);
            if (title.equals(item.getTitle())) {
                return i;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Clicks the row with the title and returns the intent it started. */
    static Intent click(Activity main, String title) {
        ListView list = list(main);
        int pos = position(main, title);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Clicks the row and runs the screen it starts. */
    static <T extends Activity> T open(Activity main, String title, Class<T> type) {
        Intent next = click(main, title);
        if (!type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError(title + " opened " + next.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
