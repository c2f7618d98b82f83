/*
 * Drives the white-list and upgrade screens under Robolectric. Each activity is started through
 * start, with an optional is_pro extra. The test then clicks views and idles the main looper so
 * that posted work runs before each assertion. The helpers share one Application: install
 * registers a launchable app in the shadow package manager, await polls a condition while
 * advancing the looper, and click idles after each tap. PrefsStore preferences and the dialog
 * tracked by ShadowDialog carry state from one step to the next within a test, so steps must run
 * in order; for example, the add dialog must be shown before its choices are read.
 */
package com.dp.autoclose;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import app.info.PrefsStore;
import app.ui.SelectableListAdapter;
import com.dp.autoclose.activities.MainActivity;
import com.dp.autoclose.activities.SecondActivity;
import com.dp.autoclose.activities.UpgradeActivity;
import com.dp.autoclose.activities.WhiteListActivity;
import com.google.android.material.tabs.TabLayout;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {
    /**
     * Robolectric's application context; the shadow package manager and the intents built here all
     * come from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the activity from an explicit intent and runs setup, which takes it through create,
     * start, postCreate, resume and visible. Passing pro as false leaves the is_pro extra absent
     * rather than set to false.
     */
    private <T extends Activity> ActivityController<T> start(Class<T> cls, boolean pro) {
        Intent intent = new Intent(app, cls);
        if (pro) intent.putExtra("is_pro", true);
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Idles the main thread until the condition holds, for at most five seconds. */
    private void await(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 50 ms of real time and then advances the looper by 50 ms, so work
        // running off the looper gets wall time and the callbacks it posts still run. The
        // condition is checked before every round and once more by the assertion.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Installs package p with label as its nonLocalizedLabel and gives it an activity named p +
     * ".Main" with a MAIN/LAUNCHER filter, so launcher queries return it; for "com.b" that
     * activity is com.b.Main.
     */
    private void install(String p, String label) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = p;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = p;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(p, p + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private void click(View v) {
        v.performClick();
        // Listeners may post work to the main looper; idling runs that work so dialogs, adapters
        // and finish calls are visible to the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void whiteListShowsStoredAppsAndAddsCheckedOnes() throws Exception {
        install("com.b", "Bravo");
        install("com.c", "Charlie");
        // Stores com.b as a key before the screen opens; com.c stays unstored and is the only app
        // expected in the add dialog.
        PrefsStore.keyPrefs.edit().putBoolean("com.b", true).commit();
        WhiteListActivity a = start(WhiteListActivity.class, true).get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The list fills asynchronously, so the test waits for the single stored app before
        // reading its label.
        await(() -> list.getChildCount() == 1);
        assertEquals("Bravo", ((TextView) list.getChildAt(0).findViewById(R.id.app_label)).getText().toString());

        click(a.findViewById(R.id.add));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView choices = dialog.findViewById(R.id.dialogRecyclerView);
        await(() -> choices.getChildCount() > 0);
        // The dialog offers installed apps that are not yet keys: com.b is already stored, which
        // leaves only com.c.
        assertEquals(List.of("com.c"), ((SelectableListAdapter) choices.getAdapter()).items);
        // Tapping the row checks it; the positive button then writes com.c as a true key and the
        // main list reloads with two rows.
        click(choices.getChildAt(0));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(PrefsStore.keyPrefs.getBoolean("com.c", false));
        await(() -> list.getChildCount() == 2);

        // Clicks every ImageButton child of the toolbar; the test expects one of them to finish
        // the activity.
        ViewGroup toolbar = a.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) click(toolbar.getChildAt(i));
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void whiteListBannerHiddenForProAndLoadedOtherwise() throws Exception {
        // With is_pro set, the banner view is hidden and no bannerAdController is created.
        WhiteListActivity pro = start(WhiteListActivity.class, true).get();
        assertEquals(View.GONE, pro.findViewById(R.id.mybanner).getVisibility());
        assertNull(pro.bannerAdController);

        ActivityController<WhiteListActivity> c = start(WhiteListActivity.class, false);
        ViewGroup banner = c.get().findViewById(R.id.bannerLayout);
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.mybanner).getVisibility());
        // A non-pro start loads one view into bannerLayout; destroying the activity must remove
        // it, leaving zero children.
        await(() -> banner.getChildCount() == 1);
        c.pause().stop().destroy();
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void whiteListOkBeforeChoicesLoadStoresNothing() throws Exception {
        // Taps add and confirms at once by calling addCheckedApps with the dialog, before the
        // choices have loaded; with nothing checked, no key may be stored.
        WhiteListActivity a = start(WhiteListActivity.class, true).get();
        click(a.findViewById(R.id.add));
        a.addCheckedApps(ShadowDialog.getLatestDialog());
        assertTrue(PrefsStore.getKeys().isEmpty());
    }

    @Test
    public void upgradeShowsPagerAndPurchaseThatEndsUnpaid() {
        UpgradeActivity a = start(UpgradeActivity.class, false).get();
        // The pager's three pages and the tab indicator's three tabs must match.
        assertEquals(3, ((ViewPager2) a.findViewById(R.id.viewPager)).getAdapter().getItemCount());
        assertEquals(3, ((TabLayout) a.findViewById(R.id.tab_indicator)).getTabCount());
        assertEquals(View.VISIBLE, a.purchaseButton.getVisibility());
        assertEquals("Purchase", text(a, R.id.btn_purchase));
        // With no owned product, the button reads Purchase; tapping it leaves is_pro false and
        // shows no dialog.
        click(a.purchaseButton);
        assertFalse(PrefsStore.getBoolean("is_pro", false));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void upgradeRestoresOwnedProductAndRestarts() {
        UpgradeActivity a = start(UpgradeActivity.class, false).get();
        // Registers auto_close_good as owned, after which the button label must read Restore
        // purchase.
        a.billingProcessor.addOwnedProduct("auto_close_good");
        a.billingProcessor.e();
        assertEquals("Restore purchase", text(a, R.id.btn_purchase));
        // Restoring sets is_pro and shows a confirmation; its positive button starts MainActivity
        // with FLAG_ACTIVITY_CLEAR_TASK and finishes this screen.
        click(a.purchaseButton);
        assertTrue(PrefsStore.getBoolean("is_pro", false));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void upgradePurchaseStoresProAndButtonsDoWhatTheyName() {
        ActivityController<UpgradeActivity> c = start(UpgradeActivity.class, false);
        UpgradeActivity a = c.get();
        // A delivered auto_close_pro purchase stores is_pro and opens a dialog; the negative
        // button only dismisses it and leaves the activity running.
        a.billingProcessor.deliverPurchase("auto_close_pro");
        assertTrue(PrefsStore.getBoolean("is_pro", false));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing());

        // Both try-pro buttons open SecondActivity with root=premium; the two started intents are
        // read back in order.
        click(a.findViewById(R.id.btn_try_pro));
        click(a.findViewById(R.id.btn_try_pro_2));
        for (int i = 0; i < 2; i++) {
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(SecondActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("premium", next.getStringExtra("root"));
        }
        // The back button finishes the screen; the billing processor is checked again after
        // destroy.
        click(a.findViewById(R.id.btn_back));
        assertTrue(a.isFinishing());
        c.destroy();
        assertFalse(a.billingProcessor.j());
    }
}
