/*
 * Runs the app under Robolectric as a manual launcher driven by the start system property. The
 * first colon-separated part picks an activity, a broadcast or the service; the other parts become
 * intent extras, an action, stored boolean prefs or view clicks. start turns those parts into one
 * Intent and launches it, idles the main looper and replays the clicks in order. It then prints
 * what is visible and renders the view tree to a PNG. show walks the decor view depth first,
 * drawing backgrounds, borders and text at each view's window position, and it prints texts except
 * inside a toolbar's subtree.
 */
package com.dp.autoclose;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import app.info.PrefsStore;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start, not a test: runs the app in Robolectric. -Dstart=NAME[:key=value|:action]...
 * launches activity NAME of com.dp.autoclose.activities (default MainActivity) with extras (string,
 * boolean for true/false, a string list for a,b) and an action, with boolean prefs pref.KEY=true
 * stored first, then taps each view named by click=ID;
 * -Dstart=broadcast:ACTION sends that broadcast to the app; -Dstart=MyService[:ACTION] starts the
 * service, sends it that broadcast and prints its notification. Prints what the screen shows, the
 * open dialog, the next started activity and the latest toast; draws the view tree to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // Set before any AWT class is used, so BufferedImage and ImageIO work without a display.
        System.setProperty("java.awt.headless", "true");
        // The default runs MainActivity with no extras; for example,
        // SecondActivity:root=about:click=btn_changelog splits into three parts.
        String[] parts = System.getProperty("start", "MainActivity").split(":");
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent();
        for (int i = 1; i < parts.length; i++) {
            // The limit of 2 keeps any further '=' inside the value.
            String[] kv = parts[i].split("=", 2);
            // Clicks are replayed after launch, not put into the intent.
            if (kv[0].equals("click")) continue;
            // Checks run in this order: a part with no '=' sets the action (the last one wins),
            // then pref. keys, then comma lists, so packs=com.a,com.b gives a two-item list before
            // the true/false check is reached.
            if (kv.length < 2) intent.setAction(kv[0]);
            else if (kv[0].startsWith("pref.")) PrefsStore.putBoolean(kv[0].substring(5), Boolean.parseBoolean(kv[1]));
            else if (kv[1].contains(",")) intent.putStringArrayListExtra(kv[0], new ArrayList<>(Arrays.asList(kv[1].split(","))));
            else if (kv[1].equals("true") || kv[1].equals("false")) intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
            else intent.putExtra(kv[0], kv[1]);
        }
        Activity activity = null;
        if (parts[0].equals("broadcast")) {
            // setPackage makes the broadcast explicit to the app's own receivers.
            app.sendBroadcast(intent.setPackage(app.getPackageName()));
        } else if (parts[0].equals("MyService")) {
            // Starts the service as Home's switch does, then sends it the action (e.g. screen-off).
            Robolectric.buildService(com.dp.autoclose.workers.MyService.class).create().startCommand(0, 1);
            // Sent without a package, unlike the broadcast branch.
            if (intent.getAction() != null) app.sendBroadcast(intent);
            // Twenty rounds of a 100 ms sleep and an idle give the service's worker thread about
            // two seconds to finish and post back to the main thread.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (android.app.Notification n : shadowOf(app.getSystemService(android.app.NotificationManager.class)).getAllNotifications())
                System.out.println("Notification: " + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE));
        } else {
            // The class name comes from the first part as is, so a misspelling fails with
            // ClassNotFoundException; asSubclass rejects classes that are not activities.
            Class<? extends Activity> cls =
                    Class.forName("com.dp.autoclose.activities." + parts[0]).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get();
        }
        // Drains the work queued by the launch before clicking and printing.
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks only apply to an activity; in broadcast and service runs they are ignored.
        for (int i = 1; activity != null && i < parts.length; i++) {
            if (!parts[i].startsWith("click=")) continue;
            // getIdentifier turns the id name into its resource id, and returns 0 for an unknown
            // name.
            int id = app.getResources().getIdentifier(parts[i].substring(6), "id", app.getPackageName());
            activity.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (activity != null) {
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
            // The image is twice the view size and the graphics are scaled by 2, so drawing uses
            // view pixels while the PNG has double the resolution.
            BufferedImage image = new BufferedImage(root.getWidth() * 2, root.getHeight() * 2, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.scale(2, 2);
            g.setColor(Color.WHITE);
            // The white fill shows wherever no view background covers the window.
            g.fillRect(0, 0, root.getWidth(), root.getHeight());
            show(root, g, true);
            File png = new File("target/start.png");
            ImageIO.write(image, "png", png);
            System.out.println("Screenshot: " + png.getAbsolutePath());
        }
        // Only a dialog that is still showing is printed.
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            TextView message = dialog.findViewById(android.R.id.message);
            System.out.println("Dialog: " + (message != null ? message.getText() : ""));
            // Buttons with empty text are skipped.
            for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE})
                if (dialog.getButton(which) != null && dialog.getButton(which).getText().length() > 0)
                    System.out.println("  [button] " + dialog.getButton(which).getText());
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        // Falls back to the activity's own record when the app's shadow saw no started activity.
        if (next == null && activity != null) next = shadowOf(activity).getNextStartedActivity();
        if (next != null) System.out.println("Started: " + next + (next.getExtras() != null ? " " + next.getExtras() : ""));
        if (ShadowToast.getLatestToast() != null) System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Draws a shown view and prints its text (a toolbar's title once), then its children in tree order. */
    private static void show(View view, Graphics2D g, boolean print) {
        // A hidden or zero-size view is skipped together with its whole subtree.
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) return;
        int[] at = new int[2];
        // Window coordinates match the image, whose origin is the decor view's corner.
        view.getLocationInWindow(at);
        if (view.getBackground() instanceof ColorDrawable) {
            // The colour keeps its alpha, so translucent backgrounds blend over what was drawn
            // before them.
            g.setColor(new Color(((ColorDrawable) view.getBackground()).getColor(), true));
            g.fillRect(at[0], at[1], view.getWidth(), view.getHeight());
        }
        g.setColor(Color.LIGHT_GRAY);
        // Subtracting 1 from width and height keeps the border inside the view's bounds.
        g.drawRect(at[0], at[1], view.getWidth() - 1, view.getHeight() - 1);
        if (print && view instanceof Toolbar) {
            System.out.println("  Toolbar: " + ((Toolbar) view).getTitle());
            // Printing stays off for the toolbar's subtree, so its title TextView is not printed a
            // second time.
            print = false;
        } else if (print && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            // Switches and checkboxes are tagged on or off and other buttons [button];
            // CompoundButton is tested first because it extends Button.
            String kind = view instanceof CompoundButton
                    ? (((CompoundButton) view).isChecked() ? "[on] " : "[off] ")
                    : view instanceof Button ? "[button] " : "";
            System.out.println("  " + kind + text.getText());
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            g.setColor(new Color(text.getCurrentTextColor(), true));
            // The font size is the TextView's size in pixels; drawString's y is the baseline, so
            // adding the text size puts the text about one line below the top padding.
            g.setFont(g.getFont().deriveFont(text.getTextSize()));
            g.drawString(text.getText().toString(), at[0] + text.getPaddingLeft(),
                    at[1] + text.getPaddingTop() + (int) text.getTextSize());
        }
        if (view instanceof ViewGroup) {
            // print is passed down by value, so a toolbar turns it off only within its own branch,
            // and its siblings keep the caller's flag.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) show(((ViewGroup) view).getChildAt(i), g, print);
        }
    }
}
