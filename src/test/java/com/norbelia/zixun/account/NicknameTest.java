/*
 * Logs in, opens the profile from the 我的 avatar, then opens the nickname screen. Two bad names are
 * refused there before any /api/user/name request is made. A valid name is then sent, and the
 * reply reopens PersonalSettingActivity. The test checks the new name on that screen, on the 我的
 * tab built earlier, in the account pref and in the server record.
 */
package com.norbelia.zixun.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.dalteren.zixun.R;
import com.norbelia.zixun.Screens;
import com.norbelia.zixun.ServerTest;
import com.norbelia.zixun.activitys.PersonalSettingActivity;
import com.norbelia.zixun.activitys.UserSettingNickNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Change the nickname: profile → UserSettingNickNameActivity → /api/user/name → back to the profile. */
@RunWith(RobolectricTestRunner.class)
public class NicknameTest extends ServerTest {

    @Test
    public void badNamesAreRefusedAndAGoodOneIsSaved() throws Exception {
        Screens.login("13900139000", "abc123");
        Activity me = Flow.meTab();
        me.findViewById(R.id.Loginpicture).performClick();
        Activity profile = Flow.next(PersonalSettingActivity.class);
        profile.findViewById(R.id.PersonalNickNameClick).performClick();
        Activity nick = Flow.next(UserSettingNickNameActivity.class);

        int before = server.requests("/api/user/name");
        // Three characters, under the four-character minimum.
        Flow.type(nick, R.id.setNickNameText, "小明2");
        nick.findViewById(R.id.nickNameSubmit).performClick();
        assertEquals("输入的内容不能少于4个字符", ShadowToast.getTextOfLatestToast());
        // Long enough, but the space and the exclamation mark fail the pattern check.
        Flow.type(nick, R.id.setNickNameText, "小明 同学!");
        nick.findViewById(R.id.nickNameSubmit).performClick();
        assertEquals("输入的内容不符合要求", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.requests("/api/user/name"));

        Flow.type(nick, R.id.setNickNameText, "新闻爱好者007");
        nick.findViewById(R.id.nickNameSubmit).performClick();
        Activity back = Flow.next(PersonalSettingActivity.class); // waits for the reply to open it
        assertEquals("新闻爱好者007", ((TextView) back.findViewById(R.id.personalNickName)).getText().toString());
        // me is the MainActivity built before the change, so its label must be updated in place
        // rather than on a rebuild.
        assertEquals("新闻爱好者007", ((TextView) me.findViewById(R.id.userName)).getText().toString());
        // The nickname is stored under the account key in the userInfo prefs.
        assertEquals("新闻爱好者007", Flow.prefs().getString("account", ""));
        assertEquals("新闻爱好者007", server.user("13900139000").getString("name"));
    }
}
