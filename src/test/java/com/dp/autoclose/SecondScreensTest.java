/*
 * Drives SecondActivity under Robolectric, one test per screen it hosts, picking the screen with
 * the "root" string extra and checking titles, stored preferences, theme colours, validation
 * errors and the intents it starts. Each test calls open first. open builds the activity through
 * setup, drains the main looper and stores the activity in the act field that every view helper
 * reads. Taps go through click, back and up, which each drain the looper afterwards so that
 * fragment transactions and posted work settle before the next assertion. Started intents are read
 * from the application's shadow, one per call to next, in the order they were started.
 */
package com.dp.autoclose;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import app.info.PrefsStore;
import com.dp.autoclose.activities.MainActivity;
import com.dp.autoclose.activities.SecondActivity;
import com.dp.autoclose.fragments.FAQFragment;
import com.google.android.material.textfield.TextInputLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings, about, FAQ, feedback, other apps, and SecondActivity's up/back and openPremium. */
@RunWith(RobolectricTestRunner.class)
public class SecondScreensTest {
    /**
     * Shared application; its shadow records started activities, and its package manager shadow
     * fakes the installed handlers.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by open; the helpers below read it, so they throw NullPointerException if a test
     * calls them before open.
     */
    private SecondActivity act;

    /** Starts SecondActivity as MainActivity/MoreFragment do: an intent with the "root" extra. */
    private SecondActivity open(String root) {
        // setup runs create, start, post-create, resume and visible, so the screen for root is
        // attached when this returns.
        act = Robolectric.buildActivity(SecondActivity.class,
                new Intent(app, SecondActivity.class).putExtra("root", root)).setup().get();
        // Runs the work the activity posted while starting, so views added after start-up exist
        // before any assertion.
        idle();
        return act;
    }

    private static void idle() {
        // Runs every task queued on the main looper that is due now, including tasks queued while
        // these run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T v(int id) {
        // The generic return lets callers assign to any View subtype without a cast; a wrong type
        // fails with ClassCastException at the assignment.
        return act.findViewById(id);
    }

    private String text(int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) v(id)).getText().toString();
    }

    private void click(int id) {
        // performClick calls the listener synchronously; the idle afterwards lets the navigation
        // or posted work it queued finish.
        v(id).performClick();
        idle();
    }

    private void back() {
        // Goes through the dispatcher so that registered back callbacks get the event before the
        // activity's default finish.
        act.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    private Toolbar bar() {
        return v(R.id.second_toolbar);
    }

    private String title() {
        return bar().getTitle().toString();
    }

    /** The toolbar's child of a kind: its title TextView or its up ImageButton. */
    private View barChild(Class<?> kind) {
        // Scans direct children only and returns the first match, or null when no child matches.
        for (int i = 0; i < bar().getChildCount(); i++)
            if (kind.isInstance(bar().getChildAt(i))) return bar().getChildAt(i);
        return null;
    }

    private void up() {
        // Clicks the toolbar's navigation button, as a user tapping the up arrow would.
        barChild(ImageButton.class).performClick();
        idle();
    }

    private Intent next() {
        // Returns the oldest started-activity intent not yet read, or null when none remain, so
        // each call uses one up.
        return shadowOf(app).getNextStartedActivity();
    }

    private static int bg(View view) {
        // Expects a plain colour background; any other drawable makes the cast throw.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** Makes an app that answers (action, scheme) installed, with checkActivities on. */
    private void installHandler(String action, String scheme) {
        // With checkActivities on, startActivity throws ActivityNotFoundException for an intent
        // that no registered activity resolves, so the app only finds the handlers that tests add.
        shadowOf(app).checkActivities(true);
        IntentFilter filter = new IntentFilter(action);
        filter.addDataScheme(scheme);
        // The DEFAULT category is needed because implicit activity starts only match filters that
        // declare it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The package and class come from the scheme, so each scheme gets its own fake component;
        // for example, mailto gives package x.mailto and class x.mailto.A.
        ComponentName c = new ComponentName("x." + scheme, "x." + scheme + ".A");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, filter);
    }

    /**
     * Tapping the row, not the switch, flips the stored night_mode flag and the switch, sets
     * App.needsFullRefresh, and recolours the toolbar, the general section's container and the
     * text; a second tap reverses each of these.
     */
    @Test
    public void settingsDarkModeStoresAndRethemesScreenAndToolbar() {
        open("settings");
        assertEquals("Settings", title());
        SwitchCompat sw = v(R.id.sw_dark_mode);
        assertFalse(sw.isChecked());
        click(R.id.btn_dark_mode);
        assertTrue(PrefsStore.getBoolean("night_mode", false));
        assertTrue(sw.isChecked());
        assertTrue(App.needsFullRefresh);
        assertEquals(0xFF121212, bg(bar()));
        // Reads the background of the section title's container, which is where the dark colour is
        // expected.
        assertEquals(0xFF121212, bg((View) v(R.id.title_general).getParent()));
        assertEquals(0xFFF5F5F5, ((TextView) v(R.id.textView1)).getCurrentTextColor());
        click(R.id.btn_dark_mode);
        assertFalse(PrefsStore.getBoolean("night_mode", true));
        assertFalse(sw.isChecked());
        assertEquals(0xFFF5F5F5, bg(bar()));
        assertEquals(0xFF212121, ((TextView) v(R.id.textView1)).getCurrentTextColor());
    }

    /**
     * The stored colour is the radio button's index in the group; for example, clicking child 2
     * stores 2 and tints the title 0xFFD81B60, and indices run from 4 down to 0.
     */
    @Test
    public void settingsEachColourStoresAndTintsToolbarTitle() {
        open("settings");
        RadioGroup group = v(R.id.colorGroup);
        int[] colors = {0xFF2E7D32, 0xFFE65100, 0xFFD81B60, 0xFFF9A825, 0xFF1565C0};
        for (int i = 4; i >= 0; i--) {
            // Cleared here so the assertion below proves that this click set the flag, not an
            // earlier one.
            App.needsFullRefresh = false;
            group.getChildAt(i).performClick();
            idle();
            assertEquals(i, PrefsStore.getInt("color", -1));
            assertEquals(colors[i], ((TextView) barChild(TextView.class)).getCurrentTextColor());
            assertTrue(App.needsFullRefresh);
        }
    }

    /**
     * Prefs written before open must show at creation: switch on, radio child 3 checked, dark
     * toolbar, and restoring the selection leaves the stored index unchanged.
     */
    @Test
    public void settingsOpensWithStoredChoices() {
        PrefsStore.putBoolean("night_mode", true);
        PrefsStore.putInt("color", 3);
        open("settings");
        assertTrue(((SwitchCompat) v(R.id.sw_dark_mode)).isChecked());
        RadioGroup group = v(R.id.colorGroup);
        assertEquals(group.getChildAt(3).getId(), group.getCheckedRadioButtonId());
        assertEquals(0xFF121212, bg(bar()));
        assertEquals(3, PrefsStore.getInt("color", -1));
    }

    /**
     * Without checkActivities, the first intent is started as is: the app-notification settings
     * screen carrying the package extra.
     */
    @Test
    public void settingsNotificationRowOpensAppNotificationSettings() {
        open("settings");
        click(R.id.btn_hide_notification);
        Intent i = next();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, i.getAction());
        assertEquals("com.dp.autoclose", i.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    /**
     * checkActivities makes the notification-settings intent unresolvable, so only the app-details
     * intent (same action, package: URI and NEW_TASK flag) resolves; the test expects that
     * fallback to be the intent started.
     */
    @Test
    public void settingsWithoutNotificationScreenFallsBackToAppDetails() {
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.dp.autoclose"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), new ResolveInfo());
        open("settings");
        click(R.id.btn_hide_notification);
        Intent i = next();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        assertEquals("package:com.dp.autoclose", i.getDataString());
    }

    /**
     * Checks the developer and version text, and that the privacy row starts an ACTION_VIEW intent
     * for the policy page.
     */
    @Test
    public void aboutShowsDeveloperVersionAndOpensPolicy() {
        open("about");
        assertEquals("About", title());
        assertEquals("Developer: Jordan Sample", text(R.id.about_developer_view));
        assertEquals("Version: 3.1", text(R.id.about_version_view));
        click(R.id.btn_privacy_policy);
        Intent i = next();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://policy.example/autoclose/policy", i.getDataString());
    }

    /**
     * Goes from About to Change log and back via up (the activity stays open), then to the
     * licences screen, whose rows each start a view intent, then back via system back; up on About
     * itself finishes the activity.
     */
    @Test
    public void aboutOpensChangeLogAndLicencesWithUpAndBack() {
        open("about");
        View changeLog = v(R.id.btn_changelog);
        changeLog.performClick();
        changeLog.performClick(); // a double tap opens it once
        // Idles only after both taps, so both clicks land before any navigation completes; the
        // title check shows only one screen was pushed.
        idle();
        assertEquals("Change log", title());
        up();
        assertEquals("About", title());
        assertFalse(act.isFinishing());
        click(R.id.btn_opensource);
        assertEquals("Open-source licences", title());
        click(R.id.btn_freepik);
        assertEquals("https://licenses.example/freepik", next().getDataString());
        click(R.id.btn_harmony);
        assertEquals("https://licenses.example/harmony", next().getDataString());
        back();
        assertEquals("About", title());
        up();
        assertTrue(act.isFinishing());
    }

    @Test
    public void faqShowsAndBackCloses() {
        open("faq");
        assertEquals("FAQ", title());
        // The fragment in secondary_container keeps the screens in its child manager; the primary
        // navigation fragment there is the one shown.
        Fragment faq = act.getSupportFragmentManager().findFragmentById(R.id.secondary_container)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(faq instanceof FAQFragment);
        assertTrue(faq.requireView().isShown());
        // Back on the first screen finishes the activity instead of popping a screen.
        back();
        assertTrue(act.isFinishing());
    }

    @Test
    public void feedbackRequiresSubjectThenMessage() {
        // Empty send flags only the subject; with only the message filled, the message box still
        // has no error because the subject is checked first; with the subject filled and the
        // message empty, the message gets the error; nothing is started in any of these cases.
        open("feedback");
        TextInputLayout subjectBox = v(R.id.textInputLayout), messageBox = v(R.id.textInputLayout2);
        click(R.id.mn_send);
        // String.valueOf turns a null error into "null", so the assertion fails rather than
        // throwing.
        assertEquals("Required", String.valueOf(subjectBox.getError()));
        assertNull(messageBox.getError());
        ((EditText) v(R.id.feedback_message)).setText("Works");
        click(R.id.mn_send);
        assertNull("subject is still checked first", messageBox.getError());
        ((EditText) v(R.id.feedback_message)).setText("");
        ((EditText) v(R.id.feedback_subject)).setText("Hi");
        click(R.id.mn_send);
        assertEquals("Required", String.valueOf(messageBox.getError()));
        assertNull(next());
    }

    @Test
    public void feedbackSendsMailtoWithSubjectMessageAndDeviceSummary() {
        open("feedback");
        // The device summary shown on screen is expected again in the mail body, after the message
        // and between newlines.
        String summary = text(R.id.feedback_attachments);
        assertTrue(summary, summary.startsWith("App: Auto Close\nVersion: 3.1\nModel: ")
                && summary.contains("\nOS: Android "));
        ((EditText) v(R.id.feedback_subject)).setText("Hi");
        ((EditText) v(R.id.feedback_message)).setText("Works");
        // With checkActivities on and no mailto handler, the send cannot resolve, so a toast is
        // expected instead of a started intent.
        shadowOf(app).checkActivities(true);
        click(R.id.mn_send);
        assertNull("no email app: nothing is sent", next());
        assertEquals("Sorry!, No email client found.", ShadowToast.getTextOfLatestToast());
        // Adding a SENDTO handler for mailto lets the same tap start the intent.
        installHandler(Intent.ACTION_SENDTO, "mailto");
        click(R.id.mn_send);
        Intent i = next();
        assertEquals(Intent.ACTION_SENDTO, i.getAction());
        // The data is a bare mailto: with no address; the subject and body travel as extras.
        assertEquals("mailto:", i.getDataString());
        assertEquals("Hi", i.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = i.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith("Works\n") && body.contains("\n" + summary + "\n"));
    }

    @Test
    public void otherAppsOpenTheirStorePages() {
        open("other_apps");
        assertEquals("Other apps", title());
        int[] buttons = {R.id.btn_appkiller, R.id.btn_cache_master, R.id.btn_app_driver};
        String[] packs = {"com.dp.appkiller", "com.dp.cachemaster", "com.dp.appdriver"};
        // Each button starts a market: details URI for its own package; without checkActivities,
        // these intents need no installed store app.
        for (int k = 0; k < 3; k++) {
            click(buttons[k]);
            assertEquals("market://details?id=" + packs[k], next().getDataString());
        }
    }

    @Test
    public void otherAppsWithoutStoreAppOpenWebPage() {
        // With checkActivities on and only an https handler, the market: intent cannot resolve, so
        // the test expects the web store page for the same package.
        installHandler(Intent.ACTION_VIEW, "https");
        open("other_apps");
        click(R.id.btn_cache_master);
        assertEquals("https://play.google.com/store/apps/details?id=com.dp.cachemaster", next().getDataString());
    }

    @Test
    public void unknownRootOpensSettings() {
        // An unrecognised root falls back to the settings screen, with its dark-mode row present.
        open("no_such_screen");
        assertEquals("Settings", title());
        assertNotNull(v(R.id.btn_dark_mode));
    }

    @Test
    public void openPremiumHandsOffToMainAndFinishes() {
        // openPremium is called on the activity directly, not through a view; it must start
        // MainActivity with the apply_premium action and then finish.
        open("about").openPremium();
        Intent i = next();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("apply_premium", i.getAction());
        assertTrue(act.isFinishing());
    }
}
