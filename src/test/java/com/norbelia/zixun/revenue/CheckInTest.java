/*
 * Checks daily check-in against the test server, by tap and by shaking, and the newbie task rows
 * that lead to it. Each test logs in a different phone, so the points and sign-in days one test
 * adds do not change another's expectations. The helpers open the 收益 tab, click an entry and run
 * whatever activity that click started, so each step relies on the previous click having started
 * the expected screen. Results are confirmed from the server's user record as well as the toast
 * and screen text.
 */
package com.norbelia.zixun.revenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.dalteren.zixun.R;
import com.norbelia.zixun.Screens;
import com.norbelia.zixun.activitys.CheckDailyActivity;
import com.norbelia.zixun.activitys.DailyCheckActivity;
import com.norbelia.zixun.activitys.PersonalSettingActivity;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Daily check-in by tap and by shaking, once a day, with its calendar; the newbie task rows. */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest extends RevenueBase {

    /**
     * Logs in, waits for the 收益 tab to show this user's points, clicks the check-in entry and runs
     * the screen it started.
     */
    private static Activity dailyCheck(String phone) throws Exception {
        Screens.login(phone, PASSWORD);
        Activity main = revenueTab(phone);
        main.findViewById(R.id.DailyCheckListener).performClick();
        return next(main);
    }

    /** Taps 点击签到 and returns the CheckDailyActivity it opens. */
    private static Activity tap(Activity check) throws Exception {
        // The result screen starts only after the sign reply, so the test waits for it; peek
        // leaves the intent in place for next to consume.
        check.findViewById(R.id.clickDailyCheck).performClick();
        Screens.await(() -> shadowOf(check).peekNextStartedActivity() != null);
        assertEquals(CheckDailyActivity.class.getName(), shadowOf(check).peekNextStartedActivity().getComponent().getClassName());
        return next(check);
    }

    @Test
    public void checkInByTapOnceADayWithItsCalendar() throws Exception {
        String phone = "13900139000";
        Activity check = dailyCheck(phone);
        // First tap of the day: 500 points, shown as ￥0.05 since 10000 points make 1 yuan, and the
        // calendar line names today's day of month as the one signed day.
        String shown = Screens.texts(tap(check));
        assertEquals("获得签到积分500.0...", ShadowToast.getTextOfLatestToast());
        String days = "本月已签到1天：" + LocalDate.now().getDayOfMonth() + "日";
        assertTrue(shown, shown.contains("获得签到积分500") && shown.contains("折合￥0.05") && shown.contains(days));
        assertEquals(500, server.user(phone).getInt("points"));

        // A second tap the same day is refused: the toast changes, the calendar is unchanged, and
        // the server still has 500 points and 1 sign day.
        shown = Screens.texts(tap(check));
        assertEquals("今日已签过到了...", ShadowToast.getTextOfLatestToast());
        assertTrue(shown, shown.contains(days));
        assertEquals(500, server.user(phone).getInt("points"));
        assertEquals(1, server.user(phone).getInt("signDays"));
    }

    @Test
    public void checkInByShaking() throws Exception {
        String phone = "13700137000";
        Screens.login(phone, PASSWORD);
        Activity main = revenueTab(phone);
        main.findViewById(R.id.DailyCheckListener).performClick();
        // Only create() runs here, so the accelerometer can be added to the SensorManager shadow
        // before start and resume.
        ActivityController<DailyCheckActivity> controller =
                Robolectric.buildActivity(DailyCheckActivity.class, shadowOf(main).getNextStartedActivity()).create();
        Activity check = controller.get();
        SensorManager sensors = (SensorManager) check.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        controller.start().resume().visible();

        // A baseline count, so later checks compare against it rather than an absolute number.
        int asked = server.requests("/api/user/sign");
        // A reading near plain gravity (about 9.8 on one axis) is no shake: after a second and a
        // drained looper, no sign request has been sent.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0.5f, 9.8f, 1f}).build());
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asked, server.requests("/api/user/sign"));

        // Three strong readings in a row count as a shake, which vibrates for 500 ms and then
        // signs in.
        for (int i = 0; i < 3; i++) { // one shake reports several strong readings
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {4f, 35f, 12f}).build());
        }
        assertEquals(500, shadowOf((Vibrator) check.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        Screens.await(() -> shadowOf(check).peekNextStartedActivity() != null);
        String shown = Screens.texts(next(check));
        assertTrue(shown, shown.contains("获得签到积分500") && shown.contains("本月已签到1天"));
        assertEquals(1, server.user(phone).getInt("signDays"));
        // Waits and drains again to prove the burst of readings sent exactly one sign request, not
        // one per reading.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asked + 1, server.requests("/api/user/sign"));
    }

    private static String row(Activity tasks, int id) {
        return ((TextView) tasks.findViewById(id)).getText().toString();
    }

    /**
     * The two newbie tasks are the profile and the first check-in; completing the check-in drops
     * the unclaimed amount from 2 yuan to 1.
     */
    @Test
    public void newbieTaskRowsOpenTheProfileAndTheCheckIn() throws Exception {
        String phone = "13800138000";
        Screens.login(phone, PASSWORD);
        Activity main = revenueTab(phone);
        assertTrue(Screens.texts(main).contains("还有2元未领取"));
        main.findViewById(R.id.NewTaskListener).performClick();
        Activity tasks = next(main);
        assertEquals("未完成", row(tasks, R.id.taskFinishView));
        assertEquals("未完成", row(tasks, R.id.taskFinishView2));

        ((View) tasks.findViewById(R.id.taskFinishView).getParent()).performClick();
        // The clickable row is the parent of the status text; the first row opens personal
        // settings.
        assertEquals(PersonalSettingActivity.class.getName(), startedClass(tasks));
        ((View) tasks.findViewById(R.id.taskFinishView2).getParent()).performClick();
        // The second row opens the check-in screen, and tapping check-in there completes that
        // task.
        tap(next(tasks));

        // The reopened tab must show 1 yuan unclaimed and only the second row as 已完成.
        Screens.login(phone, PASSWORD); // the flags come with the login
        main = revenueTab(phone);
        assertTrue(Screens.texts(main).contains("还有1元未领取"));
        main.findViewById(R.id.NewTaskListener).performClick();
        tasks = next(main);
        assertEquals("未完成", row(tasks, R.id.taskFinishView));
        assertEquals("已完成", row(tasks, R.id.taskFinishView2));
    }
}
