package com.zyzfox.demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.norbelia.zixun.ServerTest;

import org.robolectric.Robolectric;

/** Base of the demo's tests: the server stand-in runs, and a started screen is opened as the device would. */
public abstract class DemoTest extends ServerTest {

    /** Opens the screen the activity started last, checking it is of the class given. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Runs the posted work first, so a start that was posted to the main looper has happened.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails with both class names when another screen was started. The intent is removed
        // either way.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
