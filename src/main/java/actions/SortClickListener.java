package actions;

import android.content.pm.PackageManager;
import android.view.View;

import com.dp.autoclose.fragments.RunningAppsFragment;
import com.dp.autoclose.fragments.WhiteListFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.radiobutton.MaterialRadioButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import app.ui.AppInfo;
import app.ui.AppListAdapter;
import app.ui.binding.SortSheetBinding;
import sorting.AppInfoComparator;

/**
 * The sort sheet's done button: reads the checked option, closes the sheet and reorders the list of
 * the running-apps (kind 0) or whitelist (kind 1) screen. Modes: 0 install date (newest first), 1
 * name, 2 app size (largest first).
 */
public final class SortClickListener implements View.OnClickListener {
    public static final int SORT_INSTALL_DATE = 0;
    public static final int SORT_NAME = 1;
    public static final int SORT_SIZE = 2;

    public final int kind;
    public final Object fragment;
    public final SortSheetBinding sheet;
    public final BottomSheetDialog dialog;

    public SortClickListener(RunningAppsFragment fragment, SortSheetBinding sheet, BottomSheetDialog dialog) {
        this.kind = 0;
        this.fragment = fragment;
        this.sheet = sheet;
        this.dialog = dialog;
    }

    public SortClickListener(WhiteListFragment fragment, SortSheetBinding sheet, BottomSheetDialog dialog) {
        this.kind = 1;
        this.fragment = fragment;
        this.sheet = sheet;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The sort sheet's role stores name in items, app size in label and install date in extras.
        int mode;
        if (((MaterialRadioButton) sheet.items).isChecked()) {
            mode = SORT_NAME;
        } else if (((MaterialRadioButton) sheet.label).isChecked()) {
            mode = SORT_SIZE;
        } else {
            mode = SORT_INSTALL_DATE;
        }
        PackageManager packageManager = dialog.getContext().getPackageManager();
        dialog.dismiss();

        ArrayList<AppInfo> apps;
        AppListAdapter adapter;
        if (kind == 0) {
            RunningAppsFragment running = (RunningAppsFragment) fragment;
            running.sortMode = mode;
            apps = running.apps;
            adapter = running.adapter;
            sort(apps, mode, packageManager);
        } else {
            WhiteListFragment whiteList = (WhiteListFragment) fragment;
            whiteList.sortMode = mode;
            apps = whiteList.apps;
            adapter = whiteList.adapter;
            sort(apps, mode, packageManager);
            // packageNames stays parallel to apps.
            whiteList.packageNames.clear();
            for (AppInfo app : apps) {
                whiteList.packageNames.add(app.packageName);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sorts apps in place by mode. Packages the package manager can't find count as installed at 0
     * and of size 0.
     */
    public static void sort(ArrayList<AppInfo> apps, int mode, PackageManager packageManager) {
        if (mode == SORT_NAME) {
            Collections.sort(apps, AppInfoComparator.INSTANCE);
            return;
        }
        final Map<String, Long> keys = new HashMap<>();
        for (AppInfo app : apps) {
            long key = 0L;
            try {
                if (mode == SORT_SIZE) {
                    String sourceDir = packageManager.getApplicationInfo(app.packageName, 0).sourceDir;
                    key = sourceDir == null ? 0L : new File(sourceDir).length();
                } else {
                    key = packageManager.getPackageInfo(app.packageName, 0).firstInstallTime;
                }
            } catch (Exception ignored) {
            }
            keys.put(app.packageName, key);
        }
        // Largest size or newest install first.
        Collections.sort(apps, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo first, AppInfo second) {
                return Long.compare(keys.get(second.packageName), keys.get(first.packageName));
            }
        });
    }
}
