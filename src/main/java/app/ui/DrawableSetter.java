/*
 * Bundles three small jobs into one Runnable chosen by kind. Kind 0 puts a loaded icon into an
 * AppListAdapter row, kind 1 starts an ad load from the fields of an AdRequestHolder, and kind 2
 * gives a DeferredProvider its real provider, which is allowed at most once.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import adload.AdLoaders;
import app.ads.AdRequestHolder;

import z2.e_2;

import components.DeferredProvider;
import components.EmptyProvider;

import providers.Deferred;
import providers.Provider;

/**
 * Runnable shared by several call sites; {@code kind} selects the task that runs.
 */
public final class DrawableSetter implements Runnable {
   /**
    * Set only through the typed constructors; it selects the case in run.
    */
   public final int kind;

   public final Object target;

   public final Object value;

   private DrawableSetter(int kind, Object target, Object value) {
      this.kind = kind;
      this.target = target;
      this.value = value;
   }

   public DrawableSetter(AppListAdapter.AppViewHolder holder, Drawable icon) {
      this(0, holder, icon);
   }

   public DrawableSetter(AdRequestHolder holder, e_2 request) {
      this(1, holder, request);
   }

   public DrawableSetter(DeferredProvider injector, Provider value) {
      this(2, injector, value);
   }

   @Override
   public void run() {
      switch(kind) {
      case 0: {
         var holder = (AppListAdapter.AppViewHolder) target;
         // Runs on the main thread after IconLoadTask posts it; that task has already checked
         // detached before posting.
         var drawable = (Drawable) value;
         ((ImageView) holder.binding.state).setImageDrawable(drawable);
         break;
      }
      case 1: {
         var holder = (AdRequestHolder) target;
         var request = (e_2) value;
         AdLoaders.load(holder.context, holder.adUnitId, request, holder.callback);
         break;
      }
      case 2: {
         var injector = (DeferredProvider) target;
         var provider = (Provider) value;
         // Only the first call finds the empty placeholder; any later call reaches the throw
         // below.
         if (injector.delegate == EmptyProvider.INSTANCE) {
            Deferred.Handler oldHandler;
            // The handler and delegate are swapped under the injector's lock, and the old handler
            // is notified only after the lock is released.
            synchronized (injector) {
               oldHandler = injector.handler;
               injector.handler = null;
               injector.delegate = provider;
            }
            oldHandler.onAvailable(provider);
            break;
         }
         throw new IllegalStateException("provide() can be called only once.");
      }
      }
   }
}
