package app.autoclose.core.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.info.AppInfoHelper;
import app.info.PrefsStore;
import app.ui.SelectableListAdapter;

import com.dp.autoclose.activities.WhiteListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Runs on the activity's executor: lists the installed launchable apps that are not yet in the
 * whitelist, sorted by label, then shows them with check boxes in the add dialog's list and hides
 * its progress bar.
 */
public class PopulateListTask implements Runnable {
    public final WhiteListActivity activity;
    public final RecyclerView recyclerView;
    public final ProgressBar progressBar;

    public PopulateListTask(WhiteListActivity activity, RecyclerView recyclerView, ProgressBar progressBar) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        Context context = activity.getApplicationContext();
        ArrayList<String> excluded = PrefsStore.getKeys();
        excluded.add(context.getPackageName());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = context.getPackageManager();
        HashMap<String, String> labels = new HashMap<>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            if (!excluded.contains(packageName) && !labels.containsKey(packageName)) {
                labels.put(packageName, AppInfoHelper.getAppLabel(context, packageName));
            }
        }
        ArrayList<String> packages = new ArrayList<>(labels.keySet());
        Collections.sort(packages, (a, b) -> labels.get(a).compareToIgnoreCase(labels.get(b)));
        activity.handler.post(() -> {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            recyclerView.setAdapter(new SelectableListAdapter(packages));
            progressBar.setVisibility(View.GONE);
        });
    }
}
