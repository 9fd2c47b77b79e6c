/*
 * Reacts to system and SDK broadcasts by triggering an ad-info refresh through
 * AdInfoUpdater.updateAds. The custom alarm action refreshes on every delivery, a connectivity
 * change refreshes only when the attached network info reports connected or connecting, and boot
 * completion is only logged. A device-info source is built from the context the first time this
 * receiver instance handles a broadcast and is reused after that.
 */
package com.evrabex.zyz.downloads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import unnamed.AdInfoUpdater;
import unnamed.AdLog;
import unnamed.AndroidDeviceInfo;
import unnamed.DownloadDao;
import unnamed.DeviceInfoSource;

public class ZyzReceiver extends BroadcastReceiver {
    DeviceInfoSource downloader = null;
    DownloadDao listener = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The source is created lazily because a Context is only available inside onReceive.
        if (this.downloader == null) {
            this.downloader = new AndroidDeviceInfo(context);
        }
        String action = intent.getAction();
        AdLog.debug("EvrabexAds ", "ZyzReceiver " + action);
        if (action.equals("android.intent.action.BOOT_COMPLETED")) {
            AdLog.info("veltanex ZyzReceiver", "ZyzReceiver alarmtest ACTION_BOOT_COMPLETED ");
        } else if (action.equals("zyz.sdk.intent.action.alarm")) {
            AdLog.info("veltanex ZyzReceiver", "ZyzReceiver alarmtest ACTION_ALARM");
            AdInfoUpdater.updateAds(context);
        } else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            AdLog.info("veltanex ZyzReceiver", "ZyzReceiver alarmtest CONNECTIVITY_ACTION");
            // The connectivity broadcast carries its NetworkInfo under the "networkInfo" extra. A
            // missing extra is treated the same as a lost connection, so no refresh runs.
            NetworkInfo info = (NetworkInfo) intent.getParcelableExtra("networkInfo");
            if (info == null || !info.isConnectedOrConnecting()) {
                AdLog.info("veltanex ZyzReceiver", "ZyzReceiver alarmtest CONNECTIVITY_ACTION not Connected  ");
            } else {
                AdLog.info("veltanex ZyzReceiver", "ZyzReceiver alarmtest CONNECTIVITY_ACTION isConnected ");
                AdInfoUpdater.updateAds(context);
            }
        } else if (!action.equals("android.intent.action.DOWNLOAD_WAKEUP")) {
        }
    }
}
