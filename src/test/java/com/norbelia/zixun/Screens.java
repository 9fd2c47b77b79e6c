package com.norbelia.zixun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalteren.zixun.R;
import com.norbelia.zixun.activitys.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Test helpers: wait for a started activity or a toast, log in, read the texts on screen, save a PNG of it. */
public final class Screens {

    private Screens() {
    }

    /** The next activity the app started, waiting for background threads to start it. */
    public static Intent awaitStarted(Application app, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        Intent next;
        // Idles the main looper between checks, because background threads may post the start to
        // it.
        while ((next = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        if (next == null) {
            throw new AssertionError("no activity started");
        }
        return next;
    }

    /** Runs the main looper until the condition holds, while background threads work. */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The limit is 20 s. Background threads keep running while the main looper is idled here.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the latest toast shows the text. */
    public static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in through LoginActivity as a user does and drops the MainActivity it opens; returns the stored token. */
    public static String login(String phone, String password) throws InterruptedException {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.loginUserPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.loginUserMMCode)).setText(password);
        login.findViewById(R.id.LoginSubmit).performClick();
        await(login::isFinishing); // the reply is stored, the toast shown and MainActivity started
        Application app = RuntimeEnvironment.getApplication();
        // Drops the activities the login started, so later awaitStarted calls see only newer ones.
        shadowOf(app).clearNextStartedActivities();
        // An empty string means no token was stored.
        return app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("token", "");
    }

    /** The texts of the visible TextViews, one a line. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Views that are not visible are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Prints the texts on screen and saves target/NAME.png. The picture is taken with a 24dp status bar, as on a device
     * (Robolectric has none by default, so a translucent status bar's tint would cover the top of the content).
     */
    public static void show(Activity activity, String name) throws Exception {
        statusBar(activity, "STANDARD_STATUS_BAR");
        View root = activity.getWindow().getDecorView();
        // The size is at least 1×1, because createBitmap throws on a zero size before the window
        // has been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the write fails if target/ is missing.
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " ==\n" + texts(activity) + "saved " + file);
        // The status bar is removed again, so later layouts and texts match the test's usual
        // window.
        statusBar(activity, "NO_STATUS_BAR");
    }

    /** Sets Robolectric's status bar (its SystemUi, which it doesn't expose) and lays the window out with its insets. */
    private static void statusBar(Activity activity, String behavior) throws Exception {
        Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
        java.lang.reflect.Method display = systemUi.getDeclaredMethod("systemUiForDefaultDisplay");
        java.lang.reflect.Method set = systemUi.getDeclaredMethod("setStatusBarBehavior",
                Class.forName("org.robolectric.shadows.SystemUi$StatusBarBehavior"));
        java.lang.reflect.Field value = systemUi.getDeclaredField(behavior);
        display.setAccessible(true);
        set.setAccessible(true);
        value.setAccessible(true);
        // The display getter and the behavior constant are static, so both are read with a null
        // receiver.
        set.invoke(display.invoke(null), value.get(null));
        activity.getWindow().setAttributes(activity.getWindow().getAttributes()); // a relayout, which brings the new insets
        shadowOf(Looper.getMainLooper()).idle();
    }
}
