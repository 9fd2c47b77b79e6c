package com.norbelia.zixun;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.evrabex.zyz.downloads.DownloadMgrImpl;
import com.evrabex.zyz.downloads.ZyzProvider;
import com.veltanex.sdk.nativeads.NativeAdManager;

import standin.StandInServer;

import unnamed.AdProvider;
import unnamed.DownloadInfo;

/** The device side of the ad tests: a fresh SDK, Wi-Fi on, and the services the app starts run as the device runs them. */
public final class AdDevice {

    public final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Each startCommand gets a new, increasing start id.
     */
    private int startId;

    public AdDevice() throws Exception {
        freshSingletons();
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryClass(256); // a phone's heap, not Robolectric's 0
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is reported as connected, so code that checks the network type finds Wi-Fi.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Robolectric keeps static fields from test to test while each test has a new Application, as a new app
     * process would not: drop the singletons the SDK and the app keep in statics, so they take this test's Application.
     */
    public static void freshSingletons() throws Exception {
        reset("com.evrabex.zyz.downloads.DownloadMgrImpl", "sInstance");
        reset("unnamed.TrackStore", "instance");
        reset("unnamed.TrackDatabase", "instance");
        reset("com.veltanex.sdk.nativeads.NativeAdManager", "instance");
        reset("unnamed.TrackerService", "context", "callback");
        reset("com.norbelia.zixun.utils.TrackerService", "mContext");
        // the provider made with the app took the old manager; a fresh process makes it with a fresh one
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(ZyzProvider.class).create(ZyzProvider.getAuthority(app));
    }

    private static void reset(String className, String... names) throws Exception {
        for (String name : names) {
            Field f = Class.forName(className).getDeclaredField(name);
            f.setAccessible(true);
            // The fields are static, so set(null, null) clears them. A missing class or field
            // throws and fails the setup.
            f.set(null, null);
        }
    }

    /** Runs every service the app asked to start (a running one gets the new start), then the main looper. */
    @SuppressWarnings("unchecked")
    public void runStarted() throws Exception {
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            String name = next.getComponent().getClassName();
            ServiceController<? extends Service> c = services.get(name);
            // A service that called stopSelf is built again, so it gets a new onCreate for this
            // start.
            if (c == null || shadowOf(c.get()).isStoppedBySelf()) {
                if (c != null) c.destroy(); // a stopped service ends before the next start creates it anew
                c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), next).create();
                services.put(name, c);
            }
            // withIntent hands this start's intent to a running service, instead of the intent it
            // was built with.
            c.withIntent(next).startCommand(0, ++startId);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs started services and the main looper until the condition holds. */
    public void await(BooleanSupplier condition) throws Exception {
        // The limit is 15 s. Each round runs started services again, because a step may start more
        // of them.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            runStarted();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    public boolean allDownloaded() {
        DownloadMgrImpl mgr = DownloadMgrImpl.getInstance(app);
        // The server's 12 ads use ids 1001 to 1012, and all of them must report downloaded.
        for (int id = 1001; id <= 1012; id++) if (!mgr.AdHasDownloaded("" + id)) return false;
        return true;
    }

    /**
     * The app starts the refresh until every creative of the stand-in's 12 ads is on disk. A row that enqueue
     * paused (a third download was running) waits for the next refresh, which the alarm would start.
     */
    public void refresh(StandInServer server) throws Exception {
        DownloadMgrImpl mgr = DownloadMgrImpl.getInstance(app);
        // At most three refreshes, so that rows paused by enqueue get their later runs.
        for (int i = 0; i < 3 && !allDownloaded(); i++) {
            int before = server.requests("/innersdk");
            NativeAdManager.getInstance(app).startUpdateAdInfo();
            // A refresh is done once the server has seen a new /innersdk request, all 31 rows
            // exist and none is waiting or downloading.
            await(() -> server.requests("/innersdk") > before && mgr.getAllDownloads().size() == 31
                    && mgr.getAllDownloads().stream().noneMatch(r -> ((DownloadInfo) r).getState().toString().matches("WAITING|DOWNLOADING")));
        }
        if (!allDownloaded()) throw new AssertionError("creatives missing: " + rows());
    }

    /** The download rows, as "adid/adrestype=status" joined by spaces, in id order. */
    public String rows() {
        StringBuilder out = new StringBuilder();
        try (Cursor c = app.getContentResolver().query(AdProvider.getAllDownloadsContentUri(app),
                new String[]{"adid", "adrestype", "status"}, null, null, "_id")) {
            while (c.moveToNext()) out.append(c.getString(0)).append('/').append(c.getString(1)).append('=').append(c.getInt(2)).append(' ');
        }
        // trim drops the space after the last row.
        return out.toString().trim();
    }
}
