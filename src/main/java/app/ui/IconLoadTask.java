/*
 * Bundles three background jobs into one Runnable chosen by kind. Kinds 0 and 1 fetch an app icon
 * for a row of AppListAdapter or SelectableListAdapter, then post a DrawableSetter or a
 * DeferredAction to that adapter's main-thread handler. Kind 2 runs one upload pass of an
 * EventUploader and then runs the given callback.
 */
package app.ui;

import android.content.Context;
import android.net.ConnectivityManager;

import app.ads.MultiCallback;
import app.info.AppInfoHelper;

import java.util.Objects;

import sync.SyncException;
import transport.DeliveryContext;
import uploads.EventUploader;
import uploads.RescheduleTask;

/**
 * Runnable shared by several call sites; {@code kind} selects the task that runs.
 */
public final class IconLoadTask implements Runnable {
   public final int kind;

   public final Object target;

   /**
    * The row position for kinds 0 and 1; kind 2 stores its reward value here.
    */
   public final int position;

   /**
    * A Context for kinds 0 and 1, and a DeliveryContext for kind 2.
    */
   public final Object context;

   public final Object holder;

   private IconLoadTask(int kind, Object target, int position, Object context, Object holder) {
      this.kind = kind;
      this.target = target;
      this.position = position;
      this.context = context;
      this.holder = holder;
   }

   public IconLoadTask(AppListAdapter appListAdapter, int position, Context context, AppListAdapter.AppViewHolder appViewHolder) {
      this(0, appListAdapter, position, context, appViewHolder);
   }

   public IconLoadTask(SelectableListAdapter adapter, Context context, int position, SelectableListAdapter.SelectableViewHolder holder) {
      this(1, adapter, position, context, holder);
   }

   public IconLoadTask(EventUploader uploader, DeliveryContext deliveryContext, int reward, Runnable callback) {
      // The arguments are stored out of order: reward goes into position, the DeliveryContext into
      // context and the callback into holder.
      this(2, uploader, reward, deliveryContext, callback);
   }

   @Override
   public void run() {
      switch(kind) {
      case 0: {
         var adapter = (AppListAdapter) target;
         var position = this.position;
         var ctx = (Context) context;
         var appVH = (AppListAdapter.AppViewHolder) holder;
         // The list may have shrunk since binding; for example, with 3 apps and position 5,
         // nothing is loaded or posted.
         if (adapter.apps.size() > position) {
            var icon = AppInfoHelper.getAppIcon(ctx, adapter.apps.get(position).packageName);
            // The icon is still fetched while the adapter is detached, but it isn't posted to the
            // row.
            if (!adapter.detached) {
               adapter.handler.post(new DrawableSetter(appVH, icon));
            }
         }
         return;
      }
      case 1: {
         var adapter = (SelectableListAdapter) target;
         var ctx = (Context) context;
         var position = this.position;
         var holder = (SelectableListAdapter.SelectableViewHolder) this.holder;
         // Reads the package at position when the task runs, then posts the icon through the
         // adapter's main-thread handler.
         var icon = AppInfoHelper.getAppIcon(ctx, adapter.items.get(position));
         adapter.handler.post(new app.ui.DeferredAction(holder, icon));
         return;
      }
      case 2: {
         var manager = (EventUploader) target;
         var context = (DeliveryContext) this.context;
         var reward = this.position;
         var callback = (Runnable) holder;
         Objects.requireNonNull(manager);
         try {
            // The event store's callback runs under the guard's lock before the network is
            // checked.
            manager.guard.runLocked(new MultiCallback(manager.eventStore));
            // "connectivity" is the ConnectivityManager service name; a null active network counts
            // as offline.
            var cm = (ConnectivityManager) manager.context.getSystemService("connectivity");
            var network = cm.getActiveNetworkInfo();
            if (network != null && network.isConnected()) {
               manager.upload(context, reward);
            } else {
               // The device is offline, so the delivery is rescheduled under the lock instead of
               // being uploaded.
               manager.guard.runLocked(new RescheduleTask(manager, context, reward));
            }
         } catch (SyncException e) {
            // A SyncException schedules a retry with reward plus one, so 2 becomes 3.
            manager.scheduler.schedule(context, reward + 1);
         } finally {
            // This is in finally, so the callback runs whether the pass uploads, reschedules or
            // throws.
            callback.run();
         }
         return;
      }
      }
   }
}
