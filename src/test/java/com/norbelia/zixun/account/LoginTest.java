package com.norbelia.zixun.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.dalteren.zixun.R;
import com.norbelia.zixun.Screens;
import com.norbelia.zixun.ServerTest;
import com.norbelia.zixun.activitys.LoginActivity;
import com.norbelia.zixun.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in with phone and password against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTest {

    private Activity login(String phone, String password) {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.loginUserPhone)).setText(phone);
        ((EditText) activity.findViewById(R.id.loginUserMMCode)).setText(password);
        activity.findViewById(R.id.LoginSubmit).performClick();
        return activity;
    }

    @Test
    public void goodPasswordStoresTheSessionAndOpensMain() throws Exception {
        Activity activity = login("13800138000", "abc123");
        Screens.await(() -> "登陆成功,恭喜你回家!!!".equals(ShadowToast.getTextOfLatestToast()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        String token = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("token", "");
        assertFalse(token.isEmpty());
    }
}
