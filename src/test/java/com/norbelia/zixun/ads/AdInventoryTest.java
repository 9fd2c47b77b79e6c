/*
 * Exercises the ad SDK's inventory cycle against the test server. A refresh fetches the ad list,
 * stores slot rows in TrackStore and one download row per creative in DownloadMgrImpl. Later
 * refreshes are set off by the scheduled alarm, a connectivity broadcast or startUpdateAdInfo.
 * setUp restarts the server before each test, so request counters and ad settings begin from its
 * initial inventory. Each test then compares the manager's rows, files, listener calls and
 * broadcasts with what the server sent. It waits through device.await, because downloads and
 * refreshes finish asynchronously.
 */
package com.norbelia.zixun.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evrabex.zyz.downloads.DownloadMgrImpl;
import com.evrabex.zyz.downloads.ZyzReceiver;
import com.norbelia.zixun.AdDevice;
import com.norbelia.zixun.ServerTest;
import com.veltanex.sdk.AdManager;
import com.veltanex.sdk.nativeads.NativeAdManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.DownloadInfo;
import unnamed.DownloadProgressListener;
import unnamed.DownloadState;
import unnamed.DownloadStateListener;
import unnamed.TrackStore;

/** Issue 8: the ad inventory refresh, the creative downloads, the download manager and the tracking store. */
@RunWith(RobolectricTestRunner.class)
public class AdInventoryTest extends ServerTest {
    /**
     * Slot ids for the card, native and splash slots. The refresh test expects the server to hold
     * 5, 3 and 4 ads under them.
     */
    static final String CARD = "da716dc54ac85890ca9966eb6322c65d", NATIVE = "9052837828f85d96999fd119227f35f8",
            SPLASH = "94fd9407941db96d990c9348e7686bc0";
    AdDevice device;
    DownloadMgrImpl mgr;

    @Before
    public void setUp() throws Exception {
        stopServer(); // each test starts with the stand-in's own inventory
        startServer();
        device = new AdDevice();
        mgr = DownloadMgrImpl.getInstance(device.app);
    }

    /**
     * Takes ownership of the cursor: try-with-resources closes it after the count is read, so
     * callers can pass a fresh query inline.
     */
    static int count(Cursor c) {
        try (Cursor closed = c) {
            return closed.getCount();
        }
    }

    boolean allDownloaded() {
        return device.allDownloaded();
    }

    void refresh() throws Exception {
        device.refresh(server);
    }

    @Test
    public void refreshStoresSlotsAndRowsAndRunsAgainOnAlarmAndNetwork() throws Exception {
        refresh();
        // Counts are taken right after the first refresh. Later checks can then demand exactly one
        // more inventory fetch and no second fetch of ad 1001's video.
        int fetched = server.requests("/innersdk"), video = server.requests("/creative/1001/video.mp4");
        TrackStore store = TrackStore.getInstance(device.app);
        assertEquals(5, count(store.querySlotAds(CARD)));
        assertEquals(3, count(store.querySlotAds(NATIVE)));
        assertEquals(4, count(store.querySlotAds(SPLASH)));
        assertEquals(31, mgr.getAllDownloads().size()); // one row per material of the 12 ads
        // getRequestPing returns JSON array text, and its first URL must be the server's
        // /track/request endpoint.
        assertEquals(server.baseUrl() + "/track/request", new JSONArray(mgr.getRequestPing()).getString(0));
        assertEquals(3, mgr.getMainDownloadsBySlotid(NATIVE).size());
        // Ad 1010 is the one reported valid for SPLASH2_VIDEO_GENERAL_P; the splash test in
        // AdShowTest plays that ad's video.
        assertEquals("1010", mgr.getValidAdIdByAdType("SPLASH2_VIDEO_GENERAL_P"));

        // the server disables one ad and ends another; the 30-minute alarm fetches the list again
        server.setAd(1003, "is_disabled", true);
        // end_time is in epoch seconds, so subtracting 60 puts ad 1004's end one minute in the
        // past.
        server.setAd(1004, "end_time", System.currentTimeMillis() / 1000 - 60);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(device.app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The alarm must lie more than 29 minutes ahead, which leaves a minute of slack for the
        // time between scheduling and this check.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis() + 29 * 60000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ZyzReceiver.class.getName(), fired.getComponent().getClassName());
        alarm.operation.send(); // the alarm goes off: the broadcast reaches the manifest's receiver
        // 31 rows drop to 27. The four rows removed are those of ads 1003 and 1004, as the check
        // below confirms.
        device.await(() -> mgr.getAllDownloads().size() == 27);
        assertEquals(fetched + 1, server.requests("/innersdk"));
        // cached_creatives lists what the device already holds. It has 12 entries, matching the 12
        // ads of the first refresh, not the 31 material rows.
        assertEquals(12, new JSONObject(server.lastBody("/innersdk")).getJSONArray("cached_creatives").length());
        assertTrue(mgr.getAllDownloadsByAdId("1003").isEmpty() && mgr.getAllDownloadsByAdId("1004").isEmpty());
        assertEquals(video, server.requests("/creative/1001/video.mp4")); // kept, not fetched again

        // a network that comes up fetches it again too
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
        // The broadcast carries a connected Wi-Fi NetworkInfo under the networkInfo extra. The
        // wait below passes only once this leads to another inventory fetch.
        device.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", wifi));
        device.await(() -> server.requests("/innersdk") == fetched + 2);
    }

    @Test
    public void downloadsEndWithTheFilesProgressAndTheCompleteBroadcast() throws Exception {
        List<Intent> complete = new ArrayList<>();
        device.app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                complete.add(intent);
            }
        }, new IntentFilter(NativeAdManager.INTENT_ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_NOT_EXPORTED);
        Map<Long, Integer> progress = new HashMap<>();
        DownloadProgressListener onProgress = progress::put;
        mgr.registerOnProgressChangeListener(onProgress);
        Set<Long> finished = new HashSet<>();
        DownloadStateListener onState = (id, info) -> {
            // A set of ids keeps repeated FINISH reports for one row from being counted twice.
            if (info.getState() == DownloadState.FINISH) finished.add(id);
        };
        mgr.registerOnStateChangeListener(onState);
        refresh();
        List<DownloadInfo> rows = mgr.getAllDownloads();
        Set<String> announced = new HashSet<>();
        device.await(() -> {
            // Every poll rescans all broadcasts received so far. Folding them into
            // adid/adtype/adrestype keys makes repeats harmless, so 31 distinct keys means one
            // announcement per material row.
            complete.forEach(i -> announced.add(i.getStringExtra("adid") + "/" + i.getStringExtra("adtype") + "/" + i.getStringExtra("adrestype")));
            return announced.size() == 31 && finished.size() >= 31;
        });
        for (DownloadInfo row : rows) {
            assertEquals(DownloadState.FINISH, row.getState());
            // A row's sourceTag, extraInfo and packageName must match the ad id, ad type and
            // resource type its broadcast announced.
            assertTrue(announced.contains(row.sourceTag + "/" + row.extraInfo + "/" + row.packageName));
            // Hashes the whole downloaded file. %032x pads the hex to 32 digits, so a hash that
            // begins with zero bytes still matches the server's value.
            byte[] md5 = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(new File(row.getDownloadFileName()).toPath()));
            assertEquals(row.notificationText, String.format("%032x", new BigInteger(1, md5))); // the admd5 the server sent
        }
        assertTrue(progress.containsValue(100)); // bursts collapse to the latest value
    }

    @Test
    public void pauseResumeCancelAndDeleteChangeTheRows() throws Exception {
        refresh();
        // Ad 1006 has three rows: video, icon and cover. After the cover is cancelled and the icon
        // deleted, one remains, as the last assertion checks.
        long video = mgr.indexInLocalDbForAdResponse("video", "1006"), icon = mgr.indexInLocalDbForAdResponse("icon", "1006");
        long cover = mgr.indexInLocalDbForAdResponse("cover", "1006");
        String coverFile = mgr.getDownloadInfo(cover).getDownloadFileName();

        // Counted before the pause, so the check after resume proves the video was requested at
        // least once more.
        int fetches = server.requests("/creative/1006/video.mp4");
        mgr.pause(video);
        assertEquals(DownloadState.PAUSE, mgr.getDownloadInfo(video).getState());
        // While any of its rows is paused, the ad does not count as downloaded.
        assertFalse(mgr.AdHasDownloaded("1006"));
        mgr.resume(video); // the row waits, then the service fetches it again
        device.await(() -> mgr.getDownloadInfo(video).getState() == DownloadState.FINISH);
        // fetched again; the inventory refresh that resume starts may restart the row once more if its reply comes first
        assertTrue(server.requests("/creative/1006/video.mp4") > fetches);

        mgr.cancel(cover); // the service removes the row and its file
        device.await(() -> mgr.getDownloadInfo(cover) == null);
        assertFalse(new File(coverFile).exists());
        // Unlike cancel, delete takes effect at once and returns the number of rows removed, so no
        // wait is needed before reading the row back.
        assertEquals(1, mgr.delete(icon));
        assertEquals(null, mgr.getDownloadInfo(icon));
        // With its icon row gone, the ad still does not count as downloaded, even though its video
        // finished.
        assertFalse(mgr.AdHasDownloaded("1006"));
        assertEquals(1, mgr.getAllDownloadsByAdId("1006").size());
    }

    @Test
    public void aFailedPingIsStoredAndSentWithTheNextRefresh() throws Exception {
        refresh();
        // While tracking fails, the splash request's ping cannot reach the server and is expected
        // to be kept in TrackStore instead.
        server.failTracking(true);
        new AdManager(device.app, "zixun-app", false).requestSplashVideoAdBySlotid(SPLASH);
        TrackStore store = TrackStore.getInstance(device.app);
        device.await(() -> count(store.queryTracks()) > 0);
        assertEquals(0, server.pings("request"));

        server.failTracking(false);
        NativeAdManager.getInstance(device.app).startUpdateAdInfo();
        // Both must hold together: the request ping arrives exactly once, and the store ends
        // empty. So the refresh sends the stored ping and removes it only after delivery.
        device.await(() -> server.pings("request") == 1 && count(store.queryTracks()) == 0);
    }
}
