/*
 * Static helpers over PackageManager and UsageStatsManager. The icon and label lookups fall back
 * to defaults on any failure. getRecentApps lists launchable, non-stopped packages seen in usage
 * events since a stored time. It leaves out stored keys, a fixed package name, system UI, settings
 * and the default home package. It returns an empty list when the context is null or the usage
 * query throws.
 */
package app.info;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.dp.autoclose.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AppInfoHelper {

    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationInfo(packageName, 0).loadIcon(pm);
        } catch (Exception e) {
        }
        // Any failed lookup, such as an unknown package, gives this fallback drawable instead of
        // an exception.
        return context.getDrawable(R.drawable.common_shape_round);
    }

    public static String getAppLabel(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
        } catch (Exception e) {
        }
        // Unknown or failing packages get the placeholder label "---".
        return "---";
    }

    public static ArrayList<String> getRecentApps(Context context) {
        ArrayList<String> recentApps = new ArrayList<>();
        if (context == null)
            return recentApps;
        // Packages that are never listed
        final ArrayList<String> excludedPackages = PrefsStore.getKeys();
        excludedPackages.add("com.dp.autoclose");
        excludedPackages.add("com.android.systemui");
        excludedPackages.add("com.android.settings");
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // When no home activity resolves, an empty string is added, which matches no real package
        // name.
        excludedPackages.add(resolveInfo != null ? resolveInfo.activityInfo.packageName : "");
        try {
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService("usagestats");
            PackageManager pm = context.getPackageManager();
            Map<String, Boolean> map = new HashMap<>();
            long endTime = System.currentTimeMillis();
            // The window starts at the stored "clean_time", with 24 hours before now (86,400,000
            // ms) passed as the default.
            long startTime = PrefsStore.getLong("clean_time", endTime - 1000 * 60 * 60 * 24);
            UsageEvents usageEvents = usm.queryEvents(startTime, endTime);
            while (usageEvents.hasNextEvent()) {
                // A fresh Event object is filled with each next event's data.
                UsageEvents.Event event = new UsageEvents.Event();
                usageEvents.getNextEvent(event);
                String packageName = event.getPackageName();
                // The map works as a seen-set, so a package with many events is checked once;
                // packages with no launch intent are left out.
                if (map.get(packageName) == null && !excludedPackages.contains(packageName)
                        && pm.getLaunchIntentForPackage(packageName) != null) {
                    boolean isStopped = false;
                    try {
                        // If the info lookup throws, isStopped stays false and the package is
                        // still listed.
                        isStopped = (pm.getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_STOPPED) != 0;
                    } catch (Exception e) {
                    }
                    if (!isStopped)
                        map.put(packageName, true);
                }
            }
            // The list follows HashMap key order, not the order of the events.
            recentApps.addAll(map.keySet());
        } catch (Exception e) {
        }
        return recentApps;
    }
}
