/*
 * Handles the "widget_close" broadcast that the home-screen widget sends. If usage access is
 * granted, it collects recent package names and starts SecondActivity in "optimize" mode with
 * them. Otherwise it opens MainActivity with an action asking the user to enable that permission.
 * Null intents and other actions are ignored.
 */
package com.dp.autoclose.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dp.autoclose.activities.MainActivity;
import com.dp.autoclose.activities.SecondActivity;

import app.info.AppInfoHelper;
import app.info.UsageAccessChecker;

import java.util.ArrayList;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "widget_close".equals(intent.getAction())) {
            if (UsageAccessChecker.hasUsageStatsPermission(context)) {
                Toast.makeText(context, "Optimizing...", Toast.LENGTH_SHORT).show();
                ArrayList<String> apps = AppInfoHelper.getRecentApps(context);
                // An empty list means there is nothing to close, so only the "Already optimized"
                // toast is shown and no activity starts.
                if (!apps.isEmpty()) {
                    Intent optimizeIntent = new Intent(context, SecondActivity.class);
                    // A receiver's context is not an Activity, so starting an activity from it
                    // needs FLAG_ACTIVITY_NEW_TASK.
                    optimizeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    optimizeIntent.putExtra("root", "optimize");
                    // The package list travels under "packs" next to the "root" mode string, so
                    // SecondActivity gets both in one intent.
                    optimizeIntent.putStringArrayListExtra("packs", apps);
                    context.startActivity(optimizeIntent);
                } else {
                    Toast.makeText(context.getApplicationContext(), "Already optimized", Toast.LENGTH_SHORT).show();
                }
            } else {
                Intent permissionIntent = new Intent(context, MainActivity.class);
                permissionIntent.setAction("turn_on_usage_permission");
                permissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(permissionIntent);
            }
        }
    }
}
