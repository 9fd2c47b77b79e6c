/*
 * Follows one account from a tap on settingWXLoginView through binding a phone to it. After the
 * login toast the user ID is read from the userInfo prefs. The 我的 avatar opens the profile, and
 * its bind switch opens BindPhoneNumActivty. That screen refuses a ten-digit number, then shows
 * the code form. A wrong code keeps the form open, and the real code, read from the server,
 * finishes the bind. The test then checks the server record, the ttuserid in the /api/reg body,
 * and that a phone login gives the same user ID.
 */
package com.norbelia.zixun.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalteren.zixun.R;
import com.norbelia.zixun.Screens;
import com.norbelia.zixun.ServerTest;
import com.norbelia.zixun.activitys.BindPhoneNumActivty;
import com.norbelia.zixun.activitys.MainActivity;
import com.norbelia.zixun.activitys.PersonalSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Bind a phone to a WeChat account: profile → BindPhoneNumActivty's three steps → /api/reg with ttuserid. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest extends ServerTest {

    @Test
    public void weChatUserBindsAPhoneAndLogsInWithIt() throws Exception {
        Flow.meTab().findViewById(R.id.settingWXLoginView).performClick();
        Screens.awaitToast("登陆成功,恭喜你回家!!!");
        // Read before binding so the later phone login can be compared with it; 0 would mean no ID
        // was stored.
        int id = Flow.prefs().getInt("UserID", 0);
        Activity me = Flow.next(MainActivity.class);
        me.findViewById(R.id.tab_wode).performClick();
        // Runs the queued main-thread work from the tab click before the avatar is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        me.findViewById(R.id.Loginpicture).performClick();
        Flow.next(PersonalSettingActivity.class).findViewById(R.id.bindPhoneSwitch).performClick();
        Activity bind = Flow.next(BindPhoneNumActivty.class);

        Flow.type(bind, R.id.setNextPhoneNum, "1330013300");
        bind.findViewById(R.id.nextSubmit).performClick();
        // Ten digits are refused locally with a toast, and the form does not advance.
        assertEquals("您输入的手机号有误！", ShadowToast.getTextOfLatestToast());
        Flow.type(bind, R.id.setNextPhoneNum, "13300133000");
        ((CheckBox) bind.findViewById(R.id.nextcheckBox)).setChecked(true);
        bind.findViewById(R.id.nextSubmit).performClick();
        // With eleven digits and the box checked, the code form becomes visible.
        assertEquals(View.VISIBLE, bind.findViewById(R.id.BindPhoneLayout).getVisibility());

        bind.findViewById(R.id.bindCertifycode).performClick();
        Screens.awaitToast("验证码已发送");
        String code = server.smsCode("13300133000");
        // Chooses a code that cannot match: 000000, unless that is the real code, in which case
        // 111111.
        Flow.type(bind, R.id.setBindCodeNum, code.equals("000000") ? "111111" : "000000");
        Flow.type(bind, R.id.setBindpwdNum, "bind123");
        bind.findViewById(R.id.bindSubmit).performClick();
        Screens.awaitToast("验证码错误"); // a refused code leaves the form open
        assertEquals(View.VISIBLE, bind.findViewById(R.id.BindPhoneLayout).getVisibility());
        Flow.type(bind, R.id.setBindCodeNum, code);
        bind.findViewById(R.id.bindSubmit).performClick();
        Screens.await(() -> bind.findViewById(R.id.finishPhoneLayout).getVisibility() == View.VISIBLE);
        assertEquals("13300133000", ((TextView) bind.findViewById(R.id.finishBindPhone)).getText().toString());
        // The server keeps this record under the user ID as a string, and the record now carries
        // the phone.
        assertEquals("13300133000", server.user("" + id).getString("mobile"));
        // Binding is sent to /api/reg with the existing user ID as ttuserid.
        assertTrue(server.lastBody("/api/reg").contains("\"ttuserid\":" + id));
        Screens.login("13300133000", "bind123");
        // The phone login yields the same ID as the earlier login, so both logins reach one
        // account.
        assertEquals(id, Flow.prefs().getInt("UserID", 0));
    }
}
