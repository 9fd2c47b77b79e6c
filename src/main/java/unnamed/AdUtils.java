package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.evrabex.zyz.utils.AppUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;

/**
 * Device facts, time formatting and tracking-URL macros used by the SDK and the download code.
 * Values that cannot be read come back as "" (or null for the location).
 */
public final class AdUtils {
    /** Base URL of the native ad GET request. */
    public static String baseUrl = "http://adserver.example/nativead";

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing Android id becomes "", so getDeviceId and getAndroidAdId never return null.
        return id == null ? "" : id;
    }

    /** No advertising-id service here: the Android id stands in for it. */
    public static String getAndroidAdId(Context context) {
        return getAndroidId(context);
    }

    /** The IMEI when readable, otherwise the Android id. */
    public static String getDeviceId(Context context) {
        // Falls back whenever the IMEI comes back as "", whether it was unreadable or null.
        String imei = getImei(context);
        return imei.equals("") ? getAndroidId(context) : imei;
    }

    public static String getImei(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Throwable e) { // no READ_PHONE_STATE, or no telephony
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        try {
            // Taken from the application context, so the WifiManager does not hold the caller's
            // activity. Any failure, including null connection info, gives "".
            String mac = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                    .getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Throwable e) {
            return "";
        }
    }

    public static int getMemoryClass(Context context) {
        // The heap limit of this app, in megabytes.
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
    }

    public static String getUserAgent(Context context) {
        // The VM's default HTTP user agent, or "" when the property is unset.
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    public static String getSdkTag() {
        return "1.0";
    }

    /** The first non-loopback IPv4 address of the device. */
    public static String getIp(Context context) {
        try {
            // getNetworkInterfaces may return null. Collections.list then throws, and the catch
            // below turns that into "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    // IPv6 and loopback addresses are skipped. The first match in interface order
                    // wins.
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            AdLog.info("AdUtils getIp " + e);
        }
        return "";
    }

    public static String getNetworkType(Context context) {
        return AppUtils.getNetworkType(context);
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getVendor() {
        return Build.MANUFACTURER;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** Last known network or GPS fix; null without a fix or without the location permission. */
    public static Location getLocation(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // The network fix is tried first, and GPS only when there is none.
            return loc != null ? loc : lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (Throwable e) {
            return null;
        }
    }

    /** The weekday as the single character used in play-time keys: 日 一 二 三 四 五 六. */
    public static String getWeekday() {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Subtracting 1 gives the string index,
        // so Monday (2) yields "一".
        return String.valueOf("日一二三四五六".charAt(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1));
    }

    /** The hour of the day, "0" to "23". */
    public static String getHourOfDay() {
        // 24-hour clock with no leading zero: 9 a.m. gives "9".
        return String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    /**
     * A day's hour mask as a string of 0/1 flags, hour 23 last. A mask already written in 0/1
     * flags is kept; a number is written out in binary ("7" gives "111", hours 21 to 23).
     */
    public static String toHourFlags(String mask) {
        // Any 0/1 string is taken as flags, even one that reads as a number, so "10" stays "10"
        // rather than becoming "1010". "" stays "", and null becomes "".
        if (mask == null || mask.matches("[01]*")) {
            return mask == null ? "" : mask;
        }
        try {
            // Binary output has no leading zeros, so it is usually shorter than 24 characters. For
            // example, "12" gives "1100", which sets hours 20 and 21, counting back from the last
            // character.
            return Long.toBinaryString(Long.parseLong(mask.trim()));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** Epoch milliseconds (as text) formatted with the pattern, e.g. "yyyy-MM-dd". */
    public static String getStringFromLong(String millis, String pattern) {
        // A new SimpleDateFormat is made per call because the class is not thread-safe. Text that
        // is not a number, or null, throws NumberFormatException, and nothing here catches it. The
        // default time zone and locale apply.
        return new SimpleDateFormat(pattern).format(new java.util.Date(Long.parseLong(millis)));
    }

    public static String formatTime(String millis, String pattern) {
        return getStringFromLong(millis, pattern);
    }

    /** A date in the pattern as epoch milliseconds (as text); "0" when it cannot be parsed. */
    public static String getLongFromString(String date, String pattern) {
        try {
            // Null or unparsable input gives "0". The text is read in the default time zone, so
            // the same text yields different milliseconds on devices in other zones.
            return String.valueOf(new SimpleDateFormat(pattern).parse(date).getTime());
        } catch (Exception e) {
            return "0";
        }
    }

    public static String parseTime(String date, String pattern) {
        return getLongFromString(date, pattern);
    }

    /**
     * Fills the macros of a tracking URL: __MUTE__ (0/1), __DURATION__ (seconds), __PERCENT__,
     * __EXT__, __SLOTID__ and __TS__ (epoch ms). Returns "" for an empty URL, so no ping is sent.
     */
    public static String buildTrackingUrl(String url, int mute, int duration, int percent, String ext,
                                          String slotId, Context context) {
        if (url == null || url.trim().equals("")) {
            return "";
        }
        // Every occurrence of each macro is replaced. Only ext and slotId are URL-encoded, so
        // slotId "a b" becomes "a+b". __TS__ holds the time of this call.
        return url.trim().replace("__MUTE__", String.valueOf(mute))
                .replace("__DURATION__", String.valueOf(duration))
                .replace("__PERCENT__", String.valueOf(percent))
                .replace("__EXT__", encode(ext))
                .replace("__SLOTID__", encode(slotId))
                .replace("__TS__", String.valueOf(System.currentTimeMillis()));
    }

    private static String encode(String value) {
        try {
            // Null encodes to "".
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
