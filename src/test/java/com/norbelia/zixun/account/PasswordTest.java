/*
 * Exercises UserSettingPasswordActivity in its two modes. Opened from LoginActivity, it hides the
 * old-password field and resets the password by phone and SMS code. Opened from settings, it hides
 * the phone field and changes the password by the old one. The submit helper types a code and a
 * new password and clicks confirm. Both tests end on UserSettingActivity and then log in with the
 * new password.
 */
package com.norbelia.zixun.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;

import com.dalteren.zixun.R;
import com.norbelia.zixun.Screens;
import com.norbelia.zixun.ServerTest;
import com.norbelia.zixun.activitys.LoginActivity;
import com.norbelia.zixun.activitys.UserSettingActivity;
import com.norbelia.zixun.activitys.UserSettingPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Reset a forgotten password (找回密码, from LoginActivity) and change it when logged in (修改密码, from settings). */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends ServerTest {

    /**
     * Fills the code and new-password fields for reset mode; change mode types the old password
     * itself instead.
     */
    private void submit(Activity screen, String code, String password) {
        Flow.type(screen, R.id.newcertifycode, code);
        Flow.type(screen, R.id.Confirmnewpassword, password);
        screen.findViewById(R.id.Confirmtosubmit).performClick();
    }

    @Test
    public void resetWithTheSmsCodeThenLogInWithTheNewPassword() throws Exception {
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.login_password_back).performClick();
        Activity reset = Flow.next(UserSettingPasswordActivity.class);
        // In reset mode the old-password field is hidden.
        assertEquals(View.GONE, reset.findViewById(R.id.userPassword).getVisibility());
        Flow.type(reset, R.id.userPhoneNumber, "13700137000");
        reset.findViewById(R.id.create_certifycode).performClick();
        Screens.awaitToast("验证码已发送,请接收短信  ...");
        String code = server.smsCode("13700137000");

        int before = server.requests("/api/user/pwd");
        // A code that cannot match: 111111 if the real code is 000000, otherwise 000000.
        submit(reset, code.equals("000000") ? "111111" : "000000", "newpw77");
        // Waits for the request to reach the server; the sleep then gives its reply time to appear
        // before checking there is no success toast.
        Screens.await(() -> server.requests("/api/user/pwd") > before);
        Thread.sleep(300);
        assertNotEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

        submit(reset, code, "newpw77");
        Screens.awaitToast("修改密码成功");
        // A successful reset opens the settings screen.
        Flow.next(UserSettingActivity.class);
        Screens.login("13700137000", "newpw77");
    }

    @Test
    public void changeWhenLoggedIn() throws Exception {
        Screens.login("13900139000", "abc123");
        // Kept so the check below can prove the change replaced the token.
        String oldToken = Flow.prefs().getString("token", "");
        Flow.meTab().findViewById(R.id.mySettingsLayoutRelative).performClick();
        Flow.next(UserSettingActivity.class).findViewById(R.id.UpdateUserPasswordClick).performClick();
        Activity change = Flow.next(UserSettingPasswordActivity.class);
        // In change mode the phone field is hidden.
        assertEquals(View.GONE, change.findViewById(R.id.userPhoneNumber).getVisibility());
        Flow.type(change, R.id.userPassword, "abc123");
        Flow.type(change, R.id.Confirmnewpassword, "xyz789");
        change.findViewById(R.id.Confirmtosubmit).performClick();
        Screens.awaitToast("修改密码成功");
        // A changed password brings a new token, which replaces the stored one.
        assertNotEquals(oldToken, Flow.prefs().getString("token", ""));
        Flow.next(UserSettingActivity.class);
        Screens.login("13900139000", "xyz789");
    }
}
