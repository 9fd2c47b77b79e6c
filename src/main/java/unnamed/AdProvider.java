package unnamed;

import android.content.Context;
import android.net.Uri;

import com.evrabex.zyz.downloads.ZyzProvider;

/**
 * URIs of ZyzProvider (authority "<package>.getresource") and its status classes.
 * my_downloads is the table of this app's rows; callers append a row id with ContentUris.
 */
public final class AdProvider {

    private static Uri uri(Context context, String path) {
        // The authority comes from ZyzProvider, so it follows the app's package name.
        return Uri.parse("content://" + ZyzProvider.getAuthority(context) + "/" + path);
    }

    public static Uri getContentUri(Context context) {
        return uri(context, "my_downloads");
    }

    /**
     * The five getters from here to getAdsUri all return the same my_downloads URI.
     */
    public static Uri getDownloadsUri(Context context) {
        return getContentUri(context);
    }

    public static Uri getDownloadUri(Context context) {
        return getContentUri(context);
    }

    public static Uri getAdUri(Context context) {
        return getContentUri(context);
    }

    public static Uri getAdsUri(Context context) {
        return getContentUri(context);
    }

    /**
     * AdRecord.getContentUri builds on all_downloads, and getDownloadUri builds on my_downloads.
     */
    public static Uri getAllDownloadsContentUri(Context context) {
        return uri(context, "all_downloads");
    }

    public static Uri getUniqueAdIdUri(Context context) {
        return uri(context, "all_unique_ads");
    }

    /** Success (2xx) or failure (4xx, 5xx): the download has ended. */
    public static boolean isStatusCompleted(int status) {
        // For example, 200 and 404 count as ended, while 190 to 196 and any 3xx do not.
        return (status >= 200 && status < 300) || isErrorStatus(status);
    }

    public static boolean isErrorStatus(int status) {
        return status >= 400 && status < 600;
    }
}
