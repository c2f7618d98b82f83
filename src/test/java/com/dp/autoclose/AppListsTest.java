/*
 * Robolectric tests of the running-apps and whitelist screens. Each test installs fake launchable
 * apps in the shadow package manager and starts the activity with a "root" extra and, for running
 * apps, a "packs" list. It then polls and idles the main looper until the background loaders have
 * filled the list, and checks row labels, the "Apps: n" counter, view visibility and the
 * whitelist, which is the key set of PrefsStore.keyPrefs. The helpers share the activity in field
 * a, so launch must run before click, counter or sortBy.
 */
package com.dp.autoclose;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import actions.SortClickListener;
import app.info.PrefsStore;
import app.ui.AppInfo;
import app.ui.binding.SortSheetBinding;
import com.dp.autoclose.activities.SecondActivity;
import com.dp.autoclose.fragments.WhiteListFragment;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Running apps and the whitelist, started as HomeFragment starts SecondActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppListsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private SecondActivity a;

    /** A launchable app with a label, first install time and an apk of the given size. */
    private void install(String pkg, String label, long installed, int size) throws Exception {
        // The label is set as nonLocalizedLabel so it is read without resources, and sourceDir
        // points to a temp file of size zero bytes, which gives size sorting a real file length.
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.firstInstallTime = installed;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        p.applicationInfo.nonLocalizedLabel = label;
        File apk = File.createTempFile("apk", null);
        apk.deleteOnExit();
        Files.write(apk.toPath(), new byte[size]);
        p.applicationInfo.sourceDir = apk.getPath();
        var pm = shadowOf(app.getPackageManager());
        pm.installPackage(p);
        // A MAIN/LAUNCHER filter on an activity makes the package show up in queries for
        // launchable apps.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, f);
    }

    /**
     * The three orders differ, which the sort tests depend on: by name, ignoring case, Alpha beta
     * Gamma; by size (30, 20, 10) Alpha Gamma beta; by install time (3, 2, 1) Gamma beta Alpha.
     */
    private void installThree() throws Exception {
        install("com.b", "beta", 2, 10);
        install("com.a", "Alpha", 1, 30);
        install("com.c", "Gamma", 3, 20);
    }

    private RecyclerView launch(String root, int list, int rows, String... packs) throws Exception {
        Intent i = new Intent(app, SecondActivity.class).putExtra("root", root);
        // The packs extra is added only when packages are given, since the whitelist screen reads
        // its apps from keyPrefs instead.
        if (packs.length > 0) i.putStringArrayListExtra("packs", new ArrayList<>(Arrays.asList(packs)));
        a = Robolectric.buildActivity(SecondActivity.class, i).setup().get();
        RecyclerView r = a.findViewById(list);
        // If the row count is never reached, until gives up after about 3 s and the caller's
        // assertions fail instead.
        until(() -> r.getChildCount() == rows);
        return r;
    }

    /** Lets the app's background loaders finish and their posts run, for at most 3 s. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // 300 rounds of 10 ms make the 3 s limit: each sleep gives background threads time, and
        // each idle runs what they posted to the main thread; the last idle runs posts that
        // arrived after the final check.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        idle();
    }

    private static void idle() {
        // Runs every task queued on the paused main looper; without it, posted results never reach
        // the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads only the attached child rows, so it sees just the rows that were laid out, joined by
     * single spaces.
     */
    private static String labels(RecyclerView r, int id) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < r.getChildCount(); i++)
            s.append(((TextView) r.getChildAt(i).findViewById(id)).getText()).append(' ');
        return s.toString().trim();
    }

    private static void tap(RecyclerView r, int... rows) {
        for (int row : rows) {
            // findViewHolderForAdapterPosition returns null for a row that is not bound, so only
            // positions that were laid out can be tapped; each tap is idled so that its effects
            // land before the next one.
            r.findViewHolderForAdapterPosition(row).itemView.performClick();
            idle();
        }
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private String counter() {
        return ((TextView) a.findViewById(R.id.batch_counter)).getText().toString();
    }

    private static Set<String> whiteList() {
        // A TreeSet makes the comparison independent of storage order; only the keys count, not
        // the stored values.
        return new TreeSet<>(PrefsStore.keyPrefs.getAll().keySet());
    }

    private static void white(String... pkgs) {
        // commit writes synchronously, so the entries exist before the activity reads them.
        for (String p : pkgs) PrefsStore.keyPrefs.edit().putBoolean(p, true).commit();
    }

    private void sortBy(int option) {
        shadowOf(a).clickMenuItem(R.id.mn_sort);
        // The sort sheet is taken to be the newest dialog; the option is checked and Done applies
        // it.
        Dialog d = ShadowDialog.getLatestDialog();
        ((CompoundButton) d.findViewById(option)).setChecked(true);
        d.findViewById(R.id.sheet_done).performClick();
        idle();
    }

    /**
     * The list keeps the packs order (com.b, com.a, com.c gives beta Alpha Gamma), and gone.app is
     * dropped, leaving 3 rows. Tapping rows 2 and 0 selects Gamma and beta, so the counter reads
     * 2; adding them stores com.b and com.c and leaves only Alpha.
     */
    @Test
    public void runningAppsListsSelectsAndAddsSelectedToWhitelist() throws Exception {
        installThree();
        // a package that is not installed any more is left out
        RecyclerView r = launch("running_apps", R.id.recycler_view, 3, "com.b", "com.a", "com.c", "gone.app");
        assertEquals("beta Alpha Gamma", labels(r, R.id.app_label));
        tap(r, 2, 0);
        assertEquals("Apps: 2", counter());
        assertEquals(View.VISIBLE, a.findViewById(R.id.batch_layout).getVisibility());
        assertEquals(View.VISIBLE, r.getChildAt(2).findViewById(R.id.apps_checked).getVisibility());
        click(R.id.btn_batch_add);
        assertEquals(new TreeSet<>(Arrays.asList("com.b", "com.c")), whiteList());
        assertEquals("Alpha", labels(r, R.id.app_label));
        assertEquals(View.GONE, a.findViewById(R.id.batch_layout).getVisibility());
        // positions stay valid after the removal
        tap(r, 0);
        assertEquals("Apps: 1", counter());
    }

    @Test
    public void runningAppsSortSheetReordersAndBackClearsSelectionFirst() throws Exception {
        installThree();
        RecyclerView r = launch("running_apps", R.id.recycler_view, 3, "com.b", "com.a", "com.c");
        sortBy(R.id.name);
        assertEquals("Alpha beta Gamma", labels(r, R.id.app_label));
        sortBy(R.id.app_size);
        assertEquals("Alpha Gamma beta", labels(r, R.id.app_label));
        // the sheet opens on the mode in use
        shadowOf(a).clickMenuItem(R.id.mn_sort);
        // Reopening the sheet must show the size option checked, because it was the last one
        // chosen.
        assertTrue(((CompoundButton) ShadowDialog.getLatestDialog().findViewById(R.id.app_size)).isChecked());
        ShadowDialog.getLatestDialog().dismiss();
        // the sheet's binding hands out its root view
        assertTrue(SortSheetBinding.inflate(LayoutInflater.from(a)).getRoot() instanceof LinearLayout);
        sortBy(R.id.install_date);
        assertEquals("Gamma beta Alpha", labels(r, R.id.app_label));
        tap(r, 1);
        // The first back only clears the selection, hiding the batch layout and the row's check
        // mark; only the second back finishes.
        a.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertFalse(a.isFinishing());
        assertEquals(View.GONE, a.findViewById(R.id.batch_layout).getVisibility());
        assertEquals(View.GONE, r.getChildAt(1).findViewById(R.id.apps_checked).getVisibility());
        a.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void runningAppsWithNothingInstalledShowsEmptyViewAndStillSorts() throws Exception {
        // gone.app is not installed, so the list gets no rows; sorting an empty list must leave it
        // empty without failing.
        RecyclerView r = launch("running_apps", R.id.recycler_view, 0, "gone.app");
        until(() -> a.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_view).getVisibility());
        sortBy(R.id.name);
        assertEquals(0, r.getChildCount());
    }

    @Test
    public void sortPutsAppsThePackageManagerCannotFindLastBySizeAndDate() throws Exception {
        installThree();
        ArrayList<AppInfo> apps = new ArrayList<>();
        for (String p : new String[] {"gone.app", "com.a", "com.c"}) {
            AppInfo info = new AppInfo();
            info.packageName = p;
            info.label = p.equals("gone.app") ? null : p;
            apps.add(info);
        }
        // gone.app has no package info: by size (com.a 30 before com.c 20) and by date (com.c 3
        // before com.a 1) it must land last, at index 2; by name its null label must sort first.
        SortClickListener.sort(apps, SortClickListener.SORT_SIZE, app.getPackageManager());
        assertEquals("com.a", apps.get(0).packageName);
        assertEquals("gone.app", apps.get(2).packageName);
        SortClickListener.sort(apps, SortClickListener.SORT_INSTALL_DATE, app.getPackageManager());
        assertEquals("com.c", apps.get(0).packageName);
        assertEquals("gone.app", apps.get(2).packageName);
        // a missing label sorts first by name
        SortClickListener.sort(apps, SortClickListener.SORT_NAME, app.getPackageManager());
        assertEquals("gone.app", apps.get(0).packageName);
    }

    @Test
    public void whiteListShowsStoredAppsAndRemovesSelected() throws Exception {
        installThree();
        // gone.app is stored but not installed, so 3 rows show, yet it stays in the whitelist
        // through every removal below.
        white("com.b", "com.a", "com.c", "gone.app");
        RecyclerView r = launch("white_list", R.id.safe_list_recycler_view, 3);
        assertEquals("Alpha beta Gamma", labels(r, R.id.app_label));
        assertEquals(View.GONE, a.findViewById(R.id.empty_view).getVisibility());
        sortBy(R.id.install_date);
        assertEquals("Gamma beta Alpha", labels(r, R.id.app_label));
        // selected, selected, selected and unselected again
        tap(r, 2, 0, 1, 1);
        assertEquals("Apps: 2", counter());
        click(R.id.btn_batch_remove);
        assertEquals("beta", labels(r, R.id.app_label));
        assertEquals(new TreeSet<>(Arrays.asList("com.b", "gone.app")), whiteList());
        // Removing the last row shows the empty view, while gone.app is still stored.
        tap(r, 0);
        click(R.id.btn_batch_remove);
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_view).getVisibility());
        assertEquals(new TreeSet<>(Arrays.asList("gone.app")), whiteList());
    }

    @Test
    public void whiteListAddDialogStoresTheCheckedAppsAndRefreshes() throws Exception {
        installThree();
        white("com.c");
        RecyclerView r = launch("white_list", R.id.safe_list_recycler_view, 1);
        click(R.id.btn_add);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView dl = d.findViewById(R.id.dialogRecyclerView);
        until(() -> dl.getChildCount() == 2);
        // neither the whitelisted app nor this app itself is offered
        assertEquals("Alpha beta", labels(dl, R.id.label));
        tap(dl, 0, 1, 0);
        assertFalse(((CompoundButton) dl.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> r.getChildCount() == 2);
        assertEquals("beta Gamma", labels(r, R.id.app_label));
        assertEquals(new TreeSet<>(Arrays.asList("com.b", "com.c")), whiteList());
    }

    @Test
    public void whiteListCancelStopsTheLoaderAndOkBeforeLoadingStoresNothing() throws Exception {
        installThree();
        launch("white_list", R.id.safe_list_recycler_view, 0);
        // WhiteListFragment is the primary navigation fragment of the nav host in
        // secondary_container.
        WhiteListFragment w = (WhiteListFragment) a.getSupportFragmentManager()
                .findFragmentById(R.id.secondary_container).getChildFragmentManager().getPrimaryNavigationFragment();
        // Cancel comes before the loader runs: the loader waits behind a task the test holds
        CountDownLatch hold = new CountDownLatch(1);
        // The test relies on w.executor running tasks in the order they are submitted, so the
        // loader queued by the add click waits until hold is released.
        w.executor.execute(() -> { try { hold.await(); } catch (InterruptedException e) { } });
        a.findViewById(R.id.btn_add).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        hold.countDown();
        RecyclerView dl = d.findViewById(R.id.dialogRecyclerView);
        // The 300 ms sleep gives the released loader time to run; after Cancel, the dialog list
        // must still have no adapter.
        Thread.sleep(300);
        idle();
        assertNull(dl.getAdapter());
        assertFalse(d.isShowing());
        // OK tapped before the dialog's list has loaded
        CountDownLatch hold2 = new CountDownLatch(1);
        w.executor.execute(() -> { try { hold2.await(); } catch (InterruptedException e) { } });
        a.findViewById(R.id.btn_add).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        hold2.countDown();
        Thread.sleep(300);
        idle();
        // OK pressed before the list loaded must store nothing, so the whitelist stays empty and
        // the empty view stays visible.
        assertTrue(whiteList().isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_view).getVisibility());
    }
}
