/*
 * Checks under Robolectric that AppUtils.getNetworkType reports a connected mobile network as the
 * string "TYPE_MOBILE". It does this by giving the application's ConnectivityManager a fake active
 * network before the call.
 */
package com.evrabex.zyz.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The network type the SDK sends with an ad request. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void mobileDataIsReportedAsMobile() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow NetworkInfo is built connected, of type TYPE_MOBILE, with subtype 0 and
        // available set to true. Installed as the active network of the same application's
        // connectivity service, it is what getNetworkType reads.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("TYPE_MOBILE", AppUtils.getNetworkType(app));
    }
}
