package actions;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dp.autoclose.fragments.WhiteListFragment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.info.PrefsStore;
import app.ui.SelectableListAdapter;
import app.util.Triple;

/**
 * Fills the whitelist's add dialog: runs on the fragment's executor, lists the launchable installed
 * apps not yet whitelisted, sorted by label, and shows them on the main thread. Once the dialog's
 * cancel flag is set, neither step does anything. The caller's kind is always 0.
 */
public final class AppLoader implements Runnable {
    public final WhiteListFragment fragment;
    public final AtomicBoolean cancelled;
    public final Triple dialogBinding;

    public AppLoader(WhiteListFragment fragment, AtomicBoolean cancelled, Triple dialogBinding, int kind) {
        this.fragment = fragment;
        this.cancelled = cancelled;
        this.dialogBinding = dialogBinding;
    }

    /**
     * The launchable installed apps, this one and the whitelisted ones left out, sorted by label.
     */
    public static ArrayList<String> addableApps(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ArrayList<String> whiteList = PrefsStore.getKeys();
        Map<String, String> labels = new HashMap<>();
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            String packageName = info.packageName;
            if (packageName.equals(context.getPackageName()) || whiteList.contains(packageName)
                    || packageManager.getLaunchIntentForPackage(packageName) == null) {
                continue;
            }
            labels.put(packageName, info.loadLabel(packageManager).toString());
        }
        ArrayList<String> found = new ArrayList<>(labels.keySet());
        found.sort(Comparator.comparing(labels::get, String.CASE_INSENSITIVE_ORDER));
        return found;
    }

    /**
     * Shows packages with check boxes in a dialog's list and hides its progress bar.
     */
    public static SelectableListAdapter showApps(RecyclerView list, ProgressBar progressBar, ArrayList<String> packages) {
        SelectableListAdapter adapter = new SelectableListAdapter(packages);
        list.setHasFixedSize(true);
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        progressBar.setVisibility(View.GONE);
        return adapter;
    }

    @Override
    public void run() {
        Context context = fragment.context;
        if (cancelled.get() || context == null) {
            return;
        }
        ArrayList<String> found = addableApps(context);
        fragment.mainHandler.post(() -> {
            if (!cancelled.get()) {
                // The dialog's OK reads the checked packages from here.
                fragment.selectionAdapter = showApps((RecyclerView) dialogBinding.second, (ProgressBar) dialogBinding.third, found);
            }
        });
    }
}
