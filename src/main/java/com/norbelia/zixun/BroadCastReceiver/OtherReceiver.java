/*
 * Broadcast receiver that shows the string in each received intent's "mytoast" extra as a short
 * toast in the receiving context.
 */
package com.norbelia.zixun.BroadCastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class OtherReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 获取网络状态管理器
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取移动网络状态
        NetworkInfo networkInfo_gprs = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // 获取连接的wifi状态
        NetworkInfo networkInfo_wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

         // getExtras() returns null when the intent carries no extras, so senders must attach the
         // "mytoast" extra. If only that key is absent, getString yields null.
         String mytoast = intent.getExtras().getString("mytoast");
         Toast.makeText(context,mytoast,Toast.LENGTH_SHORT).show();
    }
}
