/*
 * Runs short follow-up jobs on whichever thread posts it. It hands MainActivity setup to a
 * background Handler as a BackgroundTask, attaches a banner once BackgroundTask has posted the
 * request to the main looper, and builds or refreshes the whitelist list. It also closes recent
 * apps while updating an ongoing notification, finishes a scheduler job, and passes an event to a
 * listener. Only the app-closing job reads and writes shared state: the service's running flag and
 * several PrefsStore keys.
 */
package app.handlers;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.service.notification.NotificationListenerService;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import adsdk.BannerAdRequest;
import app.info.AppInfoHelper;
import app.info.AppUtils;
import app.info.PrefsStore;
import app.ads.AdBannerHolder;
import app.service.ServiceState;
import app.ui.AppListAdapter;

import com.dp.autoclose.activities.MainActivity;
import com.dp.autoclose.fragments.WhiteListFragment;
import com.dp.autoclose.workers.MyService;
import com.dp.autoclose.workers.NotiService;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import events.AppEvent;
import events.EventListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * One Runnable handles six jobs. Each constructor overload sets type plus the target/data pair,
 * and run() casts both by type, so they must match.
 */
public final class DeferredTask implements Runnable {
    public final int type;
    public final Object target;
    public final Object data;

    public DeferredTask(MainActivity activity, Handler mainHandler) {
        this.type = 0;
        this.target = activity;
        this.data = mainHandler;
    }

    public DeferredTask(AdBannerHolder holder, BannerAdRequest adRequest) {
        this.type = 1;
        this.target = holder;
        this.data = adRequest;
    }

    public DeferredTask(WhiteListFragment fragment, Context context) {
        this.type = 2;
        this.target = fragment;
        this.data = context;
    }

    public DeferredTask(MyService.CloseReceiver killer, Context context) {
        this.type = 3;
        this.target = killer;
        this.data = context;
    }

    public DeferredTask(JobInfoSchedulerService service, JobParameters params) {
        this.type = 4;
        this.target = service;
        this.data = params;
    }

    public DeferredTask(Map.Entry entry, AppEvent clientEvent) {
        this.type = 5;
        this.target = entry;
        this.data = clientEvent;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                MainActivity activity = (MainActivity) this.target;
                Handler background = (Handler) this.data;
                // The activity's ads setup (BackgroundTask type 0) then runs on the Handler's
                // thread instead of the caller's.
                background.post(new BackgroundTask(activity));
                break;
            case 1:
                AdBannerHolder holder = (AdBannerHolder) this.target;
                BannerAdRequest adRequest = (BannerAdRequest) this.data;
                // With no container the request is dropped and the ad is neither loaded nor added.
                if (holder.container != null) {
                    holder.adView.loadAd(adRequest);
                    holder.container.addView(holder.adView);
                }
                break;
            case 2:
                WhiteListFragment fragment = (WhiteListFragment) this.target;
                // When binding is null nothing changes, including the progress bar, which stays
                // visible.
                if (fragment.binding != null) {
                    // The first run builds the layout manager and an adapter over fragment.apps.
                    // Later runs keep that adapter, clear the recycled view pool so cached rows
                    // are not reused, and redraw from the same list.
                    if (fragment.adapter == null) {
                        fragment.binding.recyclerView.setHasFixedSize(true);
                        fragment.binding.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.binding.recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
                        fragment.adapter = new AppListAdapter(fragment.apps, fragment);
                        fragment.binding.recyclerView.setAdapter(fragment.adapter);
                    } else {
                        fragment.binding.recyclerView.getRecycledViewPool().clear();
                        fragment.adapter.notifyDataSetChanged();
                    }
                    fragment.updateEmptyView();
                    fragment.binding.progressBar.setVisibility(View.GONE);
                }
                break;
            case 3:
                MyService.CloseReceiver killer = (MyService.CloseReceiver) this.target;
                Context receiverContext = (Context) this.data;
                ServiceState state = killer.outer.serviceState;
                // The running flag makes a second trigger return at once while a close pass is
                // still going; it is reset at the end of the pass.
                if (state.running) {
                    return;
                }

                state.running = true;
                NotificationManager notificationManager = (NotificationManager)receiverContext.getSystemService(Context.NOTIFICATION_SERVICE);

                if (notificationManager != null) {
                    // The summary below also uses id 1, so it replaces this "closing apps..."
                    // notice.
                    notificationManager.notify(1, AppUtils.buildNotification(receiverContext, "closing apps..."));
                }

                // Notifications are cleared only when the option is on and the user has premium or
                // temporary premium. If no listener service is active, the option is switched off
                // instead.
                if (PrefsStore.getBoolean("clear_notification", false) &&
                        (PrefsStore.getBoolean("is_premium", false) || AppUtils.checkTempPremium())) {

                    NotificationListenerService listenerService = NotiService.activeService;

                    if (listenerService != null) {
                        listenerService.cancelAllNotifications();
                    } else {
                        PrefsStore.putBoolean("clear_notification", false);
                    }
                }

                ActivityManager am = (ActivityManager)receiverContext.getSystemService(Context.ACTIVITY_SERVICE);
                int cleared = 0;

                // Without an ActivityManager no apps are closed, and the notification keeps saying
                // "closing apps...".
                if (am != null) {
                    double beforeMem = AppUtils.getAvailableMemory(receiverContext);
                    ArrayList<String> recentApps = AppInfoHelper.getRecentApps(receiverContext);

                    for (String packageName : recentApps) {
                        am.killBackgroundProcesses(packageName);
                    }

                    // The flag prefs are wiped and then refilled with the packages just closed, so
                    // they hold only the latest list.
                    PrefsStore.putLong("clean_time", System.currentTimeMillis());

                    SharedPreferences flagStore = PrefsStore.flagPrefs;

                    if (flagStore != null) {
                        flagStore.edit().clear().apply();
                    }

                    PrefsStore.putFlags(recentApps);
                    // The cast truncates toward zero: if available memory rises from 812.4 to
                    // 1030.9, the difference is 218.5 and 218 is stored.
                    cleared = (int)(AppUtils.getAvailableMemory(receiverContext) - beforeMem);

                    // less free memory than before counts as nothing cleared
                    if (cleared < 0) {
                        cleared = 0;
                    }

                    PrefsStore.putInt("cleared_mb", cleared);
                    int qty = recentApps.size();

                    // When no apps were listed, the notification shows 0 MB; cleared_mb was
                    // already saved before this step.
                    if (qty == 0) {
                        cleared = 0;
                    }

                    if (notificationManager != null) {
                        // The plural depends on qty: 0 and 1 give "App" and 2 gives "Apps", e.g.
                        // "last time closed: 2 Apps  |  cleared: 218 MB".
                        notificationManager.notify(1, AppUtils.buildNotification(receiverContext, "last time closed: " + qty +
                                (qty < 2 ? " App" : " Apps") + "  |  cleared: " + cleared + " MB"));
                    }
                }
                state.running = false;
                break;
            case 4:
                JobInfoSchedulerService service = (JobInfoSchedulerService) this.target;
                JobParameters params = (JobParameters) this.data;
                // Passing false tells the job scheduler not to reschedule this job.
                service.jobFinished(params, false);
                break;
            default:
                ((EventListener) ((Map.Entry) this.target).getKey()).onEvent((AppEvent) this.data);
        }
    }
}
