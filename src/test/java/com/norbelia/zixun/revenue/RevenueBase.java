package com.norbelia.zixun.revenue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalteren.zixun.R;
import com.norbelia.zixun.Screens;
import com.norbelia.zixun.ServerTest;
import com.norbelia.zixun.activitys.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the revenue tests: open the 收益 tab, run the next started activity. */
abstract class RevenueBase extends ServerTest {

    static final String PASSWORD = "abc123";

    /**
     * Reads the app's "userInfo" preferences, where a missing key gives "" rather than null.
     */
    static String prefs(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString(key, "");
    }

    /** MainActivity on its 收益 tab; given a phone, once the tab shows that user's points as the stand-in holds them. */
    static Activity revenueTab(String phone) throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_shouyi).performClick();
        // Runs the work the tab click posted before anything on the tab is read.
        shadowOf(Looper.getMainLooper()).idle();
        // With a null phone, the tab is returned without waiting for any points.
        if (phone != null) {
            // For a user with 120 points the text waited for is "当前积分120".
            String points = "当前积分" + server.user(phone).getInt("points");
            Screens.await(() -> Screens.texts(main).contains(points));
        }
        return main;
    }

    /** Runs the activity that `from` started last, as the device would. */
    static Activity next(Activity from) throws Exception {
        // This removes the intent it returns, so next and startedClass cannot both read the same
        // start. If nothing was started, it is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The started intent is handed over, so the new activity sees its extras.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    static String startedClass(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }
}
