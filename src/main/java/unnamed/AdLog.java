/*
 * Static logging facade over android.util.Log that drops every call unless the public debugEnabled
 * flag is true, checked on each call through isEnabled. The debug and info variants put "
 * iAppAdSDK" in front of the given tag, and info also adds a trailing space. The error, warn and
 * verbose variants pass the given tag unchanged.
 */
package unnamed;

import android.util.Log;

public final class AdLog {

    /**
     * Read on every call, so changing it at runtime takes effect at once; false by default, which
     * silences all output.
     */
    public static boolean debugEnabled = false;

    public static void debug( String message ) {
        // Passes " iAppAdSDK" as the tag, and the two-argument overload prefixes it again, so the
        // logged tag is " iAppAdSDK iAppAdSDK".
        debug(" iAppAdSDK", message);
    }

    public static void debug(String tag, String message) {
        if ( isEnabled() )
            Log.d(" iAppAdSDK" + tag, message, (Throwable)null);
    }

    public static void debug(String tag, String message, Throwable throwable) {
        if ( isEnabled() )
            Log.d(" iAppAdSDK" + tag, message, throwable);
    }

    public static void error( String tag, String message, Throwable throwable ) {
        if ( isEnabled() )
            Log.e( tag, message, throwable);
    }

    public static void error( String message, Throwable throwable ) {
        if ( isEnabled() )
            Log.e( " iAppAdSDK", message, throwable );
    }

    private static boolean isEnabled() {
        return debugEnabled;
    }

    public static void error( String message ) {
        error(" iAppAdSDK", message);
    }

    public static void error(String tag, String message) {
        if ( isEnabled() )
            Log.e(tag, message, (Throwable)null);
    }

    public static void info( String tag, String message, Throwable throwable ) {
        if ( isEnabled() )
            Log.i(" iAppAdSDK " + tag, message, throwable );
    }

    public static void info( String message ) {
        // The default tag also gets the info prefix, so the logged tag is " iAppAdSDK  iAppAdSDK"
        // with two inner spaces.
        info(" iAppAdSDK", message);
    }

    public static void info(String tag, String message) {
        if ( isEnabled() )
            Log.i(" iAppAdSDK " + tag, message, (Throwable)null);
    }

    public static void warn( String tag, String message, Throwable throwable ) {
        if ( isEnabled() )
            Log.w( tag, message, throwable );
    }

    public static void verbose( String message ) {
        verbose(" iAppAdSDK", message);
    }

    public static void verbose(String tag, String message) {
        if ( isEnabled() )
            Log.v(tag, message, (Throwable)null);
    }

    public static void warn( String message ) {
        warn(" iAppAdSDK", message);
    }

    public static void warn(String tag, String message) {
        if ( isEnabled() )
            Log.w(tag, message, (Throwable)null);
    }
}
