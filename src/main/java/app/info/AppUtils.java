/*
 * Static helpers that read saved settings from PrefsStore to pick a theme style and check a
 * time-limited premium flag, and that also query free memory, navigate only from an expected
 * screen, set system bar icon contrast and build a notification. The methods share no state among
 * themselves. getThemeStyle and checkTempPremium depend on PrefsStore.settings having been
 * assigned; until then they see only the defaults they pass in.
 */
package app.info;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.dp.autoclose.R;
import com.dp.autoclose.activities.MainActivity;

import androidx.core.app.NotificationCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class AppUtils {

    public static double getAvailableMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // availMem is in bytes, so dividing by 1024*1024 gives mebibytes as a fraction; for
            // example 2147483648 bytes gives 2048.0.
            return memoryInfo.availMem / (1024.0 * 1024.0);
        }
        // When the system service is unavailable the result is 0.0, which callers cannot tell
        // apart from memory that is truly exhausted.
        return 0.0;
    }

    public static int getThemeStyle() {
        boolean isDarkTheme = PrefsStore.getBoolean("night_mode", false);
        // Indexes 0 to 3 pick green, orange, pink and yellow, and any other value, including a
        // negative one, falls through to blue. With nothing stored, the result is the light green
        // theme.
        int colorIndex = PrefsStore.getInt("color", 0);

        if (isDarkTheme) {
            if (colorIndex == 0) {
                return R.style.Theme_Dark_GREEN;
            } else if (colorIndex == 1) {
                return R.style.Theme_Dark_ORANGE;
            } else if (colorIndex == 2) {
                return R.style.Theme_Dark_PINK;
            } else if (colorIndex == 3) {
                return R.style.Theme_Dark_Yellow;
            } else {
                return R.style.Theme_Dark_BLUE;
            }
        } else {
            if (colorIndex == 0) {
                return R.style.Theme_Light_GREEN;
            } else if (colorIndex == 1) {
                return R.style.Theme_Light_ORANGE;
            } else if (colorIndex == 2) {
                return R.style.Theme_Light_PINK;
            } else if (colorIndex == 3) {
                return R.style.Theme_Light_Yellow;
            } else {
                return R.style.Theme_Light_BLUE;
            }
        }
    }

    public static boolean checkTempPremium() {
        boolean tempPremium = PrefsStore.getBoolean("temp_premium", false);
        if (tempPremium) {
            // A missing timestamp defaults to Long.MAX_VALUE, which makes the difference below
            // negative, so the flag is treated as expired.
            long tempPremiumTime = PrefsStore.getLong("temp_premium_time", Long.MAX_VALUE);
            long c = System.currentTimeMillis() - tempPremiumTime;
            // The window is 6 * 60 * 60 * 1000 = 21,600,000 ms, or six hours. A negative
            // difference, from a start time later than now, also counts as expired.
            if (c < 0 || c >= 6 * 60 * 60 * 1000) {
                // On expiry the flag and three related settings are reset, and the method falls
                // through to return false. The writes use apply, so they reach disk
                // asynchronously.
                PrefsStore.putBoolean("temp_premium", false);
                PrefsStore.putBoolean("clear_notification", false);
                PrefsStore.putBoolean("auto_start", false);
                PrefsStore.putBoolean("alert", true);
            } else
                return true;
        }
        return false;
    }

    /**
     * The action fires only when the current destination's id equals currentDestinationId, so a
     * click from any other destination does nothing. Any exception is swallowed.
     */
    public static void navigateIfCurrent(NavController controller, int currentDestinationId, int actionId, Bundle bundle) {
        try {
            NavDestination destination = controller.getCurrentDestination();
            if (destination != null && destination.getId() == currentDestinationId) {
                if (bundle == null)
                    controller.navigate(actionId, null, null);
                else
                    controller.navigate(actionId, bundle, null);
            }
        } catch (Exception ignored) {
        }
    }

    // Update the system bar icon colors according to the theme
    public static void setSystemBarsAppearance(Window window, boolean isLightTheme) {
        View decorView = window.getDecorView();
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);
        // Passing true asks for dark icons suited to a light bar background, and false asks for
        // light icons. Both bars always get the same setting.
        controller.setAppearanceLightStatusBars(isLightTheme);
        controller.setAppearanceLightNavigationBars(isLightTheme);
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    public static Notification buildNotification(Context context, String title) {
        // On Android 8.0 and later, a notification is shown only if a channel with the id "Auto
        // Close" has been registered.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Auto Close");

        builder.setContentTitle(title);
        builder.setContentText("You can disable it from settings");
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setColor(Color.GREEN);
        // Tapping the notification opens MainActivity. With request code 0 and
        // FLAG_UPDATE_CURRENT, each call reuses the same PendingIntent slot and replaces its
        // extras.
        builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
        // The priority affects devices before Android 8.0; on later versions the channel's
        // importance decides instead.
        builder.setPriority(NotificationCompat.PRIORITY_MAX);

        return builder.build();
    }
}
