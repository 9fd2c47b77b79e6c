/*
 * Drives app start-up under Robolectric against the test server that ServerTest runs and points
 * the HTTP proxy properties at. The first test resolves the package's launcher intent and checks
 * it targets WelcomeActivity, then builds that activity. It waits for the intent the splash starts
 * and builds MainActivity from it, checking the first article, the three tab labels and that the
 * list was requested once. The second test tears the splash down before its delay and checks that
 * no later start is recorded.
 */
package com.norbelia.zixun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.norbelia.zixun.activitys.MainActivity;
import com.norbelia.zixun.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The job "start the app": the launcher intent opens the splash, which opens MainActivity on the news list. Also the README's start command. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartNewsAppTest extends ServerTest {

    @Test
    public void launcherOpensWelcomeThenMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the package has no launcher activity, so a
        // broken manifest fails the next assertion.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();

        // Screens.awaitStarted is given a 5000 limit for the splash's delayed start of the next
        // screen.
        Intent next = Screens.awaitStarted(app, 5000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Polls at most 100 times with 20 ms sleeps, about 2 s, so the splash has time to finish
        // itself after starting MainActivity.
        for (int i = 0; i < 100 && !welcome.isFinishing(); i++) {
            Thread.sleep(20);
        }
        assertTrue(welcome.isFinishing());
        // The default true makes a missing key fail, so the splash must have written isfirst as
        // false to the welcome prefs.
        assertFalse(app.getSharedPreferences("welcome", Context.MODE_PRIVATE).getBoolean("isfirst", true));

        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Screens.await(() -> Screens.texts(main).contains("城市地铁新线路今日开通运营")); // the stand-in's first article
        // A count of 1 means the news list was fetched once during set-up; a second tab load or a
        // retry would make it 2.
        assertEquals(1, server.requests("/api/article/list")); // one news tab made at start, one request
        String texts = Screens.texts(main);
        assertTrue(texts, texts.contains("新闻") && texts.contains("收益") && texts.contains("我的"));
        Screens.show(main, "start-news");
    }

    @Test
    public void leavingTheSplashBeforeItsDelayOpensNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Destroying the splash within its delay must cancel the start it has pending.
        Robolectric.buildActivity(WelcomeActivity.class).setup().pause().stop().destroy(); // back within 1.5 s
        // Sleeps past the delay, so a start that was not cancelled would already be recorded.
        Thread.sleep(2000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
