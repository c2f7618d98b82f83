/*
 * Starts the app's main screen: it applies the stored theme, inflates the layout, connects the
 * bottom navigation and a toolbar listener to the navigation controller, and then picks the splash
 * or Home as the first screen. It also reacts to two intent actions: one recreates the activity,
 * the other asks for the usage permission. For users without premium it schedules the ad set-up.
 * On each resume it either recreates itself after a theme change or shows the trial-ended dialog
 * once.
 */
package com.dp.autoclose.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import app.handlers.DeferredTask;
import app.handlers.DialogActionListener;
import app.handlers.MainDialogClickListener;
import app.handlers.ToolbarNavListener;
import app.info.AppUtils;
import app.info.PrefsStore;
import binding.ActivityMainBinding;

import com.dp.autoclose.App;
import com.dp.autoclose.R;
import com.dp.autoclose.fragments.SplashFragment;

import dialogs.AlertDialogBuilder;

import views.ViewFinder;

/**
 * Hosts the main graph (splash, Home, History, More) under a toolbar and a bottom navigation.
 */
public class MainActivity extends AppCompatActivity implements SplashFragment.OnStartListener {
    /**
     * Set in onCreate and read by showHome, so neither it nor navController may be used before
     * onCreate has run.
     */
    public ActivityMainBinding binding;
    public NavController navController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that the views inflated below pick it up.
        setTheme(AppUtils.getThemeStyle());
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // The layout is inflated with no parent and wrapped by hand. The cast assumes
        // activity_main's root is a ConstraintLayout, and an id the layout lacks leaves a null
        // field here.
        binding = new ActivityMainBinding((ConstraintLayout) view, ViewFinder.findChildViewById(view, R.id.toolbar),
                ViewFinder.findChildViewById(view, R.id.bottom_nav));
        setContentView(binding.root);
        setSupportActionBar(binding.toolbar);
        // main_container must be a NavHostFragment, which exists once setContentView has run. The
        // bottom navigation, the destination listener and showHome all work on this one
        // controller.
        navController = ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.main_container)).getNavController();
        NavigationUI.setupWithNavController(binding.bottomNav, navController);
        navController.addOnDestinationChangedListener(new ToolbarNavListener(this));

        // The splash is the graph's start; once Get started was pressed, Home starts instead.
        if (!PrefsStore.getBoolean("splash", true)) {
            // Only on a fresh start: a recreated instance skips showHome, because setGraph would
            // drop the back stack that the NavController restores.
            if (savedInstanceState == null) showHome();
        } else binding.bottomNav.setVisibility(View.GONE);

        // Only on a fresh start, so rotating does not show the dialog again; launches that reach a
        // running instance are handled in onNewIntent.
        if (savedInstanceState == null && "turn_on_usage_permission".equals(getIntent().getAction()))
            showUsageDialog();

        // Ads set-up for non-premium users, on a background thread that quits once it has run.
        if (!PrefsStore.getBoolean("is_premium", false) && !AppUtils.checkTempPremium()) {
            // The thread must be started before its looper is read, because getLooper returns null
            // for a thread that has not started.
            HandlerThread adsThread = new HandlerThread("ads");
            adsThread.start();
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // Runs on the main thread after onCreate returns, with a handler that delivers work to
            // the ads thread.
            mainHandler.post(new DeferredTask(this, new Handler(adsThread.getLooper())));
            // Posted after DeferredTask, so it runs only once that task has run. quitSafely still
            // delivers work already due on the ads thread but drops anything scheduled for later,
            // and then the thread ends.
            mainHandler.post(adsThread::quitSafely);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes this intent the one that getIntent returns and that a recreated instance receives;
        // that instance has saved state, so its onCreate does not show the usage dialog again.
        setIntent(intent);
        // Recreating runs onCreate again, so the theme and the premium check that decides on ads
        // are evaluated afresh; any other action is ignored.
        if ("apply_premium".equals(intent.getAction())) recreate();
        else if ("turn_on_usage_permission".equals(intent.getAction())) showUsageDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A settings change re-applies the theme.
        if (App.needsFullRefresh) {
            // Cleared before recreate so that the new instance's onResume does not recreate again;
            // the return skips the alert, which the new instance checks on its own resume.
            App.needsFullRefresh = false;
            recreate();
            return;
        }
        // checkTempPremium sets "alert" when the trial has just ended; it is shown once.
        AppUtils.checkTempPremium();
        if (PrefsStore.getBoolean("alert", false)) {
            // Cleared before the dialog is built, so a later resume does not show it a second
            // time.
            PrefsStore.putBoolean("alert", false);
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
            dialogBuilder.setTitle("Premium trial ended");
            dialogBuilder.setMessage("Your six hours of premium have ended. Get premium to keep its features.");
            dialogBuilder.setPositiveButton("Premium", new MainDialogClickListener(this, 1));
            dialogBuilder.setNeutralButton("Rate", new DialogActionListener(this));
            dialogBuilder.setNegativeButton("Exit", new MainDialogClickListener(this, 2));
            dialogBuilder.show();
        }
    }

    @Override
    public void onStartClicked() {
        showHome();
    }

    /**
     * Replaces the graph's start (the splash) with Home, so back leaves the app from Home.
     */
    public final void showHome() {
        // Inflates a fresh copy of nav_main on each call, so changing the start destination never
        // touches the graph in use; setGraph then opens Home as the new start.
        NavGraph graph = navController.getNavInflater().inflate(R.navigation.nav_main);
        graph.setStartDestination(R.id.homeFragment);
        navController.setGraph(graph);
        // The bottom navigation, hidden while the splash shows, appears together with Home.
        binding.bottomNav.setVisibility(View.VISIBLE);
    }

    public final void showUsageDialog() {
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
        dialogBuilder.setTitle(R.string.permission_app_usage);
        dialogBuilder.setMessage(R.string.permission_app_usage_msg);
        dialogBuilder.setPositiveButton(R.string.common_okay, new MainDialogClickListener(this, 0));
        dialogBuilder.setNegativeButton(R.string.common_cancel, null);
        dialogBuilder.show();
    }

    static {
        // Runs once, when the class is first loaded and before any instance exists; if the native
        // library cannot be loaded, this throws and the activity cannot start.
        System.loadLibrary("autoclose");
    }
}
