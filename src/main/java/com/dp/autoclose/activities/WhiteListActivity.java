/*
 * Shows the user's whitelisted apps in a RecyclerView and lets them add more through a dialog.
 * Loading the screen list and filling the dialog list run as tasks on one single-thread executor,
 * so InitialLoadTask and PopulateListTask run one at a time in submission order. addCheckedApps
 * writes each package checked in the dialog to PrefsStore.keyPrefs and queues another
 * InitialLoadTask. A banner ad is loaded unless the starting intent carries is_pro as true, and it
 * follows the activity's pause, resume and destroy.
 */
package com.dp.autoclose.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.AppListAdapter;
import app.ui.AppInfo;
import app.ads.AdBannerHolder;
import app.info.AppUtils;
import app.info.PrefsStore;
import app.autoclose.core.listeners.InitialLoadTask;
import app.autoclose.core.listeners.NavigationClickListener;
import actions.OkClickListener;
import app.autoclose.core.listeners.PopulateListTask;

import dialogs.AlertDialogBuilder;
import listeners.OnItemClickListener;
import app.ui.SelectableListAdapter;

import com.dp.autoclose.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WhiteListActivity extends AppCompatActivity implements
        View.OnClickListener, OnItemClickListener  {

    /**
     * Application context, set in onCreate and used for the layout manager.
     */
    public Context context;

    /**
     * Stays null when the intent's is_pro extra is true, which is why every lifecycle method
     * checks it first.
     */
    public AdBannerHolder bannerAdController;

    public AppListAdapter adapter;
    /**
     * Rows shown by adapter, which is built over this list in onCreate.
     */
    public final ArrayList<AppInfo> items = new ArrayList<>();

    public RecyclerView recyclerView;

    /**
     * One worker thread, so loads and dialog fills never overlap and run in the order they were
     * queued.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onBackPressed() {
         finishAfterTransition();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.add) {
            // Posting to the main looper builds and shows the dialog on a later pass of the main
            // loop rather than inside the click itself.
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AlertDialogBuilder builder = new AlertDialogBuilder(WhiteListActivity.this);
                    RecyclerView dialogRecyclerView;
                    ProgressBar progressBar;
                    View customTitle = getLayoutInflater().inflate(R.layout.list_dialog_title, null);
                    builder.setCustomTitle(customTitle);
                    View view = getLayoutInflater().inflate(R.layout.list_dialog, null);
                    builder.params.mView = view;
                    dialogRecyclerView = view.findViewById(R.id.dialogRecyclerView);
                    progressBar = view.findViewById(R.id.pb);
                    // The dialog's list and progress bar go to PopulateListTask, which waits
                    // behind any earlier task on the executor and is queued before the dialog is
                    // shown.
                    executor.execute(new PopulateListTask(WhiteListActivity.this, dialogRecyclerView, progressBar));
                    // Negative and positive buttons of the dialog
                    builder.setNegativeButton("CANCEL", null);
                    OkClickListener okListener = new OkClickListener(WhiteListActivity.this);
                    builder.setPositiveButton("OK", okListener);
                    builder.show();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        setTheme(AppUtils.getThemeStyle());
        setContentView(R.layout.activity_white_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        recyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.add).setOnClickListener(this);
        adapter = new AppListAdapter(items, this);
        recyclerView.setAdapter(adapter);
        // setHasFixedSize tells RecyclerView that item changes do not change its own size, so it
        // can skip a full relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        executor.execute(new InitialLoadTask(this));
        // A missing extra counts as false, so the banner is shown.
        if(this.getIntent().getBooleanExtra("is_pro", false)) {
            findViewById(R.id.mybanner).setVisibility(View.GONE);
        } else {
            bannerAdController = new AdBannerHolder(getApplicationContext());
            bannerAdController.adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            bannerAdController.container = findViewById(R.id.bannerLayout);
            bannerAdController.loadAsync();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(bannerAdController != null) {
            bannerAdController.destroy();
        }
        // shutdown refuses new tasks but lets already queued ones finish; it does not interrupt
        // them.
        executor.shutdown();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(bannerAdController != null) {
            bannerAdController.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(bannerAdController != null) {
            bannerAdController.resume();
        }
    }

    /**
     * Rows take no action on this screen.
     */
    @Override
    public void onItemClick(int position) {
    }

    /**
     * Stores the apps checked in the add dialog's list in the whitelist, then shows the list
     * again. Before the dialog's list has loaded nothing is checked, so nothing is stored.
     */
    public final void addCheckedApps(DialogInterface dialog) {
        RecyclerView list = ((Dialog) dialog).findViewById(R.id.dialogRecyclerView);
        SharedPreferences prefs = PrefsStore.keyPrefs;
        // If any of the three checks fails nothing is written, but the reload below is still
        // queued.
        if (list != null && list.getAdapter() instanceof SelectableListAdapter && prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            // An empty selection leaves the editor unchanged; a package already whitelisted is
            // simply set to true again.
            for (String packageName : ((SelectableListAdapter) list.getAdapter()).selectedPackages) {
                editor.putBoolean(packageName, true);
            }
            // apply updates the preferences in memory at once and writes them to disk in the
            // background.
            editor.apply();
        }
        executor.execute(new InitialLoadTask(this));
    }

}
