/*
 * Tests the optimize flow. SecondActivity opened with root=optimize and a packs list closes each
 * package through ActivityManager, reports the memory freed, and records the run in PrefsStore.
 * Free memory is faked through the ActivityManager shadow, and optimize changes it between start
 * and resume so the two samples differ by a chosen amount. The last test drives
 * ProgressUpdateListener directly with a ValueAnimator to check which package each progress value
 * closes.
 */
package com.dp.autoclose;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;
import app.info.PrefsStore;
import com.dp.autoclose.activities.SecondActivity;
import com.dp.autoclose.fragments.OptimizeFragment;
import java.util.ArrayList;
import java.util.Arrays;
import listeners.ProgressUpdateListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The optimize screen (SecondActivity root=optimize with the String list "packs"). */
@RunWith(RobolectricTestRunner.class)
public class OptimizeTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * One ActivityManager serves both for setting memory info and for reading the last package
     * passed to killBackgroundProcesses.
     */
    private final ActivityManager am = app.getSystemService(ActivityManager.class);

    private void availMb(long mb) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Shifting by 20 turns megabytes into bytes: 100 MB becomes 104,857,600.
        info.availMem = mb << 20;
        shadowOf(am).setMemoryInfo(info);
    }

    private static ArrayList<String> list(String... s) {
        // Makes a mutable copy, since Arrays.asList is fixed-size and putStringArrayListExtra
        // takes an ArrayList.
        return new ArrayList<>(Arrays.asList(s));
    }

    /**
     * Starts the screen as MyReceiver does; the screen samples free memory when its view is made
     * (start), and again when the animation ends (while resuming): availMb goes from before to after.
     */
    private SecondActivity optimize(long before, long after, String... packs) {
        availMb(before);
        Intent intent = new Intent(app, SecondActivity.class).putExtra("root", "optimize")
                .putStringArrayListExtra("packs", list(packs));
        // Stopping after start lets the first sample read before; the next availMb call sets the
        // value read when the animation ends.
        var c = Robolectric.buildActivity(SecondActivity.class, intent).create().start();
        availMb(after);
        return c.postCreate(null).resume().visible().get();
    }

    private static String text(SecondActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void optimizeClosesEachAppShowsClearedMemoryWritesHistoryAndDoneCloses() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.a";
        shadowOf(app.getPackageManager()).installPackage(info);
        // Seeds an earlier history entry; afterwards flagPrefs holds only this run's packages, so
        // old.app is replaced rather than kept.
        PrefsStore.putFlags(list("old.app"));
        // the last package is not installed: it gets the placeholder label and is closed all the same
        SecondActivity a = optimize(100, 142, "com.a", "not.installed");
        // 142 - 100 = 42 MB freed, shown in the title and stored as cleared_mb.
        assertEquals("42 MB Memory cleared", text(a, R.id.optimize_title));
        assertEquals(app.getString(R.string.common_done), text(a, R.id.optimize_app_name));
        // The shadow keeps only the last package killed, so seeing the uninstalled one proves the
        // loop reached it.
        assertEquals("not.installed", shadowOf(am).getBackgroundPackage());
        assertEquals(42, PrefsStore.getInt("cleared_mb", 0));
        // clean_time must be a millisecond timestamp within a minute of now.
        assertTrue(System.currentTimeMillis() - PrefsStore.getLong("clean_time", 0) < 60_000);
        // TreeSet sorts the keys so the comparison does not depend on map order.
        assertEquals(list("com.a", "not.installed"), new ArrayList<>(new java.util.TreeSet<>(PrefsStore.flagPrefs.getAll().keySet())));
        View done = a.findViewById(R.id.optimize_done);
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void lessFreeMemoryAfterTheRunShowsNothingCleared() {
        // 500 to 480 is a 20 MB drop; the stored and shown amount is 0, not -20, and the -1
        // default proves a value was written.
        SecondActivity a = optimize(500, 480, "com.a");
        assertEquals(0, PrefsStore.getInt("cleared_mb", -1));
        assertEquals("0 MB Memory cleared", text(a, R.id.optimize_title));
    }

    @Test
    public void progressClosesEveryPackageReachedOnceEvenWhenFramesAreSkipped() {
        OptimizeFragment fragment = new OptimizeFragment();
        // Animates 0 to 300, which gives 100 units to each of the three packages.
        ValueAnimator anim = ValueAnimator.ofInt(0, 300);
        anim.addUpdateListener(new ProgressUpdateListener(fragment, list("p0", "p1", "p2"), am));
        anim.setCurrentFraction(0f);
        // At fraction 0 the first package is closed and progress counts it as 1.
        assertEquals(1, fragment.progressValue);
        assertEquals("p0", shadowOf(am).getBackgroundPackage());
        // one frame straight to the end value (3 * 100) closes the rest, none past the list's end
        anim.setCurrentFraction(1f);
        assertEquals(3, fragment.progressValue);
        assertEquals("p2", shadowOf(am).getBackgroundPackage());
        // Sets a sentinel in the shadow; seeking back to the middle must close nothing again, so
        // the sentinel stays.
        am.killBackgroundProcesses("none");
        anim.setCurrentFraction(0.5f);
        assertEquals("none", shadowOf(am).getBackgroundPackage());
    }
}
