package actions;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.j0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dp.autoclose.fragments.WhiteListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.info.PrefsStore;
import app.ui.SelectableListAdapter;

/**
 * Fills the whitelist's add dialog. Kind 0 runs on the fragment's executor and lists the launchable
 * installed apps not yet whitelisted, sorted by label; kind 1 runs on the main thread and shows them.
 * Once the dialog's cancel flag is set, neither step does anything.
 */
public final class AppLoader implements Runnable {
    public final WhiteListFragment fragment;
    public final AtomicBoolean cancelled;
    public final j0_2 dialogBinding;
    public final int kind;
    /**
     * The packages found by kind 0, handed to kind 1.
     */
    public final ArrayList<String> packages;

    public AppLoader(WhiteListFragment fragment, AtomicBoolean cancelled, j0_2 dialogBinding, int kind) {
        this(fragment, cancelled, dialogBinding, kind, new ArrayList<>());
    }

    private AppLoader(WhiteListFragment fragment, AtomicBoolean cancelled, j0_2 dialogBinding, int kind,
                      ArrayList<String> packages) {
        this.fragment = fragment;
        this.cancelled = cancelled;
        this.dialogBinding = dialogBinding;
        this.kind = kind;
        this.packages = packages;
    }

    /**
     * The launchable installed apps, this one and the whitelisted ones left out, sorted by label.
     */
    public static ArrayList<String> addableApps(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ArrayList<String> whiteList = PrefsStore.getKeys();
        final Map<String, String> labels = new HashMap<>();
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            String packageName = info.packageName;
            if (packageName.equals(context.getPackageName()) || whiteList.contains(packageName)
                    || packageManager.getLaunchIntentForPackage(packageName) == null) {
                continue;
            }
            labels.put(packageName, info.loadLabel(packageManager).toString());
        }
        ArrayList<String> found = new ArrayList<>(labels.keySet());
        Collections.sort(found, new Comparator<String>() {
            @Override
            public int compare(String first, String second) {
                return String.CASE_INSENSITIVE_ORDER.compare(labels.get(first), labels.get(second));
            }
        });
        return found;
    }

    @Override
    public void run() {
        if (cancelled.get()) {
            return;
        }
        switch (kind) {
            case 0: {
                Context context = fragment.context;
                if (context == null) {
                    return;
                }
                ArrayList<String> found = addableApps(context);
                fragment.mainHandler.post(new AppLoader(fragment, cancelled, dialogBinding, 1, found));
                break;
            }
            default: {
                RecyclerView list = (RecyclerView) dialogBinding.c;
                SelectableListAdapter adapter = new SelectableListAdapter(packages);
                list.setHasFixedSize(true);
                list.setLayoutManager(new LinearLayoutManager(list.getContext()));
                list.setAdapter(adapter);
                ((ProgressBar) dialogBinding.d).setVisibility(View.GONE);
                // The dialog's OK reads the checked packages from here.
                fragment.selectionAdapter = adapter;
            }
        }
    }
}
