/*
 * Drives the app's main activity under Robolectric through its splash, Home, History and More
 * screens, then checks the rules Home rests on: memory figures, the recent-app filter, the
 * six-hour trial window and the auto-start screen chosen per device brand. Helpers seed state
 * before each activity is built: preferences through PrefsStore, fake packages and usage events
 * through the package manager and usage-stats shadows, and app-op modes for usage access. Because
 * work runs on the main looper and on a Home executor, helpers idle the looper after each click
 * and poll until async results land. Started activities and services are read back from the
 * application shadow.
 */
package com.dp.autoclose;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.ads.MultiCallback;
import app.info.AppInfoHelper;
import app.info.AppUtils;
import app.info.PrefsStore;
import com.dp.autoclose.activities.MainActivity;
import com.dp.autoclose.activities.SecondActivity;
import com.dp.autoclose.fragments.HistoryFragment;
import com.dp.autoclose.fragments.HomeFragment;
import com.dp.autoclose.fragments.MoreFragment;
import com.dp.autoclose.fragments.SplashFragment;
import com.dp.autoclose.workers.MyService;
import com.google.android.gms.internal.ads.g0_2;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The main screens (splash, Home, History, More) as a user drives them, then the rules
 * Home rests on: memory figures, recent apps, the trial window, brand dispatch.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {
    /**
     * Captured once when the class loads, so reset() can put back the real brand after tests
     * overwrite Build.BRAND through reflection.
     */
    private static final String BRAND = Build.BRAND;
    private static final long HOUR = 3600_000L;
    /**
     * JUnit builds a new instance for each test, so now is one fixed instant per test; usage
     * events and trial start times are set relative to it, which keeps the hour-based windows
     * exact.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final long now = System.currentTimeMillis();
    /**
     * Holds the activity controller of the latest main(), so shown(), select() and the
     * pause/resume steps always act on the newest MainActivity.
     */
    private ActivityController<MainActivity> ctl;

    /**
     * Clears static state that the activity, the ad set-up and the brand tests change, so one
     * test's flags cannot leak into the next.
     */
    @After
    public void reset() {
        g0_2.a().d = false;
        App.needsFullRefresh = false;
        ReflectionHelpers.setStaticField(Build.class, "BRAND", BRAND);
    }

    /**
     * Each named preference is set to true before the activity is built, because setup() runs
     * create, start and resume at once and the screens read those flags while starting.
     */
    private MainActivity main(String... on) {
        for (String p : on) PrefsStore.putBoolean(p, true);
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return ctl.get();
    }

    /** MainActivity after Get started was pressed once. */
    private MainActivity mainHome(String... on) {
        // With splash false the navigation starts at Home instead of the splash screen.
        PrefsStore.putBoolean("splash", false);
        return main(on);
    }

    /**
     * Waits for appsLoaded so callers see Home after its first load, not while its recent-app list
     * is still being built.
     */
    private HomeFragment home(String... on) {
        mainHome(on);
        HomeFragment h = (HomeFragment) shown();
        waitFor(() -> h.appsLoaded);
        return h;
    }

    /**
     * The NavHost sits in main_container, and its child manager's primary navigation fragment is
     * the current destination, so this returns whichever screen the bottom navigation shows.
     */
    private Fragment shown() {
        return ctl.get().getSupportFragmentManager().findFragmentById(R.id.main_container)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Resumes Home again with its loader held back, so the screen stays in its loading state. */
    private CountDownLatch hold(HomeFragment h) {
        CountDownLatch gate = new CountDownLatch(1);
        // This blocking task is queued on Home's executor before resume queues the reload, so the
        // reload cannot finish until the gate opens. The five-second timeout frees the executor
        // even if a test never counts down.
        h.executor.execute(() -> {
            try { gate.await(5, TimeUnit.SECONDS); } catch (InterruptedException e) { }
        });
        // Pause then resume makes Home start a new load, which now waits behind the blocking task
        // above.
        ctl.pause().resume();
        return gate;
    }

    private static void idle() {
        // Runs every task posted to the main looper up to the current fake time; clicks and posted
        // results need this before their effects show.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) {
        // Polls at most 500 times with a 10 ms sleep, about five seconds in total, idling the main
        // looper each time so results posted from background threads get delivered.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try { Thread.sleep(10); } catch (InterruptedException e) { }
            idle();
        }
        // Fails the test when the condition never became true within the polling budget.
        assertTrue(done.getAsBoolean());
    }

    private Intent next() {
        // Pops the oldest started activity not yet read, so each call consumes one intent; null
        // means nothing more was started.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    private void usage(int mode) throws Exception {
        // Usage access is checked per uid and package, so the mode is set on this app's own uid as
        // the package manager reports it.
        int uid = app.getPackageManager().getApplicationInfo("com.dp.autoclose", 0).uid;
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, "com.dp.autoclose", mode);
    }

    private static void assertRoot(Intent i, String root) {
        // Secondary screens all open SecondActivity, and the root extra picks which page it shows.
        assertEquals(SecondActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(root, i.getStringExtra("root"));
    }

    private static void assertStore(Intent i, String pkg) {
        // Store pages are opened as ACTION_VIEW with a market details URI for the given package.
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("market://details?id=" + pkg, i.getDataString());
    }

    /** Installs an app; it is launchable when categories name the launcher's. */
    private void install(String pkg, boolean stopped, String... categories) {
        // Without categories the package has no activity and no launcher filter, so it counts as
        // not launchable; passing FLAG_STOPPED marks it as stopped.
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        if (stopped) pi.applicationInfo.flags |= ApplicationInfo.FLAG_STOPPED;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(pi);
        if (categories.length == 0) return;
        // A single Main activity per package carries one MAIN filter with every given category,
        // for example LAUNCHER plus HOME and DEFAULT to mimic a home screen app.
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(cn);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        for (String c : categories) f.addCategory(c);
        pm.addIntentFilterForActivity(cn, f);
    }

    private void used(String pkg, long ago) {
        // A resumed-activity event at now minus ago marks the package as used at that time.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(pkg, now - ago, UsageEvents.Event.ACTIVITY_RESUMED);
    }

    private void installUsed(String pkg) {
        install(pkg, false, Intent.CATEGORY_LAUNCHER);
        // Installed as launchable and used one second ago, so it passes every recent-app filter
        // and shows up on Home.
        used(pkg, 1000);
    }

    @Test
    public void splashPolicyThenGetStartedShowsHome() {
        // No splash preference is set here, so the first start shows the splash screen with the
        // bottom navigation hidden.
        MainActivity a = main();
        assertTrue(shown() instanceof SplashFragment);
        assertEquals(View.GONE, a.binding.bottomNav.getVisibility());
        View v = shown().getView();
        click(v, R.id.policy_view);
        assertEquals("https://policy.example/autoclose/policy", next().getDataString());
        long before = System.currentTimeMillis();
        // The before timestamp taken just above is the lower bound that first_start_time must
        // reach once Get started is pressed.
        click(v, R.id.btn_get_started);
        assertFalse(PrefsStore.getBoolean("splash", true));
        assertTrue(PrefsStore.getLong("first_start_time", 0) >= before);
        assertTrue(shown() instanceof HomeFragment);
        assertEquals(View.VISIBLE, a.binding.bottomNav.getVisibility());
        // The stored splash flag alone now skips the splash screen for a new activity.
        a = main(); // the next start goes straight to Home
        assertTrue(shown() instanceof HomeFragment);
        assertEquals(View.VISIBLE, a.binding.bottomNav.getVisibility());
    }

    // memory figures and app filtering in detail: below
    @Test
    public void homeShowsMemoryAndRecentAppCount() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // 4 GB total and 1 GB free: used is 4 - 1 = 3 GB, shown as "Used 3GB/4GB", and 3/4 gives a
        // 75 percent bar.
        mi.totalMem = 4L << 30;
        mi.availMem = 1L << 30;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(mi);
        installUsed("com.example.one");
        installUsed("com.example.two");
        HomeFragment h = home();
        // While the load is held, the progress bar stays visible and the counter is hidden.
        CountDownLatch gate = hold(h);
        assertEquals(View.VISIBLE, h.binding.homePb.getVisibility());
        assertEquals(View.GONE, h.binding.appCounterView.getVisibility());
        gate.countDown();
        waitFor(() -> h.appsLoaded);
        assertEquals("Used 3GB/4GB", h.binding.ramDetails.getText().toString());
        // Two seconds of main-looper time pass before the bar's progress is checked, so any
        // delayed update has run by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(75, h.binding.homePb.getProgress());
        assertEquals("2", h.binding.appCounterView.getText().toString());
        assertEquals(View.GONE, h.binding.homePb.getVisibility());
    }

    @Test
    public void autoCloseSwitchAsksUsageAccessThenStartsAndStopsService() throws Exception {
        HomeFragment h = home();
        // With usage access ignored, tapping the button opens a permission dialog and leaves the
        // switch off; Allow opens the usage access settings.
        usage(AppOpsManager.MODE_IGNORED);
        click(h.getView(), R.id.btn_service);
        assertFalse(h.binding.swAutoClose.isChecked());
        press(BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, next().getAction());
        usage(AppOpsManager.MODE_ALLOWED);
        // Once access is allowed, the same tap turns the switch on and starts the service, and a
        // second tap stops it.
        click(h.getView(), R.id.btn_service);
        assertTrue(h.binding.swAutoClose.isChecked());
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        click(h.getView(), R.id.btn_service);
        assertFalse(h.binding.swAutoClose.isChecked());
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void clearNotificationSwitchNeedsPremiumAndListenerAccess() {
        HomeFragment h = home();
        // Without premium the tap only opens the premium screen and the switch stays off.
        click(h.getView(), R.id.btn_clear_notification);
        assertRoot(next(), "premium");
        assertFalse(h.binding.swClearNotification.isChecked());

        // A new activity built with is_premium replaces the previous Home.
        h = home("is_premium");
        click(h.getView(), R.id.btn_clear_notification);
        press(BUTTON_POSITIVE);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", next().getAction());
        // Opening the listener settings is not enough; the preference stays false until the
        // listener is really enabled.
        assertFalse(PrefsStore.getBoolean("clear_notification", false));
        // Listing the app's listener component in enabled_notification_listeners is what makes the
        // next tap turn the feature on.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                "com.dp.autoclose/com.dp.autoclose.workers.NotiService");
        click(h.getView(), R.id.btn_clear_notification);
        assertTrue(h.binding.swClearNotification.isChecked());
        assertTrue(PrefsStore.getBoolean("clear_notification", false));
        click(h.getView(), R.id.btn_clear_notification);
        assertFalse(PrefsStore.getBoolean("clear_notification", true));
    }

    // every brand and its fall-backs: below
    @Test
    public void autoStartSwitchTrialUserGetsBrandDialogElsePremiumScreen() {
        HomeFragment h = home();
        // With neither premium nor a trial, the tap leads to the premium screen and auto_start is
        // not stored.
        click(h.getView(), R.id.btn_auto_start);
        assertRoot(next(), "premium");
        assertFalse(PrefsStore.getBoolean("auto_start", false));

        // A trial started just now, with temp_premium set, counts as premium for the auto-start
        // switch.
        PrefsStore.putLong("temp_premium_time", now);
        h = home("temp_premium");
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Xiaomi");
        click(h.getView(), R.id.btn_auto_start);
        // The switch and its preference are on before the brand dialog is answered.
        assertTrue(h.binding.swAutoStart.isChecked());
        assertTrue(PrefsStore.getBoolean("auto_start", false));
        press(BUTTON_POSITIVE);
        assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity", next().getComponent().getClassName());
    }

    @Test
    public void homeButtonsInfoMenuFabAndNativeAd() throws Exception {
        HomeFragment h = home();
        usage(AppOpsManager.MODE_ALLOWED);
        // With usage access allowed and no recent apps loaded, optimizing has nothing to close and
        // only shows a toast.
        click(h.getView(), R.id.btn_optimize);
        assertEquals("Already optimized", ShadowToast.getTextOfLatestToast());
        click(h.getView(), R.id.btn_white_list);
        assertRoot(next(), "white_list");

        installUsed("com.example.one");
        CountDownLatch gate = hold(h);
        // While the load is held, the running-apps button only shows a wait toast.
        click(h.getView(), R.id.btn_running_apps);
        assertEquals("Please wait while loading", ShadowToast.getTextOfLatestToast());
        // Clearing earlier toasts lets the next two asserts prove the held optimize tap showed
        // nothing and started nothing.
        ShadowToast.reset();
        click(h.getView(), R.id.btn_optimize); // a tap while loading is ignored
        assertNull(ShadowToast.getLatestToast());
        assertNull(next());
        gate.countDown();
        waitFor(() -> h.appsLoaded);
        // After loading, optimize hands the loaded package names to the optimize page in the packs
        // extra.
        click(h.getView(), R.id.btn_optimize);
        Intent opt = next();
        assertRoot(opt, "optimize");
        assertEquals(Arrays.asList("com.example.one"), opt.getStringArrayListExtra("packs"));
        click(h.getView(), R.id.btn_running_apps);
        assertRoot(next(), "running_apps");

        // In the info dialog the negative button opens the store page of another package.
        shadowOf(ctl.get()).clickMenuItem(R.id.mn_info);
        idle();
        press(BUTTON_NEGATIVE);
        assertStore(next(), "com.dp.appkiller");

        // Scrolling down 400 pixels shrinks the floating button, and scrolling back to the top
        // extends it again.
        h.binding.homeScrollView.scrollTo(0, 400);
        idle();
        assertFalse(h.binding.btnOptimize.isExtended());
        h.binding.homeScrollView.scrollTo(0, 0);
        idle();
        assertTrue(h.binding.btnOptimize.isExtended());

        // The native ad stand-in shows only what a test delivers; leaving Home releases it.
        boolean[] released = {false};
        // Only the headline is overridden; the test checks that this text becomes the first child
        // of the native ad container.
        z3.uy ad = new z3.uy() {
            public String getHeadline() { return "Ad headline"; }
        };
        // released records whether this lambda ran, and the test expects it to run when the bottom
        // navigation leaves Home.
        ad.a = () -> released[0] = true;
        // The ad is delivered to Home's ad loader through a MultiCallback wrapper, as a loader
        // callback would deliver it.
        new MultiCallback(h.adLoader).onNativeAdLoaded(ad);
        assertEquals("Ad headline", ((TextView) h.binding.homeNative.getChildAt(0)).getText().toString());
        select(R.id.historyFragment);
        assertTrue(released[0]);
    }

    /**
     * Selecting an item through the bottom navigation moves to that destination; idling lets the
     * switch and its fragment work finish.
     */
    private void select(int item) {
        ((BottomNavigationView) ctl.get().binding.bottomNav).setSelectedItemId(item);
        idle();
    }

    @Test
    public void historyShowsClearedMbAndClosedApps() {
        mainHome();
        select(R.id.historyFragment);
        HistoryFragment f = (HistoryFragment) shown();
        // With no stored history, the empty message is visible and the counter reads zero.
        assertEquals(View.VISIBLE, f.binding.emptyMsg.getVisibility());
        assertEquals("Closed apps: (0)", f.binding.closedCounter.getText().toString());

        PrefsStore.putInt("cleared_mb", 120);
        // One installed package and one not installed, so both row forms appear: a real label, and
        // "---" for the missing app.
        PrefsStore.putFlags(new ArrayList<>(Arrays.asList("com.dp.autoclose", "com.example.gone")));
        // Going to Home and back rebuilds History so it reads the newly stored values.
        select(R.id.homeFragment);
        select(R.id.historyFragment);
        f = (HistoryFragment) shown();
        assertEquals("120", f.binding.clearedMb.getText().toString());
        assertEquals("Closed apps: (2)", f.binding.closedCounter.getText().toString());
        RecyclerView rv = f.binding.recyclerView;
        // A measure and a layout pass make the RecyclerView bind its rows; the wait then lasts
        // until the second row's icon is set.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        waitFor(() -> ((ImageView) rv.getChildAt(1).findViewById(R.id.cleaner_app_icon)).getDrawable() != null);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            rows.append(((TextView) row.findViewById(R.id.cleaner_app_label)).getText()).append('|')
                    .append(((TextView) row.findViewById(R.id.cleaner_app_package)).getText()).append(';');
        }
        assertTrue(rows.toString(), rows.toString().contains("Auto Close|com.dp.autoclose;"));
        assertTrue(rows.toString(), rows.toString().contains("---|com.example.gone;"));
    }

    @Test
    public void moreEntriesOpenTheirScreens() {
        mainHome();
        select(R.id.moreFragment);
        View v = shown().getView();
        // ids and roots line up index by index: the button at position i must open SecondActivity
        // with roots[i].
        int[] ids = {R.id.btn_about, R.id.btn_premium, R.id.btn_settings, R.id.btn_support, R.id.more_btn_faq,
                R.id.more_btn_feedback, R.id.btn_otherapps};
        String[] roots = {"about", "premium", "settings", "support", "faq", "feedback", "other_apps"};
        for (int i = 0; i < ids.length; i++) {
            click(v, ids[i]);
            assertRoot(next(), roots[i]);
        }
        click(v, R.id.btn_rate_app);
        assertStore(next(), "com.dp.autoclose");
        // Both rate and update open the app's own store page.
        click(v, R.id.btn_update);
        assertStore(next(), "com.dp.autoclose");
        // The banner container must end up with exactly one child for a non-premium user.
        waitFor(() -> ((ViewGroup) v.findViewById(R.id.more_banner)).getChildCount() == 1); // banner stand-in

        // For a premium user the premium entry is hidden and no banner holder is created.
        mainHome("is_premium");
        select(R.id.moreFragment);
        assertEquals(View.GONE, shown().getView().findViewById(R.id.btn_premium).getVisibility());
        assertNull(((MoreFragment) shown()).bannerHolder);
    }

    private int attr(int id) {
        TypedValue v = new TypedValue();
        // Resolves a theme color attribute of the current activity to its color value, which the
        // toolbar and status bar are compared against.
        ctl.get().getTheme().resolveAttribute(id, v, true);
        return v.data;
    }

    private void assertBar(int icon, int colorAttr) {
        MainActivity a = ctl.get();
        // Each screen's toolbar navigation icon, toolbar background color and status bar color are
        // checked together.
        assertEquals(icon, shadowOf(a.binding.toolbar.getNavigationIcon()).getCreatedFromResId());
        assertEquals(attr(colorAttr), ((ColorDrawable) a.binding.toolbar.getBackground()).getColor());
        assertEquals(attr(colorAttr), a.getWindow().getStatusBarColor());
    }

    @Test
    public void bottomNavigationMovesAndStylesToolbar() {
        mainHome();
        // Home uses the card background color while History and More use the plain background
        // color.
        assertBar(R.drawable.ic_nav_home, R.attr.attr_card_background);
        select(R.id.historyFragment);
        assertTrue(shown() instanceof HistoryFragment);
        assertBar(R.drawable.ic_nav_history, R.attr.attr_background);
        select(R.id.moreFragment);
        assertTrue(shown() instanceof MoreFragment);
        assertBar(R.drawable.ic_nav_more, R.attr.attr_background);
        select(R.id.homeFragment);
        assertTrue(shown() instanceof HomeFragment);
        assertBar(R.drawable.ic_nav_home, R.attr.attr_card_background);
    }

    // turn_on_usage_permission, at launch (widget) and to the running activity
    @Test
    public void usagePermissionActionShowsUsageDialog() {
        // An activity created with this action shows the usage permission dialog straight away,
        // with the usage message.
        Intent i = new Intent(app, MainActivity.class).setAction("turn_on_usage_permission");
        ctl = Robolectric.buildActivity(MainActivity.class, i).setup();
        idle();
        assertEquals(app.getString(R.string.permission_app_usage_msg),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        press(BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, next().getAction());
        // Allow opens the usage access settings and closes the dialog.
        assertFalse(dialog().isShowing());
        // The same action delivered to the running activity through onNewIntent shows the dialog
        // again.
        ctl.newIntent(i);
        idle();
        assertTrue(dialog().isShowing());
    }

    // SecondActivity.openPremium after a purchase
    @Test
    public void applyPremiumBringsMainBackWithoutAds() {
        HomeFragment h = home();
        // Before the purchase a non-premium Home has an ad loader.
        assertNotNull(h.adLoader);
        PrefsStore.putBoolean("is_premium", true);
        SecondActivity s = Robolectric.buildActivity(SecondActivity.class,
                new Intent(app, SecondActivity.class).putExtra("root", "premium")).setup().get();
        // openPremium finishes SecondActivity and starts MainActivity with the apply_premium
        // action.
        s.openPremium();
        assertTrue(s.isFinishing());
        Intent i = next();
        assertEquals("apply_premium", i.getAction());
        // Delivering that intent rebuilds Home, and the new fragment is premium: no ad loader and
        // an empty native container.
        ctl.newIntent(i);
        idle();
        HomeFragment again = (HomeFragment) shown();
        assertNotSame(h, again);
        assertNull(again.adLoader);
        assertEquals(0, again.binding.homeNative.getChildCount());
    }

    // the trial-ended dialog, once per button
    @Test
    public void trialEndedDialogButtons() {
        // One fresh activity per button: a trial started seven hours ago has ended, so the dialog
        // opens at each start.
        for (int b : new int[] {BUTTON_POSITIVE, BUTTON_NEUTRAL, BUTTON_NEGATIVE}) {
            // The start time is written again each round because ending the trial changes stored
            // state.
            PrefsStore.putLong("temp_premium_time", now - 7 * HOUR);
            MainActivity a = mainHome("temp_premium");
            assertTrue(dialog().isShowing());
            assertFalse(PrefsStore.getBoolean("alert", true)); // shown once
            press(b);
            if (b == BUTTON_POSITIVE) assertRoot(next(), "premium");
            if (b == BUTTON_NEUTRAL) assertStore(next(), "com.dp.autoclose");
            // Only the negative button closes the activity; positive opens the premium screen and
            // neutral the store page.
            assertEquals(b == BUTTON_NEGATIVE, a.isFinishing());
        }
    }

    // theme refresh after a settings change
    @Test
    public void settingsChangeReappliesTheme() {
        MainActivity a = mainHome();
        // With no stored color the theme is the light green one.
        assertEquals(R.style.Theme_Light_GREEN, (int) shadowOf(a).callGetThemeResId());
        PrefsStore.putInt("color", 1);
        // A stored color alone does not recreate the activity on resume; the same instance stays.
        ctl.pause().resume();
        assertSame(a, ctl.get());
        // With needsFullRefresh set, resume recreates the activity with the new color, and the
        // flag is cleared afterwards.
        App.needsFullRefresh = true;
        ctl.pause().resume();
        idle();
        assertFalse(App.needsFullRefresh);
        assertNotSame(a, ctl.get());
        assertEquals(R.style.Theme_Light_ORANGE, (int) shadowOf(ctl.get()).callGetThemeResId());
    }

    // ads set-up (stand-in) only for non-premium users
    @Test
    public void adsSetUpForNonPremiumOnly() {
        mainHome();
        // The flag on g0_2.a() must become true for a non-premium start; it is then reset so the
        // premium start can be checked.
        waitFor(() -> g0_2.a().d);
        g0_2.a().d = false;
        mainHome("is_premium");
        assertFalse(g0_2.a().d);
    }

    // Rules
    @Test
    public void memoryTextAndPercent() {
        // Premium skips the ad set-up, so each resume below only reloads Home's figures.
        home("is_premium");
        // Values in MB, total then free. 5800/2300 uses 3500 MB: 3500/1024 is about 3.42 GB of
        // 5800/1024, about 5.66 GB, and 3500/5800 is about 60.3 percent, shown as 60. 4096/1096
        // uses 3000 MB, about 2.93 GB, and 3000/4096 is about 73.2 percent, shown as 73.
        long[][] cases = {{4096, 1024}, {5800, 2300}, {4096, 1096}};
        String[] texts = {"Used 3GB/4GB", "Used 3.42GB/5.66GB", "Used 2.93GB/4GB"};
        int[] percents = {75, 60, 73};
        for (int i = 0; i < cases.length; i++) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            // Shifting left by 20 turns MB into bytes.
            mi.totalMem = cases[i][0] << 20;
            mi.availMem = cases[i][1] << 20;
            shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(mi);
            // Pause and resume make Home read the new memory info.
            ctl.pause().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            HomeFragment h = (HomeFragment) shown();
            assertEquals(texts[i], h.binding.ramDetails.getText().toString());
            assertEquals(percents[i], h.binding.homePb.getProgress());
        }
    }

    @Test
    public void recentAppsAreLaunchableRunningAndNotExcluded() {
        // A null context gives an empty list.
        assertTrue(AppInfoHelper.getRecentApps(null).isEmpty());
        String l = Intent.CATEGORY_LAUNCHER;
        // Four launchable packages; com.a.old is used three hours ago, the others one hour ago.
        for (String p : new String[] {"com.a.kept", "com.a.white", "com.android.settings", "com.a.old"}) install(p, false, l);
        install("com.a.nolauncher", false);
        install("com.a.stopped", true, l);
        install("com.a.launcher", false, l, Intent.CATEGORY_HOME, Intent.CATEGORY_DEFAULT);
        // A true key under the package name in the keys preferences white-lists com.a.white, so it
        // is left out.
        app.getSharedPreferences("keys", 0).edit().putBoolean("com.a.white", true).commit();
        // Every exclusion is covered here: no launcher activity, stopped, a home-screen app, the
        // system settings app and this app itself. com.a.kept appears twice yet must be listed
        // once.
        for (String p : new String[] {"com.a.kept", "com.a.white", "com.a.nolauncher", "com.a.stopped",
                "com.a.launcher", "com.android.settings", "com.dp.autoclose", "com.a.kept"}) {
            used(p, HOUR);
        }
        used("com.a.old", 3 * HOUR);
        // Order is not part of the rule, so the result is sorted before comparing.
        assertEquals(Arrays.asList("com.a.kept", "com.a.old"), sorted(AppInfoHelper.getRecentApps(app)));
        // Only apps used since the last clean count.
        PrefsStore.putLong("clean_time", now - 2 * HOUR);
        assertEquals(Collections.singletonList("com.a.kept"), AppInfoHelper.getRecentApps(app));
    }

    private static ArrayList<String> sorted(ArrayList<String> list) {
        Collections.sort(list);
        return list;
    }

    @Test
    public void trialWindowOfSixHours() {
        // Without a trial flag the call returns false and does not set the alert flag.
        assertFalse(AppUtils.checkTempPremium()); // no trial: nothing changes
        assertFalse(PrefsStore.getBoolean("alert", false));

        PrefsStore.putBoolean("clear_notification", true);
        PrefsStore.putBoolean("auto_start", true);
        PrefsStore.putBoolean("temp_premium", true);
        // A start just now and one 5 hours 59 minutes ago are both inside the six-hour window: the
        // trial and the premium features stay on, and no alert is set.
        for (long start : new long[] {now, now - 6 * HOUR + 60_000}) {
            PrefsStore.putLong("temp_premium_time", start);
            assertTrue(AppUtils.checkTempPremium());
            assertTrue(PrefsStore.getBoolean("temp_premium", false));
            assertTrue(PrefsStore.getBoolean("clear_notification", false));
            assertFalse(PrefsStore.getBoolean("alert", false));
        }
        // Ended, a clock set back (start in the future), or no start time: the trial is over.
        for (Long start : new Long[] {now - 6 * HOUR, now + HOUR, null}) {
            PrefsStore.putBoolean("temp_premium", true);
            PrefsStore.putBoolean("clear_notification", true);
            PrefsStore.putBoolean("auto_start", true);
            PrefsStore.putBoolean("alert", false);
            // The start time is removed straight from the settings preferences so that no value at
            // all is stored.
            if (start == null) app.getSharedPreferences("settings", 0).edit().remove("temp_premium_time").commit();
            else PrefsStore.putLong("temp_premium_time", start);
            // Ending the trial turns off temp_premium, clear_notification and auto_start, and sets
            // alert so the trial-ended dialog shows next time.
            assertFalse(AppUtils.checkTempPremium());
            assertFalse(PrefsStore.getBoolean("temp_premium", true));
            assertFalse(PrefsStore.getBoolean("clear_notification", true));
            assertFalse(PrefsStore.getBoolean("auto_start", true));
            assertTrue(PrefsStore.getBoolean("alert", false));
        }
    }

    /** Each brand's Allow opens its own screen; where one is missing the next is tried. */
    @Test
    public void autoStartBrandDispatch() {
        HomeFragment h = home("is_premium");
        // With activity checking on, starting a component that is not registered fails, so only
        // the screen added for each row can open.
        shadowOf(app).checkActivities(true); // a screen not installed can't be opened
        // Brands are matched regardless of case. A brand listed twice has two candidate screens:
        // the first row registers only the first screen, and the second row registers only the
        // second to prove the fall-back. A null row has no screen registered.
        String[][] rows = {
                {"HUAWEI", "com.huawei.systemmanager/com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
                {"huawei", "com.huawei.systemmanager/com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"},
                {"mi", "com.miui.securitycenter/com.miui.permcenter.autostart.AutoStartManagementActivity"},
                {"asus", "com.asus.mobilemanager/com.asus.mobilemanager.powersaver.PowerSaverSettings"},
                {"letv", "com.letv.android.letvsafe/com.letv.android.letvsafe.AutobootManageActivity"},
                {"oppo", "com.coloros.safecenter/com.coloros.safecenter.startupapp.StartupAppListActivity"},
                {"oppo", "com.oppo.safe/com.oppo.safe.permission.startup.StartupAppListActivity"},
                {"vivo", "com.iqoo.secure/com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"},
                {"nokia", "com.evenwell.powersaving.g3/com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity"},
                {"honor", "com.huawei.systemmanager/com.huawei.systemmanager.optimize.process.ProtectActivity"},
                {"honor", null}, // no screen at all: nothing opens, nothing breaks
                {"samsung", null}};
        for (String[] row : rows) {
            ReflectionHelpers.setStaticField(Build.class, "BRAND", row[0]);
            if (row[1] != null) {
                shadowOf(app.getPackageManager()).addActivityIfNotPresent(ComponentName.unflattenFromString(row[1]));
            }
            // The latest dialog is kept so the unlisted brand can be checked for opening no new
            // one.
            AlertDialog before = dialog();
            click(h.getView(), R.id.btn_auto_start);
            assertTrue(h.binding.swAutoStart.isChecked());
            if (row[0].equals("samsung")) {
                assertSame(before, dialog()); // a brand not listed gets no dialog
            } else {
                press(BUTTON_POSITIVE);
                Intent started = shadowOf(app).getNextStartedActivity();
                // The brand is the failure message, and the expected component is null when no
                // screen exists and nothing was started.
                assertEquals(row[0], row[1], started == null ? null : started.getComponent().flattenToString());
                if (row[1] != null) {
                    // Removing the screen keeps it from matching the next row of the same brand.
                    shadowOf(app.getPackageManager()).removeActivity(ComponentName.unflattenFromString(row[1]));
                }
            }
            // Each row starts from the switch off, so the next tap turns it on and shows the
            // dialog again.
            click(h.getView(), R.id.btn_auto_start); // off again
            assertFalse(PrefsStore.getBoolean("auto_start", true));
        }
        // Checking is turned off again so later tests can start activities that are not
        // registered.
        shadowOf(app).checkActivities(false);
    }
}
