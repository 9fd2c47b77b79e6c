/*
 * Registers through RegisterActivity. form builds a fresh screen with the phone, the password and
 * the agreement box. askCode clears toasts, asks for a code and waits for any toast. It then
 * checks that the button counts down while disabled and returns the code the server holds for the
 * phone. The first test registers with that code and checks that the app reaches MainActivity
 * logged in with the code spent. The second test checks a wrong code, a number already registered
 * and an unchecked agreement.
 */
package com.norbelia.zixun.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalteren.zixun.R;
import com.norbelia.zixun.Screens;
import com.norbelia.zixun.ServerTest;
import com.norbelia.zixun.activitys.MainActivity;
import com.norbelia.zixun.activitys.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register with an SMS code (RegisterActivity): /api/reg/sms type 1, then /api/reg. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends ServerTest {

    private Activity form(String phone, String password, boolean agree) {
        Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Flow.type(reg, R.id.register_zhanghao, phone);
        Flow.type(reg, R.id.register_password, password);
        ((CheckBox) reg.findViewById(R.id.checkBox1)).setChecked(agree);
        return reg;
    }

    private String askCode(Activity reg, String phone) throws Exception {
        // Clears the latest toast so the wait below sees only the reply to this request.
        ShadowToast.reset();
        reg.findViewById(R.id.create_certifycode_button).performClick();
        // Any reply ends the wait; callers check which toast it was.
        Screens.await(() -> ShadowToast.getTextOfLatestToast() != null);
        TextView button = reg.findViewById(R.id.create_certifycode_button);
        // The button shows a countdown and stays disabled whether the code was sent or refused.
        assertTrue(button.getText().toString(), button.getText().toString().startsWith("重新获取("));
        assertFalse(button.isEnabled());
        return server.smsCode(phone);
    }

    @Test
    public void codeFromTheServerRegistersAndLogsIn() throws Exception {
        Activity reg = form("13600136000", "pass123", true);
        String code = askCode(reg, "13600136000");
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        Flow.type(reg, R.id.register_certifycode, code);
        reg.findViewById(R.id.registerbutton).performClick();
        Screens.awaitToast("注册成功了,赶快登陆吧 ...");
        Flow.next(MainActivity.class);
        assertEquals("13600136000", Flow.prefs().getString("account", ""));
        assertFalse(Flow.prefs().getString("token", "").isEmpty());
        assertNotNull(server.user("13600136000"));
        // The server drops a code once it has been used.
        assertNull(server.smsCode("13600136000")); // used once
    }

    @Test
    public void wrongCodeTakenPhoneAndNoAgreementAreRefused() throws Exception {
        Activity reg = form("13500135000", "pass123", true);
        askCode(reg, "13500135000");
        // A code that cannot match the one sent.
        Flow.type(reg, R.id.register_certifycode, "000000".equals(server.smsCode("13500135000")) ? "111111" : "000000");
        reg.findViewById(R.id.registerbutton).performClick();
        Screens.await(() -> ShadowToast.getTextOfLatestToast().startsWith("亲,注册failure..."));
        // A failed registration creates no account.
        assertNull(server.user("13500135000"));

        // 13900139000 is already registered on the server.
        Activity taken = form("13900139000", "pass123", true);
        askCode(taken, "13900139000");
        // The code request itself reports that the number is taken.
        assertEquals("该号码已注册，请直接登录", ShadowToast.getTextOfLatestToast());
        // Any code will do here, since the register request is refused for this number.
        Flow.type(taken, R.id.register_certifycode, "123456");
        taken.findViewById(R.id.registerbutton).performClick();
        Screens.awaitToast("亲,这个号码注册过了,赶快登陆吧");

        // An unchecked agreement must stop the form before /api/reg is sent, so this count must
        // stay the same.
        int before = server.requests("/api/reg");
        form("13500135000", "pass123", false).findViewById(R.id.registerbutton).performClick();
        assertEquals("亲,你还没有同意用户协议", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.requests("/api/reg"));
    }
}
