package app.autoclose.core.listeners;

import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import actions.AppLoader;

import com.dp.autoclose.activities.WhiteListActivity;

import java.util.ArrayList;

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
        ArrayList<String> packages = AppLoader.addableApps(activity.getApplicationContext());
        activity.handler.post(() -> AppLoader.showApps(recyclerView, progressBar, packages));
    }
}
