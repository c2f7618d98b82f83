/*
 * Lists apps whose package names arrive in the "packs" argument, loading them through
 * RunningAppsLoader on a single background thread, and lets the user tap rows to build a
 * selection. selectedPositions holds indexes into apps and is kept in step with each AppInfo's
 * checked flag. updateBatchState either clears that selection or shows the batch bar with a count.
 * The batch-add button writes true under each selected package name in PrefsStore.keyPrefs and
 * drops those rows. Back presses clear a selection before leaving, the sort menu opens a bottom
 * sheet while sortEnabled is true, and users without premium get a banner ad tied to pause, resume
 * and view destruction.
 */
package com.dp.autoclose.fragments;

import app.ads.AdBannerHolder;
import app.info.AppUtils;
import app.info.PrefsStore;
import app.ui.AppInfo;
import app.ui.AppListAdapter;
import app.ui.RunningAppsLoader;
import app.ui.binding.SortSheetBinding;
import app.ui.binding.SplashBinding;
import actions.SortClickListener;
import listeners.OnItemClickListener;
import views.ViewFinder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dp.autoclose.R;
import com.dp.autoclose.views.BatchLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.radiobutton.MaterialRadioButton;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RunningAppsFragment extends Fragment implements OnItemClickListener, View.OnClickListener {
   public static final int NO_REQUEST;
   public Context context;
   public AdBannerHolder bannerHolder;
   public AppListAdapter adapter;
   public boolean sortEnabled;
   public int sortMode;
   public SplashBinding binding;
   /**
    * A single thread runs load tasks one at a time in submission order. It is shut down in
    * onDetach.
    */
   public final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
   /**
    * The handler is bound to the main looper, so anything posted to it runs on the UI thread.
    */
   public final Handler mainHandler = new Handler(Looper.getMainLooper());
   public final ArrayList<AppInfo> apps = new ArrayList();
   /**
    * Positions are boxed, and removal passes Integer.valueOf so List.remove(Object) removes the
    * value instead of an index.
    */
   public final ArrayList<Integer> selectedPositions = new ArrayList();
   /**
    * Created enabled. With a selection, back only clears it. Otherwise the callback disables
    * itself first so the activity's onBackPressed does not dispatch back into it.
    */
   public final androidx.activity.OnBackPressedCallback backPressCallback = new androidx.activity.OnBackPressedCallback(true) {
      @Override
      public void handleOnBackPressed() {
         if (!selectedPositions.isEmpty()) {
            RunningAppsFragment.this.updateBatchState(true);
         } else {
            this.setEnabled(false);
            RunningAppsFragment.this.requireActivity().onBackPressed();
         }

      }
   };

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.context = context;
      // Registered with this fragment as lifecycle owner, so the dispatcher drops the callback
      // when the fragment is destroyed.
      this.requireActivity().getOnBackPressedDispatcher().addCallback(this, this.backPressCallback);
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      inflater.inflate(R.menu.menu_running_apps, menu);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragments_running_apps, container, false);
      // The same missingId pattern as in the premium screen: it names the first required view that
      // is missing.
      int missingId = R.id.batch_counter;
      TextView batchCounter = ViewFinder.findChildViewById(view, R.id.batch_counter);
      if (batchCounter != null) {
         missingId = R.id.batch_layout;
         BatchLayout batchLayout = ViewFinder.findChildViewById(view, R.id.batch_layout);
         if (batchLayout != null) {
            missingId = R.id.btn_batch_add;
            TextView batchAddButton = ViewFinder.findChildViewById(view, R.id.btn_batch_add);
            if (batchAddButton != null) {
               missingId = R.id.btn_clear_batch;
               ImageView clearBatchButton = ViewFinder.findChildViewById(view, R.id.btn_clear_batch);
               if (clearBatchButton != null) {
                  missingId = R.id.empty_view;
                  TextView emptyView = ViewFinder.findChildViewById(view, R.id.empty_view);
                  if (emptyView != null) {
                     missingId = R.id.recycler_view;
                     RecyclerView recyclerView = ViewFinder.findChildViewById(view, R.id.recycler_view);
                     if (recyclerView != null) {
                        missingId = R.id.running_apps_banner;
                        RelativeLayout bannerContainer = ViewFinder.findChildViewById(view, R.id.running_apps_banner);
                        if (bannerContainer != null) {
                           missingId = R.id.running_apps_pb;
                           LinearProgressIndicator progressIndicator = ViewFinder.findChildViewById(view, R.id.running_apps_pb);
                           if (progressIndicator != null) {
                              this.binding = new SplashBinding(
                                 (ConstraintLayout) view, batchCounter, batchLayout, batchAddButton, clearBatchButton, emptyView, recyclerView, bannerContainer, progressIndicator
                              );
                              this.setHasOptionsMenu(true);
                              Bundle args = this.getArguments();
                              // The batch buttons get their click listeners only inside this
                              // branch, so without arguments they stay unbound.
                              if (args != null) {
                                 ArrayList<String> packages = args.getStringArrayList("packs");
                                 if (packages != null) {
                                    // Sorting is disabled before the loader is queued, and the
                                    // sort menu checks this flag.
                                    this.sortEnabled = false;
                                    PackageManager manager = this.context.getPackageManager();
                                    this.backgroundExecutor.execute(new RunningAppsLoader(this, packages, manager));
                                 }

                                 ((ImageView) this.binding.clearBatchButton).setOnClickListener(this);
                                 ((TextView) this.binding.batchAddButton).setOnClickListener(this);
                              }

                              // A banner is created only when the stored premium flag is false and
                              // AppUtils.checkTempPremium() also returns false.
                              if (!PrefsStore.getBoolean("is_premium", false) && !AppUtils.checkTempPremium()) {
                                 AdBannerHolder holder = new AdBannerHolder(this.context);
                                 holder.container = (RelativeLayout) this.binding.bannerContainer;
                                 String unitId = this.getUnitId();
                                 holder.adView.setAdUnitId(unitId);
                                 holder.loadAsync();
                                 this.bannerHolder = holder;
                              }

                              return (ConstraintLayout) this.binding.root;
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      AdBannerHolder holder = this.bannerHolder;
      if (holder != null) {
         holder.destroy();
      }

      AppListAdapter listAdapter = this.adapter;
      if (listAdapter != null) {
         // The adapter is flagged as detached before the RecyclerView drops it and the binding is
         // cleared.
         listAdapter.detached = true;
      }

      ((RecyclerView) this.binding.recyclerView).setAdapter(null);
      this.binding = null;
   }

   @Override
   public void onDetach() {
      super.onDetach();
      this.context = null;
      // shutdown() lets already queued loads finish but rejects new tasks.
      this.backgroundExecutor.shutdown();
   }

   @Override
   @SuppressLint({"NotifyDataSetChanged"})
   public boolean onOptionsItemSelected(MenuItem item) {
      // The method always returns false, so the selection is never reported as consumed.
      if (item.getItemId() == R.id.mn_sort && this.sortEnabled) {
         // Any selection is cleared before the sheet opens.
         this.updateBatchState(true);
         SortSheetBinding sheet = SortSheetBinding.inflate(LayoutInflater.from(this.context));
         com.google.android.material.bottomsheet.BottomSheetDialog dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(this.context);

         dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
         dialog.setContentView((LinearLayout) sheet.target);
         int mode = this.sortMode;
         MaterialRadioButton option;
         // The radio button for the current sortMode is preselected. Any mode other than SORT_NAME
         // or SORT_SIZE checks the third option.
         if (mode == SortClickListener.SORT_NAME) {
            option = (MaterialRadioButton) sheet.items;
         } else if (mode == SortClickListener.SORT_SIZE) {
            option = (MaterialRadioButton) sheet.label;
         } else {
            option = (MaterialRadioButton) sheet.extras;
         }

         option.setChecked(true);
         dialog.show();
         ((MaterialButton) sheet.callback).setOnClickListener(new SortClickListener(this, sheet, dialog));
      }

      return false;
   }

   @Override
   public void onPause() {
      super.onPause();
      AdBannerHolder holder = this.bannerHolder;
      if (holder != null) {
         holder.pause();
      }

   }

   @Override
   public void onItemClick(int position) {
      // A tap toggles the row. For example, tapping position 3 when unchecked checks it and
      // appends 3, and tapping it again unchecks it and removes the value 3.
      AppInfo info = this.apps.get(position);
      if (info.checked) {
         info.checked = false;
         this.selectedPositions.remove(Integer.valueOf(position));
      } else {
         info.checked = true;
         this.selectedPositions.add(Integer.valueOf(position));
      }

      // Only the tapped row is redrawn. Passing false then shows or hides the batch bar from the
      // new count.
      adapter.notifyItemRangeChanged(position, 1);
      this.updateBatchState(false);
   }

   @Override
   public void onResume() {
      super.onResume();
      AdBannerHolder holder = this.bannerHolder;
      if (holder != null) {
         holder.resume();
      }

   }

   public final native String getUnitId();

   @Override
   public void onClick(View view) {
      // The clear button skips both blocks and reaches updateBatchState(true), which unchecks the
      // selected rows.
      if (view != this.binding.clearBatchButton) {
         if (view != this.binding.batchAddButton) {
            return;
         }

         ArrayList<AppInfo> added = new ArrayList<>();

         // Store every selected package as added, then drop it from the list
         while (!this.selectedPositions.isEmpty()) {
            // Selected rows are first collected as objects and then removed by indexOf. With
            // selections 2 and 5, removing index 2 first would shift the old row 5 to index 4, so
            // positions alone would hit the wrong row.
            int position = this.selectedPositions.remove(0);
            AppInfo info = this.apps.get(position);
            String packageName = info.packageName;
            SharedPreferences prefs = PrefsStore.keyPrefs;
            // When keyPrefs is null nothing is stored, yet the row is still added to the removal
            // list.
            if (prefs != null) {
               prefs.edit().putBoolean(packageName, true).apply();
            }

            added.add(info);
         }

         while (!added.isEmpty()) {
            AppInfo info = added.remove(0);
            int index = this.apps.indexOf(info);
            if (index != -1) {
               this.apps.remove(index);
               adapter.notifyItemRangeRemoved(index, 1);
            }
         }
      }

      // After a batch add the selection is already empty, so this call only hides the batch bar.
      this.updateBatchState(true);
   }

   /**
    * With true, each selected row is unchecked and refreshed, then the bar is hidden. With false,
    * the bar is shown with a count when anything is selected and hidden otherwise.
    */
   public final void updateBatchState(boolean clearSelection) {
      if (clearSelection) {
         while (!this.selectedPositions.isEmpty()) {
            int position = this.selectedPositions.remove(0);
            this.apps.get(position).checked = false;
            this.adapter.refreshItem(position);
         }
      } else {
         int selected = this.selectedPositions.size();
         if (selected != 0) {
            ((BatchLayout) this.binding.batchLayout).setAnimatedVisibility(View.VISIBLE);
            // For example, two selected rows give the text "Apps: 2".
            String countText = "Apps: " + selected;
            ((TextView) this.binding.batchCounter).setText(countText);
            return;
         }
      }

      ((BatchLayout) this.binding.batchLayout).setAnimatedVisibility(View.GONE);
   }

   static {
      // NO_REQUEST is fixed at 0 here, as in the premium fragment.
      NO_REQUEST = 0;
   }
}
