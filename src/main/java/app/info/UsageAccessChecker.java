/*
 * Reports whether the usage-stats app op is allowed for a fixed package name, which is the access
 * that UsageStatsManager.queryEvents depends on. A missing service, any exception, or any mode
 * other than MODE_ALLOWED gives false.
 */
package app.info;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class UsageAccessChecker {

    public static boolean hasUsageStatsPermission(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
            if (packageManager != null && appOpsManager != null) {
                ApplicationInfo applicationInfo =
                        packageManager.getApplicationInfo("com.dp.autoclose", 0);
                // checkOpNoThrow returns a mode instead of throwing when access is denied; only
                // MODE_ALLOWED counts, so MODE_DEFAULT is treated as no access.
                if (appOpsManager.checkOpNoThrow("android:get_usage_stats",
                        applicationInfo.uid, applicationInfo.packageName) == AppOpsManager.MODE_ALLOWED) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }
}
