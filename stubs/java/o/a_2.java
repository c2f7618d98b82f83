// Stand-in for the ads SDK's logging helper: writes the message to the Android log.
package o;

import android.util.Log;

public final class a_2 {

    private static final String TAG = "Ads";

    /** Logs an error. */
    public static void k(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    /** Logs a warning. */
    public static void n(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    /** Logs a failed remote call. */
    public static void p(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
