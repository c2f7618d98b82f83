package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens pages outside the app: web links, store pages and the app's system settings.
 */
public class IntentUtils {

    public static void openUrl(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            // no app can open the link
        }
    }

    /**
     * Opens the package's page in the store app, or in the browser when no store app is
     * installed.
     */
    public static void openStorePage(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    public static void openAppSettings(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            // settings screen not available on this device
        }
    }
}
