package app.autoclose.core.listeners;

import android.content.Context;

import app.info.AppInfoHelper;
import app.info.PrefsStore;
import app.ui.AppInfo;
import sorting.AppInfoComparator;

import com.dp.autoclose.activities.WhiteListActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Runs on the activity's executor: reads the stored whitelist with each app's label, sorted by
 * label, then shows it in the activity's list on the main thread.
 */
public class InitialLoadTask implements Runnable {
    public final WhiteListActivity activity;

    public InitialLoadTask(WhiteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Context context = activity.getApplicationContext();
        ArrayList<AppInfo> apps = new ArrayList<>();
        for (String packageName : PrefsStore.getKeys()) {
            AppInfo info = new AppInfo();
            info.packageName = packageName;
            info.label = AppInfoHelper.getAppLabel(context, packageName);
            apps.add(info);
        }
        Collections.sort(apps, AppInfoComparator.INSTANCE);
        // The adapter reads items on the main thread, so the list is swapped there.
        activity.handler.post(() -> {
            activity.items.clear();
            activity.items.addAll(apps);
            activity.adapter.notifyDataSetChanged();
        });
    }
}
