/*
 * Static helpers for an ad SDK. They format byte counts, read internal storage and network state,
 * fetch the IMEI and measure how far a view is hidden on screen. isViewCovered and
 * isViewCoveredArea walk up the view's parent chain and use indexOfViewInParent to find siblings
 * later in child order than the current view. Those siblings are compared against the view's
 * global visible rect, with isRectIntersect and intersectArea doing the rectangle math. setDpiInfo
 * fills the two public static screen fields once, from the first Activity that calls it.
 */
package com.evrabex.zyz.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.text.DecimalFormat;

import unnamed.AdLog;

public final class AppUtils {
    /**
     * Holds "width_height" in pixels once setDpiInfo has run. While it is empty, setDpiInfo treats
     * the values as not yet filled.
     */
    public static String DEVICE_DPI_INFO = "";
    public static int DEVICE_WIDTH_PIXELS = 0;
    private static final boolean DEBUG = true;
    private static final String TAG = AppUtils.class.getSimpleName();

    private AppUtils() {
    }

    /**
     * format string to byte unit(B , KB , MB GB)
     */
    public static String formatBytes(long bytes, boolean needB) {
        // Thresholds are powers of 1024 held as floats, and each branch divides as float and
        // prints one decimal. For example, 1536 bytes gives "1.5K", plus "B" when needB is set.
        // Values below 1024 print as the raw integer with no decimal.
        float k = 1024;
        float m = k * k;
        float g = m * k;
        DecimalFormat dec = new DecimalFormat("#0.0");
        if (bytes >= (long) g) {
            return dec.format(bytes / g) + "G" + (needB ? "B" : "");
        } else if (bytes >= (long) m) {
            return dec.format(bytes / m) + "M" + (needB ? "B" : "");
        } else if (bytes >= (long) k) {
            return dec.format(bytes / k) + "K" + (needB ? "B" : "");
        } else {
            return bytes + (needB ? "B" : "");
        }
    }
    
    /**
     * 根据包名获取当前应用的大小
     */
    public static long getApkSize(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        long length = 0;
        try {
            // sourceDir is the installed APK path. Any failure, such as an unknown package, is
            // printed and leaves the length at 0.
            length = new File(pm.getApplicationInfo(pkgName, 0).sourceDir).length();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return length;
    }
    
    /**
     * 获取内部可用空间(当前剩余空间)
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Free bytes are the blocks available to the app times the block size, with both held as
        // long so the product is computed in long.
        return availableBlocks * blockSize;
    }

    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      // Returns null when the telephony service is unavailable; otherwise it returns whatever
      // getDeviceId yields.
      if(tm != null){
            return tm.getDeviceId();
      }else{
          return null;
      }
    }

    public static String getNetworkType(Context context) {
        String type = "";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            AdLog.warn(TAG, "ConnectivityManager is not exsited!");
            type = "No Connection";
        } else {
            final NetworkInfo info = cm.getActiveNetworkInfo();

            if (info != null) {
                // Any connection type not listed here is reported as "TYPE_NONE". A missing
                // active network is reported as "No Connection".
                switch (info.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        type = "TYPE_MOBILE";
                        break;
                    case ConnectivityManager.TYPE_MOBILE_DUN:
                        type = "TYPE_MOBILE_DUN";
                        break;
                    case ConnectivityManager.TYPE_MOBILE_HIPRI:
                        type = "TYPE_MOBILE_HIPRI";
                        break;
                    case ConnectivityManager.TYPE_MOBILE_MMS:
                        type = "TYPE_MOBILE_MMS";
                        break;
                    case ConnectivityManager.TYPE_MOBILE_SUPL:
                        type = "TYPE_MOBILE_SUPL";
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        type = "TYPE_WIFI";
                        break;
                    case ConnectivityManager.TYPE_WIMAX:
                        type = "TYPE_WIMAX";
                        break;
                    case ConnectivityManager.TYPE_BLUETOOTH:
                        type = "TYPE_BLUETOOTH";
                        break;
                    case ConnectivityManager.TYPE_DUMMY:
                        type = "TYPE_DUMMY";
                        break;
                    case ConnectivityManager.TYPE_ETHERNET:
                        type = "TYPE_ETHERNET";
                        break;
                    default:
                        type = "TYPE_NONE";
                        break;
                }
            } else {
                type = "No Connection";
            }
        }

        return type;
    }
    
    public static String getSizeFromSizeString(String sizeStr) {
        String size = null;
        try {
            // Parses the string as a long and formats it with getSizeString. A string that fails
            // to parse is printed and yields null rather than an exception.
            size = getSizeString(Long.valueOf(sizeStr).longValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * kb, mb, gb转换
     */
    public static String getSizeString(long size) {
        String sizeStr = "";
        // Zero is special-cased as "0 KB". Otherwise the unit comes from the 1024-based thresholds
        // and the value is truncated, not rounded, to two decimals. For example, 1500 bytes is
        // 1.4648 KB and becomes "1.46 KB".
        if (size == 0) {
            sizeStr = "0 KB";
        } else if (size < 1024 * 1024) { // kb
            sizeStr = String.valueOf(keepLastTowBit(size / (float) 1024)) + " KB";
        } else if (size < 1024 * 1024 * 1024) { // mb
            sizeStr = String.valueOf(keepLastTowBit(size / (float) 1024 / 1024)) + " MB";
        } else { // gb
            sizeStr = String.valueOf(keepLastTowBit(size / (float) 1024 / 1024 / 1024)) + " GB";
        }

        return sizeStr;
    }

    /**
     * 获取内部总空间
     */
    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    private static int indexOfViewInParent(View view, ViewGroup parent) {
        // Linear scan by identity. If view is not a child of parent, the loop runs to the end and
        // the child count is returned.
        int index;
        for (index = 0; index < parent.getChildCount(); index++)
            if (parent.getChildAt(index) == view)
                break;

        return index;
    }

    public static float intersectArea(Rect visibleRect, Rect rect) {
        // Returns the overlap width times height in pixels, or 0 when isRectIntersect reports no
        // overlap. For example, rects (0,0,100,100) and (50,50,150,150) overlap by 50 by 50,
        // giving 2500.
        if (!isRectIntersect(visibleRect, rect)) {
            return 0;
        } else {
            // Screen y grows downward, so the lower bottom minus the higher top gives the overlap
            // height.
            return (Math.min(visibleRect.bottom, rect.bottom) - Math.max(visibleRect.top, rect.top))
                    * (Math.min(visibleRect.right, rect.right) - Math.max(visibleRect.left, rect.left));
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            AdLog.warn(TAG, "ConnectivityManager is not exsited!");
        } else {
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            if (infos != null) {
                // Returns true on the first network in the CONNECTED state. Connecting networks do
                // not count, and a null array or a missing service gives false.
                for (int i = 0; i < infos.length; i++) {
                    if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isRectIntersect(Rect rect1, Rect rect2) {
        // The last two groups require overlap on both axes, with shared edges counting because the
        // comparisons are inclusive. The first two groups must also hold, each checking one rect
        // against the other.
        return (rect1.top >= rect2.top || rect1.bottom <= rect2.bottom || rect1.right >= rect2.right
                || rect1.left <= rect2.left)
                && (rect2.top >= rect1.top || rect2.bottom <= rect1.bottom || rect2.right >= rect1.right
                || rect2.left <= rect1.left)
                && (rect1.top <= rect2.bottom && rect1.right >= rect2.left)
                && (rect1.bottom >= rect2.top && rect1.left <= rect2.right);
    }

    public static boolean isViewCovered(View view) {
        boolean result;
        Rect currentViewRect = new Rect();
        boolean currentVisible = view.getGlobalVisibleRect(currentViewRect);
        // The view counts as fully shown only if its global visible rect is at least its measured
        // height and width. Any clipping marks it covered, and the parent walk is skipped.
        final boolean heightVisible = currentViewRect.bottom - currentViewRect.top >= view.getMeasuredHeight();
        final boolean widthVisible = currentViewRect.right - currentViewRect.left >= view.getMeasuredWidth();
        final boolean totallyVisible = currentVisible && heightVisible && widthVisible;
        result = !totallyVisible;
        if (!result) {
            View currentView = view;
            // Walks up to the root. At each level, a parent that is not VISIBLE, or any sibling
            // later in child order whose visible rect intersects the view's, marks the view
            // covered and stops that level.
            while (currentView.getParent() instanceof ViewGroup) {
                ViewGroup currentParent = (ViewGroup) currentView.getParent();
                if (currentParent.getVisibility() != View.VISIBLE) {
                    result = true;
                    break;
                }
                int start = indexOfViewInParent(currentView, currentParent);
                for (int i = start + 1; i < currentParent.getChildCount(); i++) {
                    Rect viewRect = new Rect();
                    // The rect is always that of the original view, not of the ancestor currently
                    // being examined.
                    view.getGlobalVisibleRect(viewRect);
                    View otherView = currentParent.getChildAt(i);
                    Rect otherViewRect = new Rect();
                    otherView.getGlobalVisibleRect(otherViewRect);
                    if (Rect.intersects(viewRect, otherViewRect)) {
                        result = true;
                        break;
                    }
                }
                currentView = currentParent;
            }
        }
        return result;
    }

    /**
     * 获取view被覆盖(被其他具有交叉区域的视图覆盖物覆盖)的面积
     * 
     * @return 获取返回的float值
     */
    public static float isViewCoveredArea(View view) {
        float area = 0;
        View currentView = view;
        // Only the first later sibling, at the nearest level that has one, is measured, and the
        // walk stops there. A view with no later sibling at any level yields 0.
        while (currentView.getParent() instanceof ViewGroup) {
            ViewGroup currentParent = (ViewGroup) currentView.getParent();
            int start = indexOfViewInParent(currentView, currentParent) + 1;
            if (start < currentParent.getChildCount()) {
                Rect viewRect = new Rect();
                view.getGlobalVisibleRect(viewRect);
                View otherView = currentParent.getChildAt(start);
                Rect otherViewRect = new Rect();
                otherView.getGlobalVisibleRect(otherViewRect);
                area = AppUtils.intersectArea(viewRect, otherViewRect);
                break;
            }
            currentView = currentParent;
        }
        return area;
    }
    
    public static boolean isWifiAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            AdLog.warn(TAG, "ConnectivityManager is not exsited!");
        } else {
            // Only the Wi-Fi network's own state is checked. A CONNECTING state, missing info or a
            // missing service all return false.
            NetworkInfo network = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (network != null && network.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }

        return false;
    }

    private static float keepLastTowBit(float size) {
        // Truncates toward zero to two decimals through an int cast: 1.4648 becomes 146.48, then
        // 146, then 1.46.
        return (int) (size * 100) / 100f;
    }
    
    public static void setDpiInfo(Activity act) {
        // Runs only while DEVICE_DPI_INFO is empty, so after the first call later activities do
        // not change either field.
        if (TextUtils.isEmpty(AppUtils.DEVICE_DPI_INFO)) {
            DisplayMetrics metrics = new DisplayMetrics();
            act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            AppUtils.DEVICE_DPI_INFO = metrics.widthPixels + "_" + metrics.heightPixels;

            AppUtils.DEVICE_WIDTH_PIXELS = metrics.widthPixels;
        }
    }
}
