/*
 * Bundles five unrelated deferred jobs into one Runnable. The public constructor that is called
 * fixes kind, and run casts target and value back to the types that constructor took. Kind 0 puts
 * a loaded icon into a SelectableListAdapter row, kind 1 starts an ad load from a PremiumAdHolder,
 * and kind 2 reports an already-owned purchase. Kind 3 rebuilds the whitelist app list and hands
 * it to the main thread, and kind 4 adds a provider to a LazyProviderSet. Each job runs on
 * whatever thread calls run.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.widget.ImageView;

import adcallback.LoadCallback;

import adinternal.AdLoaderService;
import adinternal.LoadCallbackAdapter;
import adinternal.RequestConverter;

import app.ads.PremiumAdHolder;
import app.handlers.DeferredTask;
import app.info.PrefsStore;

import app.billing.BillingManager;
import app.billing.BillingResponseCode;
import app.util.Triple;

import com.dp.autoclose.fragments.WhiteListFragment;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.n1_2;

import components.LazyProviderSet;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import logging.ErrorLogger;

import providers.Provider;

import sorting.AppInfoComparator;

/**
 * Runnable shared by several call sites; {@code kind} selects the task that runs.
 */
public final class DeferredAction implements Runnable {
   /**
    * Ranges from 0 to 4 and is set only through the constructors below; any other value would make
    * run do nothing.
    */
   public final int kind;

   public final Object target;

   public final Object value;

   /**
    * The constructor is private, so kind always matches the types stored in target and value.
    */
   private DeferredAction(int kind, Object target, Object value) {
      this.kind = kind;
      this.target = target;
      this.value = value;
   }

   public DeferredAction(SelectableListAdapter.SelectableViewHolder holder, Drawable icon) {
      this(0, holder, icon);
   }

   public DeferredAction(PremiumAdHolder controller, z2.e_2 request) {
      this(1, controller, request);
   }

   public DeferredAction(BillingManager billingManager, List purchases) {
      this(2, billingManager, purchases);
   }

   public DeferredAction(WhiteListFragment fragment, Context context) {
      this(3, fragment, context);
   }

   public DeferredAction(LazyProviderSet holder, Provider dependency) {
      this(4, holder, dependency);
   }

   @Override
   public void run() {
      switch(kind) {
      case 0: {
         var holder = (SelectableListAdapter.SelectableViewHolder) target;
         // This case sets a view, so it must run on the main thread; IconLoadTask posts it through
         // the adapter's handler.
         var drawable = (Drawable) value;
         ((ImageView) holder.binding.secondView).setImageDrawable(drawable);
         break;
      }
      case 1: {
         var holder = (PremiumAdHolder) target;
         var request = (z2.e_2) value;
         Context context = holder.context;
         String adUnitId = holder.adUnitId;
         LoadCallback callback = holder.rewardCallback;
         // Each check throws with its message at the first null, before any loader is created.
         Preconditions.checkNotNull(context, "Context cannot be null.");
         Preconditions.checkNotNull(adUnitId, "AdUnitId cannot be null.");
         Preconditions.checkNotNull(request, "AdRequest cannot be null.");
         Preconditions.checkNotNull(callback, "LoadCallback cannot be null.");
         var loader = new n1_2(context, adUnitId);
         var requestData = request.requestData;
         try {
            AdLoaderService service = loader.a;
            // When the loader's service field is null, the request is dropped with no error and
            // the callback is not passed on.
            if (service != null) {
               service.loadAd(RequestConverter.INSTANCE.convert(loader.b, requestData), new LoadCallbackAdapter(callback, loader));
            }
         } catch (RemoteException e) {
            // A failed remote call is logged and not rethrown.
            ErrorLogger.logError("#007 Could not call remote method.", e);
         }
         break;
      }
      case 2: {
         var callback = (BillingManager) target;
         var purchases = (List) value;
         // The purchase list becomes text through string concatenation, so its toString form is
         // sent, for example "[]" for an empty ArrayList.
         callback.listener.onPurchaseResult(new Triple(BillingResponseCode.ITEM_ALREADY_OWNED, "" + purchases, "Already Purchased"));
         break;
      }
      case 3: {
         var fragment = (WhiteListFragment) target;
         var context = (Context) value;
         // Both lists are cleared first, so running this again rebuilds them instead of appending
         // duplicates.
         fragment.packageNames.clear();
         fragment.apps.clear();
         fragment.packageNames.addAll(PrefsStore.getKeys());
         var packageManager = context.getPackageManager();
         for (String packageName : fragment.packageNames) {
            try {
               // A package that can't be resolved, such as one no longer installed, throws and is
               // skipped, so apps can end up shorter than packageNames.
               var applicationInfo = packageManager.getApplicationInfo(packageName, 0);
               var info = new AppInfo();
               info.checked = false;
               info.packageName = packageName;
               info.label = applicationInfo.loadLabel(packageManager).toString();
               fragment.apps.add(info);
            } catch (Exception ignored) {
            }
         }
         // The list is sorted before posting, so the main-thread task receives it already in final
         // order.
         Collections.sort(fragment.apps, AppInfoComparator.INSTANCE);
         fragment.mainHandler.post(new DeferredTask(fragment, context));
         break;
      }
      case 4: {
         var holder = (LazyProviderSet) target;
         var provider = (Provider) value;
         Object dependency = provider;
         synchronized (holder) {
            // Until the value set exists, the provider itself is queued; afterwards its value is added.
            Set set = (holder.values == null) ? holder.providers : holder.values;
            if (holder.values != null) {
               // provider.get() runs while the holder's lock is held.
               dependency = provider.get();
            }
            set.add(dependency);
         }
         break;
      }
      }
   }
}
