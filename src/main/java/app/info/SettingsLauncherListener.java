/*
 * A dialog click listener that opens a vendor startup-manager screen through
 * AutoStartHelper.startComponent, chosen by a fixed mode. Mode 0 tries three known screens in
 * turn, each only when the one before it threw. Any other mode tries a single power-saver screen.
 * Every failure is swallowed, so the click can end without opening anything.
 */
package app.info;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Settings launcher listener
 */
public final class SettingsLauncherListener implements DialogInterface.OnClickListener {

    /**
     * 0 picks the three-step chain, and every other value picks the single fallback screen.
     */
    public final int mode;
    public final AutoStartHelper helper;
    public final Context context;

    public SettingsLauncherListener(AutoStartHelper helper, Context context, int mode) {
        this.mode = mode;
        this.helper = helper;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                // Try the known OPPO / ColorOS startup manager screens in turn
                try {
                    helper.startComponent(context, "com.coloros.safecenter",
                            "com.coloros.safecenter.permission.startup.StartupAppListActivity");
                } catch (Exception e) {
                    // This runs only after the first component failed to start. The first one that
                    // starts ends the chain.
                    try {
                        helper.startComponent(context, "com.oppo.safe",
                                "com.oppo.safe.permission.startup.StartupAppListActivity");
                    } catch (Exception e1) {
                        // This is the last option; if it also fails, the click ends with nothing
                        // opened.
                        try {
                            helper.startComponent(context, "com.coloros.safecenter",
                                    "com.coloros.safecenter.startupapp.StartupAppListActivity");
                        } catch (Exception ignored) {
                        }
                    }
                }
                break;
            default:
                // A failure here is ignored, and no alternative screen is tried.
                try {
                    helper.startComponent(context, "com.asus.mobilemanager",
                            "com.asus.mobilemanager.powersaver.PowerSaverSettings");
                } catch (Exception ignored) {
                }
                break;
        }
    }
}
