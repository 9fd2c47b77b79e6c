/*
 * Robolectric test that asks the package manager for the launcher activities of the app's own
 * package and picks the one named HomeActivity. It checks that entry's label, then builds
 * HomeActivity from an intent shaped like a launcher's. Finally it checks the home screen's texts
 * before passing the screen to Screens.show.
 */
package com.zyzfox.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.norbelia.zixun.ServerTest;
import com.norbelia.zixun.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The README's start command for the demo: its launcher entry (HomeActivity) opens the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartDemoAppTest extends ServerTest {

    @Test
    public void demoLauncherOpensHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo demo = null;
        // The loop keeps the last match; when no launcher entry is HomeActivity, demo stays null
        // and the label check throws a NullPointerException rather than failing an assertion.
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(main, 0)) {
            if (info.activityInfo.name.equals(HomeActivity.class.getName())) {
                demo = info;
            }
        }
        assertEquals("广告SDK演示", demo.loadLabel(app.getPackageManager()).toString());
        // The intent copies action, category and package from main and adds
        // FLAG_ACTIVITY_NEW_TASK, as a launcher starting a new task does.
        Intent launch = new Intent(main).setClassName(app.getPackageName(), demo.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();

        String texts = Screens.texts(home);
        assertTrue(texts, texts.contains("按广告位请求广告") && texts.contains("按广告类型请求广告"));
        Screens.show(home, "start-demo");
    }
}
