/*
 * Bundles two jobs into one Runnable chosen by kind. Kind 0 runs on the main thread after
 * HistoryIconLoader posts it and puts a loaded icon into a HistoryAdapter row. Kind 1 turns a list
 * of package names into AppInfo entries, appends them to a RunningAppsFragment's apps, and then
 * posts a TaskRunnable for that fragment to its main handler.
 */
package app.ui;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.ads.TaskRunnable;

import com.dp.autoclose.fragments.RunningAppsFragment;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Runnable shared by several call sites; {@code kind} selects the task that runs.
 */
public final class RunningAppsLoader implements Runnable {
   public final int kind;

   public final Object target;

   /**
    * Holds the view holder for kind 0 and the list of package names for kind 1; the field name
    * fits kind 1 only.
    */
   public final Object apps;

   /**
    * Holds the Drawable for kind 0 and the PackageManager for kind 1.
    */
   public final Object packageManager;

   private RunningAppsLoader(int kind, Object target, Object apps, Object packageManager) {
      this.kind = kind;
      this.target = target;
      this.apps = apps;
      this.packageManager = packageManager;
   }

   public RunningAppsLoader(HistoryAdapter adapter, HistoryAdapter.HistoryViewHolder holder, Drawable icon) {
      this(0, adapter, holder, icon);
   }

   public RunningAppsLoader(RunningAppsFragment fragment, ArrayList packageNames, PackageManager packageManager) {
      this(1, fragment, packageNames, packageManager);
   }

   @Override
   public void run() {
      switch(kind) {
      case 0: {
         var adapter = (HistoryAdapter) target;
         var holder = (HistoryAdapter.HistoryViewHolder) apps;
         var icon = (Drawable) packageManager;
         // The rows of a detached adapter are left untouched, and the loaded icon is dropped.
         if (!adapter.detached) {
            ((ImageView) holder.binding.appIcon).setImageDrawable(icon);
         }
         break;
      }
      case 1: {
         var fragment = (RunningAppsFragment) target;
         var packageManager = (PackageManager) this.packageManager;
         Objects.requireNonNull(fragment);
         // Adds to whatever the fragment's list already holds; nothing is cleared here.
         for (String packageName : (ArrayList<String>) apps) {
            try {
               var item = new AppInfo();
               item.packageName = packageName;
               // A package that can't be resolved throws here, before its item is added, and is
               // skipped.
               var applicationInfo = packageManager.getApplicationInfo(packageName, 0);
               item.label = applicationInfo.loadLabel(packageManager).toString();
               item.checked = false;
               fragment.apps.add(item);
            } catch (Exception ignored) {
            }
         }
         // Posted only after every package has been processed.
         fragment.mainHandler.post(new TaskRunnable(fragment));
         break;
      }
      }
   }
}
