// Stand-in for Baidu Mobstat analytics (com.baidu.mobstat, not served): the calls the app makes, doing nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}
