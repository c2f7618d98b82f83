/*
 * Tests the service that closes recently used apps when the screen turns off, along with the
 * notification-listener service, the home-screen widget and the broadcast receiver. These run
 * against Robolectric shadows for usage stats, the package manager, the activity manager, app ops
 * and notifications. startService builds MyService through create and one start command and keeps
 * its controller in c for tearDown. send broadcasts an intent, then drains the main looper and the
 * service's worker looper, where the service's work runs. recent installs launchable packages that
 * each have a usage event from a second ago, which the service and receiver treat as recently used
 * apps.
 */
package com.dp.autoclose;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.HandlerThread;
import android.os.Looper;
import app.info.PrefsStore;
import com.dp.autoclose.activities.MainActivity;
import com.dp.autoclose.activities.SecondActivity;
import com.dp.autoclose.receivers.MyReceiver;
import com.dp.autoclose.widgets.MyWidget;
import com.dp.autoclose.workers.MyService;
import com.dp.autoclose.workers.NotiService;
import java.util.List;
import java.util.Set;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServiceWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reused for every screen-off broadcast in these tests.
     */
    private final Intent screenOff = new Intent(Intent.ACTION_SCREEN_OFF);
    private ServiceController<MyService> c;

    @After
    public void tearDown() {
        // Static, so clearing it stops a listener from one test carrying over into the next.
        NotiService.activeService = null;
        // Skips destroy when no service was started or it has no worker thread, so tests that
        // never start MyService need no cleanup.
        if (c != null && c.get().workerThread != null) c.destroy();
    }

    /** Starts MyService as Home's switch does (startForegroundService: create, then start). */
    private MyService startService() {
        // startCommand(0, 1) passes flags 0 and start id 1, a single start delivered after create.
        c = Robolectric.buildService(MyService.class, new Intent(app, MyService.class)).create().startCommand(0, 1);
        return c.get();
    }

    /** Installs launchable apps that were used a second ago. */
    private void recent(String... packages) throws Exception {
        // For each package: install it, give it an activity with a MAIN/LAUNCHER filter so it
        // counts as launchable, and record an ACTIVITY_RESUMED event.
        for (String p : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = p;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = p;
            shadowOf(app.getPackageManager()).installPackage(info);
            ComponentName main = new ComponentName(p, p + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
            // The timestamp is one second before now, so the event falls inside a query window
            // that ends at the current time.
            shadowOf(app.getSystemService(UsageStatsManager.class))
                    .addEvent(p, System.currentTimeMillis() - 1000, UsageEvents.Event.ACTIVITY_RESUMED);
        }
    }

    /** Sends a broadcast and lets the main thread and the service's worker thread finish it. */
    private void send(Intent intent, MyService service) {
        app.sendBroadcast(intent);
        // The broadcast is delivered on the main looper; work the service does on its worker
        // thread only runs once that looper is idled too.
        shadowOf(Looper.getMainLooper()).idle();
        // service is null for broadcasts meant only for the receiver, which has no worker thread
        // to drain.
        if (service != null) shadowOf(service.workerThread.getLooper()).idle();
    }

    private String title(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private String shown() {
        // Id 1 is where the test expects the service's status notification.
        return title(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1));
    }

    /**
     * Four packages are recent. com.kept is skipped through its keyPrefs flag and the settings
     * package by the service, so only com.a and com.b are closed and recorded in flagPrefs,
     * replacing the stale com.old entry; the title then counts 2 Apps and 0 MB.
     */
    @Test
    public void serviceClosesRecentAppsOnScreenOffAndStops() throws Exception {
        recent("com.a", "com.b", "com.kept", "com.android.settings");
        PrefsStore.keyPrefs.edit().putBoolean("com.kept", true).commit();
        PrefsStore.flagPrefs.edit().putBoolean("com.old", true).commit();
        MyService s = startService();
        assertEquals("last time closed : 0 App", title(shadowOf(s).getLastForegroundNotification()));

        send(screenOff, s);
        assertEquals(Set.of("com.a", "com.b"), PrefsStore.flagPrefs.getAll().keySet());
        // The shadow reports a single background package, so either closed package may be the one
        // it returns.
        assertTrue(Set.of("com.a", "com.b").contains(
                shadowOf(app.getSystemService(ActivityManager.class)).getBackgroundPackage()));
        // clean_time is set to about now; the five-second margin allows for the time the test
        // takes to run.
        assertTrue(PrefsStore.getLong("clean_time", 0) > System.currentTimeMillis() - 5000);
        assertEquals(0, PrefsStore.getInt("cleared_mb", -1));
        assertEquals("last time closed: 2 Apps  |  cleared: 0 MB", shown());
        // running is cleared after a run so that the next screen-off is not skipped.
        assertFalse(s.serviceState.running);

        // Saved before destroy because the test then checks that this thread itself ends.
        HandlerThread worker = s.workerThread;
        c.destroy();
        // Joins with a timeout, so a thread that never quits fails the assertion below instead of
        // hanging the test.
        worker.join(3000);
        assertFalse(worker.isAlive());
        assertNull(s.workerHandler);
        // The screen-off receiver must be unregistered on destroy.
        assertFalse(shadowOf(app).hasReceiverForIntent(screenOff));
    }

    @Test
    public void screenOffDuringRunIsSkippedAndNoAppsShowsZero() throws Exception {
        MyService s = startService();
        // Setting running by hand stands in for a run in progress: the broadcast is ignored and
        // clean_time stays unset; once cleared, a run with no recent apps reports 0 App and leaves
        // flagPrefs empty.
        s.serviceState.running = true;
        send(screenOff, s);
        assertEquals(-1, PrefsStore.getLong("clean_time", -1));
        s.serviceState.running = false;
        send(screenOff, s);
        assertEquals("last time closed: 0 App  |  cleared: 0 MB", shown());
        assertTrue(PrefsStore.flagPrefs.getAll().isEmpty());
    }

    /**
     * Premium with clear_notification unset clears nothing; the switch on without premium or a
     * trial clears nothing; a trial started now clears; a trial from seven hours ago has expired
     * and also turns the switch off; premium without a bound listener cannot clear, and the switch
     * is turned off.
     */
    @Test
    public void notificationsClearedOnlyWhenOnAndPremiumOrTrialWithListener() {
        MyService s = startService();
        ServiceController<NotiService> n = Robolectric.buildService(NotiService.class).create().bind();
        shadowOf(n.get()).addActiveNotification("com.x", 1, new Notification());
        PrefsStore.putBoolean("is_premium", true);
        send(screenOff, s);
        assertEquals(1, n.get().getActiveNotifications().length);

        PrefsStore.putBoolean("is_premium", false);
        PrefsStore.putBoolean("clear_notification", true);
        send(screenOff, s);
        assertEquals(1, n.get().getActiveNotifications().length);

        PrefsStore.putBoolean("temp_premium", true);
        PrefsStore.putLong("temp_premium_time", System.currentTimeMillis());
        send(screenOff, s);
        assertEquals(0, n.get().getActiveNotifications().length);
        assertTrue(PrefsStore.getBoolean("clear_notification", false));

        shadowOf(n.get()).addActiveNotification("com.x", 2, new Notification());
        // 7 * 3600_000 ms is seven hours; the test expects this to be past the trial length.
        PrefsStore.putLong("temp_premium_time", System.currentTimeMillis() - 7 * 3600_000L);
        send(screenOff, s);
        assertEquals(1, n.get().getActiveNotifications().length);
        assertFalse(PrefsStore.getBoolean("clear_notification", true));

        PrefsStore.putBoolean("is_premium", true);
        PrefsStore.putBoolean("clear_notification", true);
        // Unbinding clears NotiService.activeService, leaving the service no listener to clear
        // notifications through.
        n.unbind();
        send(screenOff, s);
        assertFalse(PrefsStore.getBoolean("clear_notification", true));
    }

    @Test
    public void notiServiceHoldsActiveServiceWhileConnected() {
        // activeService is set on bind and on listener connect, and cleared on unbind, on listener
        // disconnect and on destroy.
        ServiceController<NotiService> n = Robolectric.buildService(NotiService.class).create().bind();
        NotiService s = n.get();
        assertSame(s, NotiService.activeService);
        n.unbind();
        assertNull(NotiService.activeService);
        s.onListenerConnected();
        assertSame(s, NotiService.activeService);
        s.onListenerDisconnected();
        assertNull(NotiService.activeService);
        s.onListenerConnected();
        n.destroy();
        assertNull(NotiService.activeService);
    }

    @Test
    public void widgetButtonSendsWidgetClose() {
        AppWidgetManager m = AppWidgetManager.getInstance(app);
        int id = shadowOf(m).createWidget(MyWidget.class, R.layout.widget_layout);
        // getViewFor inflates the widget's RemoteViews so its button can be clicked; with no
        // recent apps, the receiver answers with a toast.
        shadowOf(m).getViewFor(id).findViewById(R.id.btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Already optimized", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void receiverOpensOptimizeOrUsageAccessOrToasts() throws Exception {
        // setPackage makes the broadcast explicit to this app, so the app's own receiver gets it.
        Intent close = new Intent("widget_close").setPackage(app.getPackageName());
        // Called directly, bypassing the broadcast, to check that an unrelated action does
        // nothing.
        new MyReceiver().onReceive(app, new Intent("other"));
        assertEquals(0, ShadowToast.shownToastCount());

        send(close, null);
        assertEquals("Already optimized", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // With one recent app, widget_close opens the optimize screen listing that package in the
        // packs extra.
        recent("com.a");
        send(close, null);
        Intent optimize = shadowOf(app).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), optimize.getComponent().getClassName());
        assertEquals("optimize", optimize.getStringExtra("root"));
        assertEquals(List.of("com.a"), optimize.getStringArrayListExtra("packs"));

        // MODE_IGNORED for this uid and package makes the usage-access check fail, and then the
        // receiver sends the user to MainActivity to grant access instead of showing the list.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        send(close, null);
        Intent usage = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), usage.getComponent().getClassName());
        assertEquals("turn_on_usage_permission", usage.getAction());
    }
}
