/*
 * Shows a list of apps kept in two index-aligned lists, packageNames and apps, filled off the main
 * thread by DeferredAction on a single-thread executor. Taps toggle a row's checked flag and
 * record its position in selectedPositions, which drives a batch bar that shows the count. The
 * batch remove button deletes each selected package's key from PrefsStore.keyPrefs and removes
 * that row from both lists. The add button opens a dialog whose list AppLoader fills on the same
 * executor, and the sort menu opens a bottom sheet handled by SortClickListener. A back press
 * clears any selection before the activity gets it, and a banner ad loads only when neither
 * "is_premium" nor temporary premium is set.
 */
package com.dp.autoclose.fragments;

import app.ui.AppInfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdBannerHolder;
import app.info.AppUtils;
import app.info.PrefsStore;
import app.handlers.DialogActionListener;
import app.ui.AppListAdapter;
import app.ui.DeferredAction;
import app.ui.SelectableListAdapter;
import app.ui.binding.SortSheetBinding;
import app.util.Triple;
import bindings.WhiteListBinding;

import com.dp.autoclose.R;
import com.dp.autoclose.views.BatchLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.radiobutton.MaterialRadioButton;

import actions.AppLoader;
import actions.OkClickListener;
import actions.SortClickListener;

import listeners.OnItemClickListener;

import dialogs.AlertDialogBuilder;

import views.ViewFinder;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class WhiteListFragment extends Fragment implements
        OnItemClickListener, View.OnClickListener {

    public static final int DEFAULT_SORT = 0;

    /**
     * Being single-threaded, it runs DeferredAction and each AppLoader in the order they were
     * submitted, never at the same time.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * packageNames and apps must stay index-aligned, because batch removal deletes the same
     * position from both lists.
     */
    public final ArrayList<String> packageNames = new ArrayList<>();
    public final ArrayList<AppInfo> apps = new ArrayList<>();
    /**
     * Holds positions into apps, not AppInfo objects, so a position is only valid until rows are
     * removed.
     */
    public final ArrayList<Integer> selectedPositions = new ArrayList<>();

    /**
     * With a selection, back only clears it; otherwise the callback disables itself before calling
     * onBackPressed, since while enabled the dispatcher would route that same press back here
     * again.
     */
    public final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override public void handleOnBackPressed() {
            if (!selectedPositions.isEmpty()) {
                setBatchMode(true);
            } else {
                this.setEnabled(false);
                requireActivity().onBackPressed();
            }
        }
    };
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    public WhiteListBinding binding;
    public Context context;
    /**
     * Compared against SortClickListener.SORT_NAME and SORT_SIZE; any other value, including the
     * initial 0, checks the third radio button.
     */
    public int sortMode;
    /**
     * Needed by onItemClick and setBatchMode for row refreshes; onDestroyView marks it detached.
     */
    public AppListAdapter adapter;
    /**
     * Reset to null each time the add dialog opens.
     */
    public SelectableListAdapter selectionAdapter;
    public AdBannerHolder bannerHolder;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_whitelist,
                container, false);
        // missingId tracks the lookup in progress, so the exception names the first absent view;
        // if only empty_view is missing, the message names empty_view.
        int missingId = R.id.batch_counter;
        TextView batchCounter = (TextView) ViewFinder.findChildViewById(view, R.id.batch_counter);
        if (batchCounter != null) {
            missingId = R.id.batch_layout;
            BatchLayout batchLayout = (BatchLayout) ViewFinder.findChildViewById(view, R.id.batch_layout);
            if (batchLayout != null) {
                missingId = R.id.btn_add;
                ExtendedFloatingActionButton addButton = (ExtendedFloatingActionButton) ViewFinder.findChildViewById(view,
                        R.id.btn_add);
                if (addButton != null) {
                    missingId = R.id.btn_batch_remove;
                    TextView batchRemove = (TextView) ViewFinder.findChildViewById(view, R.id.btn_batch_remove);
                    if (batchRemove != null) {
                        missingId = R.id.btn_clear_batch;
                        ImageView clearBatch = (ImageView) ViewFinder.findChildViewById(view, R.id.btn_clear_batch);
                        if (clearBatch != null) {
                            missingId = R.id.empty_view;
                            TextView emptyView = (TextView) ViewFinder.findChildViewById(view, R.id.empty_view);
                            if (emptyView != null) {
                                missingId = R.id.ignored_apps_pb;
                                LinearProgressIndicator progressBar = (LinearProgressIndicator) ViewFinder.findChildViewById(view,
                                        R.id.ignored_apps_pb);
                                if (progressBar != null) {
                                    missingId = R.id.safe_list_banner;
                                    RelativeLayout banner = (RelativeLayout) ViewFinder.findChildViewById(view,
                                            R.id.safe_list_banner);
                                    if (banner != null) {
                                        missingId = R.id.safe_list_recycler_view;
                                        RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(view,
                                                R.id.safe_list_recycler_view);
                                        if (recyclerView != null) {
                                            binding = new WhiteListBinding((ConstraintLayout) view, batchCounter,
                                                    batchLayout, addButton, batchRemove, clearBatch, emptyView,
                                                    progressBar, banner, recyclerView);

                                            // Without this the fragment's onCreateOptionsMenu is
                                            // never called and the sort item never appears.
                                            setHasOptionsMenu(true);

                                            binding.batchRemove.setOnClickListener(this);
                                            binding.addButton.setOnClickListener(this);

                                            binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                                @Override
                                                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                    // Any dy of 0 or less falls into the else branch, so
                                                    // an upward scroll extends the button and a downward
                                                    // one of, say, dy 12 shrinks it.
                                                    if (dy > 0) {
                                                        // Scrolling down
                                                        binding.addButton.shrink();
                                                    } else {
                                                        // Scrolling up
                                                        binding.addButton.extend();
                                                    }
                                                }
                                            });

                                            // context comes from onAttach, which runs before
                                            // onCreateView, and the application context given to
                                            // the background task outlives the activity.
                                            Context appContext = context.getApplicationContext();

                                            // Show loading
                                            binding.progressBar.setVisibility(View.VISIBLE);

                                            // Load ignored apps from a background thread
                                            executor.execute(new DeferredAction(this, appContext));

                                            // Only load ad view if user is not paid or trial
                                            if (!PrefsStore.getBoolean("is_premium", false) &&
                                                    !AppUtils.checkTempPremium()) {
                                                // The banner is placed in safe_list_banner, and
                                                // bannerHolder stays null in premium mode, so the
                                                // lifecycle calls below skip it.
                                                AdBannerHolder bannerHolder = new AdBannerHolder(context);
                                                bannerHolder.container = binding.banner;
                                                String unitId = this.getUnitId();
                                                bannerHolder.adView.setAdUnitId(unitId);
                                                bannerHolder.loadAsync();
                                                this.bannerHolder = bannerHolder;
                                            }

                                            return binding.root;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The banner is destroyed and the adapter marked detached before the binding goes, because
     * binding.recyclerView is still needed to clear the adapter.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        if (bannerHolder != null) {
            bannerHolder.destroy();
        }
        if (adapter != null) {
            adapter.detached = true;
        }
        binding.recyclerView.setAdapter(null);
        binding = null;
    }

    /**
     * Resumes and pauses the banner in step with the fragment, and does nothing when no banner was
     * created.
     */
    @Override public void onResume() {
        super.onResume();
        if (bannerHolder != null) {
            bannerHolder.resume();
        }
    }

    @Override public void onPause() {
        super.onPause();
        if (bannerHolder != null) {
            bannerHolder.pause();
        }
    }

    /**
     * Once shut down the executor still runs queued work but rejects new execute calls, so this
     * instance cannot load again if it is reattached.
     */
    @Override public void onDetach() {
        super.onDetach();
        context = null;
        executor.shutdown();
    }


    /**
     * Registering with this as lifecycle owner makes the dispatcher use the callback only while
     * the fragment is at least started and drop it when the fragment is destroyed.
     */
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_safe_list, menu);
    }

    /**
     * Returns false even for mn_sort, so the item is not reported as consumed.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.mn_sort) {
            // Clears any selection before the sort sheet opens.
            setBatchMode(true);

            // Radio buttons map as items for SORT_NAME, label for SORT_SIZE and extras for every
            // other mode, and callback is the apply button.
            SortSheetBinding sheetBinding = SortSheetBinding.inflate(LayoutInflater.from(context));
            BottomSheetDialog sheet = new BottomSheetDialog(context);
            sheet.setContentView((LinearLayout) sheetBinding.target);

            // Check current sort mode radio button
            if (sortMode == SortClickListener.SORT_NAME) {
                ((MaterialRadioButton) sheetBinding.items).setChecked(true);
            } else if (sortMode == SortClickListener.SORT_SIZE) {
                ((MaterialRadioButton) sheetBinding.label).setChecked(true);
            } else {
                ((MaterialRadioButton) sheetBinding.extras).setChecked(true);
            }

            // SortClickListener gets this fragment, the sheet binding and the dialog, so it can
            // read the chosen radio button.
            sheet.show();

            ((MaterialButton) sheetBinding.callback).setOnClickListener(
                    new SortClickListener(this, sheetBinding, sheet));
        }

        return false;
    }

    /**
     * Toggles the row; with selection [2], tapping 5 gives [2, 5] and "Apps: 2", and tapping 2
     * again calls remove((Integer) 2), which removes the value 2 rather than index 2.
     */
    @Override
    public void onItemClick(int position) {
        AppInfo item = apps.get(position);

        if (item.checked) {
            item.checked = false;
            selectedPositions.remove((Integer) position);
        } else {
            item.checked = true;
            selectedPositions.add(position);
        }

        // A range of one redraws only the tapped row.
        adapter.notifyItemRangeChanged(position, 1);

        // false keeps the selection and just updates or hides the bar from the current count.
        setBatchMode(false);
    }

    @Override
    public void onClick(View view) {
        // Works in two passes: first it collects the selected AppInfo objects while the positions
        // are still valid, then it finds each object's current index, because each removal shifts
        // later rows. With rows A B C D and selection [1, 3], it collects B and D, removes B at 1,
        // and then finds D at 2.
        if (view == binding.batchRemove) {
            ArrayList<AppInfo> appInfos = new ArrayList<>();
            while (!selectedPositions.isEmpty()) {
                int position = selectedPositions.remove(0);
                AppInfo app = apps.get(position);
                String pkg = app.packageName;
                // If keyPrefs is null the preference entry stays, but the row is still removed
                // below.
                SharedPreferences prefs = PrefsStore.keyPrefs;
                if (prefs != null) {
                    prefs.edit().remove(pkg).apply();
                }
                appInfos.add(app);
            }
            while (!appInfos.isEmpty()) {
                AppInfo app = appInfos.remove(0);
                // indexOf returns -1 for an object no longer in apps, and that object is then
                // skipped.
                int position = apps.indexOf(app);
                if (position != -1) {
                    // Removes the same index from packageNames to keep both lists aligned.
                    packageNames.remove(position);
                    apps.remove(position);

                    adapter.notifyItemRemoved(position);
                }
            }
            // selectedPositions is already empty here, so setBatchMode(true) only hides the bar.
            updateEmptyView();

            setBatchMode(true);
        } else if (view == binding.addButton) {
            // Clears any selection before the add dialog opens.
            setBatchMode(true);

            View dialogView = LayoutInflater.from(context).inflate(
                    R.layout.dialog_list_view, null, false);
            int missingId = R.id.dialogRecyclerView;
            RecyclerView dialogList = (RecyclerView) ViewFinder.findChildViewById(dialogView, R.id.dialogRecyclerView);
            if (dialogList != null) {
                missingId = R.id.pb;
                ProgressBar dialogProgress = (ProgressBar) ViewFinder.findChildViewById(dialogView, R.id.pb);
                if (dialogProgress != null) {
                    Triple dialogBinding = new Triple((RelativeLayout) dialogView, dialogList, dialogProgress);

                    // The same flag object goes to the cancel button's listener and to AppLoader.
                    final AtomicBoolean cancelFlag = new AtomicBoolean(false);

                    AlertDialogBuilder builder = new AlertDialogBuilder(context);
                    AlertDialogBuilder.Params params = builder.params;
                    params.mTitle = "Select an app";
                    params.mView = (RelativeLayout) dialogBinding.first;

                    // OK is handled by OkClickListener on this fragment.
                    builder.setPositiveButton(R.string.common_okay, new OkClickListener(this));
                    builder.params.mCancelable = false;

                    builder.setNegativeButton(R.string.common_cancel, new DialogActionListener(cancelFlag));

                    // The dialog's OK reads only the selection of the list the loader below fills.
                    selectionAdapter = null;
                    builder.show();

                    // Runs after any load still pending on the executor, and fills dialogList and
                    // dialogProgress from dialogBinding.
                    executor.execute(new AppLoader(this, cancelFlag, dialogBinding, 0));
                    return;
                }
            }
            // Reached only when the dialog layout lacks dialogRecyclerView or pb.
            String resourceName = dialogView.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }

    /**
     * Implemented natively; supplies the banner's ad unit ID.
     */
    public final native String getUnitId();

    /**
     * Shows the empty view exactly when apps has no rows, and needs binding to be non-null.
     */
    public final void updateEmptyView() {
        binding.emptyView.setVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * true unchecks and refreshes each selected row, empties selectedPositions and hides the bar;
     * false shows the bar with the count, for example "Apps: 3" for three selections, or hides it
     * when nothing is selected.
     */
    public final void setBatchMode(boolean clearSelection) {
        if (clearSelection) {
            while (!selectedPositions.isEmpty()) {
                int position = selectedPositions.remove(0);
                // Assumes every stored position is still a valid index into apps.
                apps.get(position).checked = false;
                adapter.refreshItem(position);
            }
        } else {
            int selectedAppCount = selectedPositions.size();
            if (selectedAppCount != 0) {
                binding.batchLayout.setAnimatedVisibility(View.VISIBLE);

                String counter = "Apps: " + selectedAppCount;
                binding.batchCounter.setText(counter);

                return;
            }
        }

        // Hide the batch layout
        binding.batchLayout.setAnimatedVisibility(View.GONE);
    }
}
