/*
 * Home screen of an app that closes background apps. It shows RAM use, switches for the background
 * service, notification clearing and auto-start, and buttons that open a second screen in one of
 * several modes. onCreateView looks up every required view, builds the binding, wires clicks and
 * restores switch states from the running-service list and stored preferences. Each onResume
 * recomputes memory figures, animates the progress bar and queues a BackgroundTask on the
 * single-thread executor. onClick reads appsLoaded and packageNames, which onResume resets and
 * hands to that task, to decide whether the optimize and running-apps actions may proceed.
 */
package com.dp.autoclose.fragments;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.ads.MultiCallback;
import app.ads.NativeAdHolder;

import app.handlers.BackgroundTask;
import app.handlers.DialogActionListener;

import app.info.AppUtils;
import app.info.AutoStartHelper;
import utils.HuaweiListener;
import app.info.OemSettingsListener;
import app.info.PrefsStore;
import app.info.SettingsLauncherListener;
import app.info.UsageAccessChecker;

import app.ui.binding.HomeBinding;

import com.dp.autoclose.R;
import com.dp.autoclose.workers.MyService;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import dialogs.AlertDialogBuilder;

import views.ViewFinder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One onClick serves all six buttons, telling them apart by comparing the clicked view with the
 * binding's fields.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    public static final int NO_FLAGS = 0;
    /**
     * A single worker thread, so BackgroundTasks queued by repeated onResume calls run one at a
     * time in queue order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so any Runnable posted to it runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Package list shipped as "packs" to the second screen; when it is empty after loading,
     * optimize reports that nothing is left to do.
     */
    public final ArrayList<String> packageNames = new ArrayList<>();
    public HomeBinding binding;
    public NavController navController;
    /**
     * Valid from onAttach until onDestroy, which clears it; every method that uses it must run
     * inside that window.
     */
    public Context context;
    public NativeAdHolder adLoader;
    /**
     * Decided once per view creation from the stored premium flag or the temporary-premium check;
     * it gates enabling notification clearing and auto-start.
     */
    public boolean isPremium;
    /**
     * False from the start of each onResume until set elsewhere; the optimize and running-apps
     * buttons do nothing useful while it is false.
     */
    public boolean appsLoaded;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Declared outside the block so that after a failed lookup it still holds the ID of the
        // view that was not found.
        int id;
        // Leaving this block early means a required view is missing from the layout
        missingView:
        {
            // Each lookup assigns id first, then breaks out on null, so the exception thrown after
            // the block names exactly the first missing view.
            id = R.id.app_counter_view;
            TextView appCounterView = (TextView) ViewFinder.findChildViewById(view, id);
            if (appCounterView == null) break missingView;
            id = R.id.btn_auto_start;
            ConstraintLayout btnAutoStart = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
            if (btnAutoStart == null) break missingView;
            id = R.id.btn_clear_notification;
            ConstraintLayout btnClearNotification = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
            if (btnClearNotification == null) break missingView;
            id = R.id.btn_optimize;
            ExtendedFloatingActionButton btnOptimize = (ExtendedFloatingActionButton) ViewFinder.findChildViewById(view, id);
            if (btnOptimize == null) break missingView;
            id = R.id.btn_running_apps;
            ConstraintLayout btnRunningApps = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
            if (btnRunningApps == null) break missingView;
            id = R.id.btn_service;
            ConstraintLayout btnService = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
            if (btnService == null) break missingView;
            id = R.id.btn_white_list;
            ConstraintLayout btnWhiteList = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
            if (btnWhiteList == null) break missingView;
            id = R.id.home_native;
            RelativeLayout homeNative = (RelativeLayout) ViewFinder.findChildViewById(view, id);
            if (homeNative == null) break missingView;
            id = R.id.home_pb;
            LinearProgressIndicator homePb = (LinearProgressIndicator) ViewFinder.findChildViewById(view, id);
            if (homePb == null) break missingView;
            id = R.id.home_scroll_view;
            NestedScrollView homeScrollView = (NestedScrollView) ViewFinder.findChildViewById(view, id);
            if (homeScrollView == null) break missingView;
            id = R.id.imageView5;
            ImageView imageView5 = (ImageView) ViewFinder.findChildViewById(view, id);
            if (imageView5 == null) break missingView;
            id = R.id.imageView51;
            ImageView imageView51 = (ImageView) ViewFinder.findChildViewById(view, id);
            if (imageView51 == null) break missingView;
            id = R.id.imageView511;
            ImageView imageView511 = (ImageView) ViewFinder.findChildViewById(view, id);
            if (imageView511 == null) break missingView;
            id = R.id.imageView5111;
            ImageView imageView5111 = (ImageView) ViewFinder.findChildViewById(view, id);
            if (imageView5111 == null) break missingView;
            id = R.id.imageView51111;
            ImageView imageView51111 = (ImageView) ViewFinder.findChildViewById(view, id);
            if (imageView51111 == null) break missingView;
            id = R.id.ram_details;
            TextView ramDetails = (TextView) ViewFinder.findChildViewById(view, id);
            if (ramDetails == null) break missingView;
            id = R.id.ram_percent_view;
            TextView ramPercentView = (TextView) ViewFinder.findChildViewById(view, id);
            if (ramPercentView == null) break missingView;
            id = R.id.sw_auto_close;
            SwitchCompat swAutoClose = (SwitchCompat) ViewFinder.findChildViewById(view, id);
            if (swAutoClose == null) break missingView;
            id = R.id.sw_auto_start;
            SwitchCompat swAutoStart = (SwitchCompat) ViewFinder.findChildViewById(view, id);
            if (swAutoStart == null) break missingView;
            id = R.id.sw_clear_notification;
            SwitchCompat swClearNotification = (SwitchCompat) ViewFinder.findChildViewById(view, id);
            if (swClearNotification == null) break missingView;
            id = R.id.textView6;
            TextView textView6 = (TextView) ViewFinder.findChildViewById(view, id);
            if (textView6 == null) break missingView;
            id = R.id.textView61;
            TextView textView61 = (TextView) ViewFinder.findChildViewById(view, id);
            if (textView61 == null) break missingView;
            id = R.id.textView611;
            TextView textView611 = (TextView) ViewFinder.findChildViewById(view, id);
            if (textView611 == null) break missingView;
            id = R.id.textView6111;
            TextView textView6111 = (TextView) ViewFinder.findChildViewById(view, id);
            if (textView6111 == null) break missingView;
            id = R.id.textView61111;
            TextView textView61111 = (TextView) ViewFinder.findChildViewById(view, id);
            if (textView61111 == null) break missingView;
            id = R.id.textView7;
            TextView textView7 = (TextView) ViewFinder.findChildViewById(view, id);
            if (textView7 == null) break missingView;
            id = R.id.textView71;
            TextView textView71 = (TextView) ViewFinder.findChildViewById(view, id);
            if (textView71 == null) break missingView;
            id = R.id.textView711;
            TextView textView711 = (TextView) ViewFinder.findChildViewById(view, id);
            if (textView711 == null) break missingView;
            id = R.id.textView7111;
            TextView textView7111 = (TextView) ViewFinder.findChildViewById(view, id);
            if (textView7111 == null) break missingView;
            id = R.id.textView71111;
            TextView textView71111 = (TextView) ViewFinder.findChildViewById(view, id);
            if (textView71111 == null) break missingView;
            id = R.id.textView711111;
            TextView textView711111 = (TextView) ViewFinder.findChildViewById(view, id);
            if (textView711111 == null) break missingView;
            id = R.id.toggle0;
            View toggle0 = ViewFinder.findChildViewById(view, id);
            if (toggle0 == null) break missingView;
            id = R.id.toggle01;
            View toggle01 = ViewFinder.findChildViewById(view, id);
            if (toggle01 == null) break missingView;
            id = R.id.toggle011;
            View toggle011 = ViewFinder.findChildViewById(view, id);
            if (toggle011 == null) break missingView;

            // Built only after all lookups succeed, so every binding field is non-null for the
            // view's lifetime.
            binding = new HomeBinding((ConstraintLayout) view, appCounterView, btnAutoStart,
                    btnClearNotification, btnOptimize, btnRunningApps, btnService, btnWhiteList,
                    homeNative, homePb, homeScrollView, imageView5, imageView51, imageView511,
                    imageView5111, imageView51111, ramDetails, ramPercentView, swAutoClose,
                    swAutoStart, swClearNotification, textView6, textView61, textView611,
                    textView6111, textView61111, textView7, textView71, textView711, textView7111,
                    textView71111, textView711111, toggle0, toggle01, toggle011);
            navController = NavHostFragment.findNavController(HomeFragment.this);
            binding.btnService.setOnClickListener(this);
            binding.btnOptimize.setOnClickListener(this);
            binding.btnClearNotification.setOnClickListener(this);
            binding.btnAutoStart.setOnClickListener(this);
            binding.btnRunningApps.setOnClickListener(this);
            binding.btnWhiteList.setOnClickListener(this);

            // The switch shows on only when the service is both listed as running and in the
            // foreground; a service found but not in the foreground leaves it off.
            boolean serviceRunning = false;
            try {
                ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Integer.MAX_VALUE asks for the whole list so the scan cannot miss the service by
                // a size cap; the loop stops at the first match.
                for (ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
                    if (MyService.class.getName().equals(serviceInfo.service.getClassName())) {
                        serviceRunning = serviceInfo.foreground;
                        break;
                    }
                }
            } catch (Exception e) {
                // Any failure querying running services is treated as the service being off.
                serviceRunning = false;
            }
            binding.swAutoClose.setChecked(serviceRunning);
            // These two switches reflect stored preferences only, not any live system state.
            binding.swClearNotification.setChecked(PrefsStore.getBoolean("clear_notification", false));
            binding.swAutoStart.setChecked(PrefsStore.getBoolean("auto_start", false));

            binding.homeScrollView.setOnScrollChangeListener(new MultiCallback(this));

            // Ads load only when neither the stored premium flag nor temporary premium applies;
            // otherwise the fragment treats the user as premium.
            if (!PrefsStore.getBoolean("is_premium", false) && !AppUtils.checkTempPremium()) {
                adLoader = new NativeAdHolder(context);
                adLoader.container = binding.homeNative;
                adLoader.adUnitId = getUnitId();
                adLoader.requestCount = 2;
                adLoader.loadAd();
                isPremium = false;
            }
            else isPremium = true;

            // Without this call onCreateOptionsMenu would not be invoked and the info menu would
            // not appear.
            setHasOptionsMenu(true);

            return binding.root;
        }
        // Reached only by a break above; id names the first missing view.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tears down the ad before the binding that holds its container is dropped.
        if (adLoader != null)
            adLoader.destroy();
        // Cleared so the progress animator and other late callbacks can detect that the view is
        // gone.
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        context = null;
        // After shutdown the executor accepts no new tasks, so onResume must not run again on this
        // instance.
        executor.shutdown();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_home, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.mn_info) {
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(context);
            dialogBuilder.setTitle(R.string.other_apps_app_killer);
            dialogBuilder.setMessage(R.string.home_info_msg);
            dialogBuilder.params.mIconId = R.drawable.ic_appkiller;
            dialogBuilder.setPositiveButton(R.string.common_okay, null);
            dialogBuilder.setNegativeButton(R.string.other_apps_try, new DialogActionListener(this));
            dialogBuilder.show();
        }
        // Returns false in every case, including after the info dialog is shown.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset before the new BackgroundTask is queued so clicks cannot use a package list from
        // an earlier load.
        appsLoaded = false;

        // Memory figures in megabytes
        ArrayMap<String, Object> memInfo = new ArrayMap<>();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
            // Example: totalMem 4294967296 and availMem 1073741824 give totalMb 4096.0, usedMb
            // 3072.0, free 1024.0 and percent 75.
            long totalMem = info.totalMem;
            double totalMb = totalMem / 1.048576E06;
            long availMem = info.availMem;
            // Integer division by 1048576L happens before widening to double, so used is a whole
            // number of megabytes, while total and free keep fractions.
            double usedMb = (totalMem - availMem) / 1048576L;
            memInfo.put("total", totalMb);
            memInfo.put("free", availMem / 1.048576E06);
            memInfo.put("used", usedMb);
            // Percent is truncated toward zero by the int cast, e.g. 3071 of 4096 MB gives 74.97
            // and then 74.
            memInfo.put("percent", (int) (100.0 * usedMb / totalMb));
        }
        Integer percent = (Integer) memInfo.get("percent");
        Double total = (Double) memInfo.get("total");
        Double used = (Double) memInfo.get("used");

        // Megabytes are divided by 1024 for display; with the example above the text reads "Used
        // 3GB/4GB", since the pattern drops a zero fraction and keeps at most two decimals.
        if (total != null && used != null) {
            DecimalFormat df = new DecimalFormat("##.##");
            String text = "Used " + df.format(used / 1024) + "GB/" + df.format(total / 1024) + "GB";
            binding.ramDetails.setText(text);
        }

        // Animates the bar from 1 up to the used percentage over one second.
        ValueAnimator animator = ValueAnimator.ofInt(1, percent);
        animator.setDuration(1000);
        // The animation can outlive the view, so each frame checks that the binding still exists
        // before touching the bar.
        animator.addUpdateListener(valueAnimator -> { if (binding != null) binding.homePb.setProgress((Integer)valueAnimator.getAnimatedValue()); });
        animator.start();

        // The bar stays visible and the app counter hidden while the background load runs.
        binding.homePb.setVisibility(View.VISIBLE);
        binding.appCounterView.setVisibility(View.GONE);
        // Loading runs off the main thread; BackgroundTask receives this fragment and works
        // through its public fields.
        executor.execute(new BackgroundTask(this));
    }

    /**
     * Implemented in native code; its result becomes the ad unit ID in onCreateView.
     */
    public final native String getUnitId();

    @Override
    public void onClick(View view) {
        if (view == binding.btnService) {
            // Turning the service off needs no permission; turning it on first requires usage
            // access, and the switch flips only if that is already granted.
            if (binding.swAutoClose.isChecked()) {
                binding.swAutoClose.setChecked(false);
                context.stopService(new Intent(context, MyService.class));
            } else if (ensureUsagePermission()){
                binding.swAutoClose.setChecked(true);
                ContextCompat.startForegroundService(context, new Intent(context, MyService.class));
            }
        } else if (view == binding.btnClearNotification) {
            // Disabling is always allowed; enabling needs premium and then notification-listener
            // access.
            if (binding.swClearNotification.isChecked()) {
                binding.swClearNotification.setChecked(false);
                PrefsStore.putBoolean("clear_notification", false);
            } else if (isPremium) {
                // Access is detected by a substring search for the package name in the secure
                // setting's list of enabled listeners; a null value counts as not granted.
                String notifications = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
                if (notifications != null && notifications.contains("com.dp.autoclose")) {
                    binding.swClearNotification.setChecked(true);
                    PrefsStore.putBoolean("clear_notification", true);
                }
                else {
                    AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(context);
                    dialogBuilder.setTitle(R.string.permission_notification);
                    dialogBuilder.setMessage(R.string.permission_notification_msg);
                    // Opens notification-listener settings; if no activity handles the intent, the
                    // tap silently does nothing.
                    dialogBuilder.setPositiveButton(R.string.common_okay, (dialog, which) -> {
                        try {
                            startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                        } catch (ActivityNotFoundException e) {
                            // settings screen not available on this device
                        }
                    });
                    dialogBuilder.setNegativeButton(R.string.common_cancel, null);
                    dialogBuilder.show();
                }
            } else {
                // Non-premium users are sent to the second screen in premium mode instead.
                Bundle bundle = new Bundle();
                bundle.putString("root", "premium");
                AppUtils.navigateIfCurrent(navController, R.id.homeFragment, R.id.action_homeFragment_to_secondActivity, bundle);
            }
        } else if (view == binding.btnAutoStart) {
            if (binding.swAutoStart.isChecked()) {
                binding.swAutoStart.setChecked(false);
                PrefsStore.putBoolean("auto_start", false);
            } else if (isPremium) {
                // Switch and preference are set before any device dialog, so auto-start reads as
                // enabled even if the user dismisses that dialog.
                binding.swAutoStart.setChecked(true);
                PrefsStore.putBoolean("auto_start", true);
                AutoStartHelper autoStartHelper = new AutoStartHelper();
                // Brand is lowercased before matching; brands not listed get no dialog but keep
                // the switch on. The listener type and its number select which settings screen is
                // offered.
                switch (Build.BRAND.toLowerCase()) {
                    case "huawei":
                        autoStartHelper.showAutoStartDialog(context, new HuaweiListener(autoStartHelper, context, 0), "To enable it please disable the automatically management for Auto Close from the App launch\n\n");
                        break;
                    case "xiaomi":
                    case "mi":
                        autoStartHelper.showAutoStartDialog(context, new OemSettingsListener(autoStartHelper, context, 1), "To enable it, please allow permission for Auto Close from the list of apps.\n\n");
                        break;
                    case "asus":
                        autoStartHelper.showAutoStartDialog(context, new SettingsLauncherListener(autoStartHelper, context, 1), "");
                        break;
                    case "letv":
                        autoStartHelper.showAutoStartDialog(context, new HuaweiListener(autoStartHelper, context, 1), "");
                        break;
                    case "oppo":
                        autoStartHelper.showAutoStartDialog(context, new SettingsLauncherListener(autoStartHelper, context, 0), "");
                        break;
                    case "vivo":
                        autoStartHelper.showAutoStartDialog(context, new HuaweiListener(autoStartHelper, context, 2), "");
                        break;
                    case "nokia":
                        autoStartHelper.showAutoStartDialog(context, new OemSettingsListener(autoStartHelper, context, 0), "");
                        break;
                    case "honor":
                        autoStartHelper.showAutoStartDialog(context, new OemSettingsListener(autoStartHelper, context, 2), "To enable it please disable the automatically management for Auto Close from the App launch\n\n");
                        break;
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("root", "premium");
                AppUtils.navigateIfCurrent(navController, R.id.homeFragment, R.id.action_homeFragment_to_secondActivity, bundle);
            }
        } else if (view == binding.btnOptimize) {
            // appsLoaded is checked first, so while loading, the permission dialog is not shown
            // and the click is ignored without feedback.
            if (appsLoaded && ensureUsagePermission()) {
                // An empty list after loading means no package needs closing.
                if (packageNames.isEmpty())
                    Toast.makeText(context.getApplicationContext(), "Already optimized", Toast.LENGTH_SHORT).show();
                else {
                    Bundle bundle = new Bundle();
                    bundle.putString("root", "optimize");
                    bundle.putStringArrayList("packs", packageNames);
                    AppUtils.navigateIfCurrent(navController, R.id.homeFragment, R.id.action_homeFragment_to_secondActivity, bundle);
                }
            }
        } else if (view == binding.btnRunningApps) {
            // Here permission is checked before load state, so a user without usage access sees
            // the permission dialog even during loading.
            if (ensureUsagePermission()) {
                if (appsLoaded) {
                    Bundle bundle = new Bundle();
                    bundle.putString("root", "running_apps");
                    bundle.putStringArrayList("packs", packageNames);
                    AppUtils.navigateIfCurrent(navController, R.id.homeFragment, R.id.action_homeFragment_to_secondActivity, bundle);
                }
                else Toast.makeText(context.getApplicationContext(), "Please wait while loading", Toast.LENGTH_SHORT).show();
            }
        } else if (view == binding.btnWhiteList) {
            // The white list opens without any permission or load check.
            Bundle bundle = new Bundle();
            bundle.putString("root", "white_list");
            AppUtils.navigateIfCurrent(navController, R.id.homeFragment, R.id.action_homeFragment_to_secondActivity, bundle);
        }
    }

    /**
     * Returns true only when usage access is already granted; otherwise it shows a dialog that can
     * open the usage-access settings and returns false, so the caller's action is dropped and the
     * user must tap again after granting.
     */
    public final boolean ensureUsagePermission() {
        if (UsageAccessChecker.hasUsageStatsPermission(context)) return true;

        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(context);
        dialogBuilder.setTitle(R.string.permission_app_usage);
        dialogBuilder.setMessage(R.string.permission_app_usage_msg);
        dialogBuilder.setPositiveButton(R.string.common_okay, (dialog, which) -> {
            try {
                // If no activity handles this intent, the tap silently does nothing.
                startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
            } catch (ActivityNotFoundException e) {
                // settings screen not available on this device
            }
        });
        dialogBuilder.setNegativeButton(R.string.common_cancel, null);
        dialogBuilder.show();
        return false;
    }
}
