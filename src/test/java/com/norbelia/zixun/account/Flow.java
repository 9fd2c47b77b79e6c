package com.norbelia.zixun.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.dalteren.zixun.R;
import com.norbelia.zixun.Screens;
import com.norbelia.zixun.activitys.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps the account tests share: open screens as the device does, type. */
final class Flow {

    private Flow() {
    }

    static SharedPreferences prefs() {
        // The "userInfo" prefs hold the session the tests check: token, UserID, account and
        // settings.
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    /** MainActivity on its 我的 tab. */
    static Activity meTab() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_wode).performClick();
        // Runs the work the tab click posts, so the tab's views exist before callers look them up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Runs the next activity the app starts (waiting for it), checking its class. */
    static <T extends Activity> T next(Class<T> type) throws InterruptedException {
        // 10 s covers starts that follow a server reply. Another activity starting first fails the
        // class check.
        Intent intent = Screens.awaitStarted(RuntimeEnvironment.getApplication(), 10000);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, as the device would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
