/*
 * Drives UserSettingActivity, opened from the 我的 settings row, and HelpActivty. settings clicks
 * that row and builds the screen it starts. text and colour read a label and a plain background
 * colour. The first test checks that the font size is kept when settings is reopened, and that
 * night mode is stored in yejian and recolours both settings and MainActivity after a resume. The
 * second test covers clearing a seeded 2048-byte cache file, the about page and logging out. The
 * third checks that help sections open one at a time.
 */
package com.norbelia.zixun.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalteren.zixun.R;
import com.norbelia.zixun.Screens;
import com.norbelia.zixun.ServerTest;
import com.norbelia.zixun.activitys.HelpActivty;
import com.norbelia.zixun.activitys.MainActivity;
import com.norbelia.zixun.activitys.TaskWebViewActiivty;
import com.norbelia.zixun.activitys.UserSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Settings (UserSettingActivity, from 我的) and help (HelpActivty). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ServerTest {

    private static Activity settings(Activity me) throws InterruptedException {
        me.findViewById(R.id.mySettingsLayoutRelative).performClick();
        return Flow.next(UserSettingActivity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int colour(Activity a, int id) {
        // Casts the background to ColorDrawable, so the view must have a plain colour background.
        return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void fontSizeIsKeptAndNightModeRecolours() throws Exception {
        // Keeps the controller so MainActivity can be paused and resumed later.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_wode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity set = settings(main.get());
        set.findViewById(R.id.AppContextFont).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.setFontBig).performClick();
        assertEquals("大", text(set, R.id.appFontSize));
        // A second settings screen shows the same size, so the choice is stored.
        assertEquals("大", text(settings(main.get()), R.id.appFontSize));

        set.findViewById(R.id.NightModeSwitch).performClick();
        assertTrue(Flow.prefs().getBoolean("yejian", false));
        // The night colour on a settings row.
        assertEquals(0xFF383838, colour(set, R.id.AboutUsClick));
        // The recolour of 我的 is checked after a resume, when it is shown again.
        main.pause().resume(); // back on 我的
        assertEquals(0xFF383838, colour(main.get(), R.id.settingScrollview));
        set.findViewById(R.id.NightModeSwitch).performClick();
        // The default true makes a missing key fail, so the pref must be written as false.
        assertEquals(false, Flow.prefs().getBoolean("yejian", true));
        assertEquals(0xFFFAFAFA, colour(set, R.id.AboutUsClick));
    }

    @Test
    public void clearCacheAboutAndLogOut() throws Exception {
        // 2048 bytes under the cache dir, shown below as 2.00KB: 2048 / 1024 = 2, with two
        // decimals.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img/pic.png");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        Screens.login("13800138000", "abc123");
        Activity me = Flow.meTab();
        Activity set = settings(me);
        assertEquals("2.00KB", text(set, R.id.clearMemorySize));
        set.findViewById(R.id.ClearMemoryLayout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0B", text(set, R.id.clearMemorySize));
        // Clearing also removes the img folder, leaving the cache dir empty.
        assertEquals(0, RuntimeEnvironment.getApplication().getCacheDir().listFiles().length);

        set.findViewById(R.id.AboutUsClick).performClick();
        // About opens the web screen titled 关于我们.
        assertEquals("关于我们", text(Flow.next(TaskWebViewActiivty.class), R.id.taskwebviewTitle));

        set.findViewById(R.id.myquit).performClick();
        // Runs the logout work before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(set.isFinishing());
        assertEquals("", Flow.prefs().getString("token", ""));
        assertEquals("", Flow.prefs().getString("account", ""));
        // The 我的 tab built before logout switches back to its logged-out layout.
        assertEquals(View.VISIBLE, me.findViewById(R.id.isLoginLayout).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.loginLayout).getVisibility());
    }

    @Test
    public void helpSectionsExpandOneAtATime() throws Exception {
        Flow.meTab().findViewById(R.id.myHelpLayout).performClick();
        Activity help = Flow.next(HelpActivty.class);
        // Each pair is a clickable header and the content it shows.
        int[][] sections = {{R.id.HelpLoginClickLayout, R.id.helpLoginLayout}, {R.id.loveChannelClickLayout, R.id.loveChannelImgLayout},
                {R.id.CommentClickLayout, R.id.CommentsImgLayout}, {R.id.favouriteClickLayout, R.id.favouriteImgLayout}};
        // After each click only the clicked section is visible, so opening one closes the others.
        for (int[] open : sections) {
            help.findViewById(open[0]).performClick();
            for (int[] s : sections) {
                assertEquals(s == open ? View.VISIBLE : View.GONE, help.findViewById(s[1]).getVisibility());
            }
        }
        // Clicking the header of an open section again closes it.
        help.findViewById(R.id.favouriteClickLayout).performClick();
        assertEquals(View.GONE, help.findViewById(R.id.favouriteImgLayout).getVisibility());
    }
}
