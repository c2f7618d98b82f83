/*
 * A dialog click listener that uses the fixed mode to choose which vendor auto-start or
 * power-saver screen to open through AutoStartHelper.startComponent. Every failure is caught, so a
 * missing screen makes the click do nothing visible. Mode 0 and mode 1 each try one screen. Any
 * other mode tries a protection screen first and falls back to a startup list.
 */
package app.info;

import android.content.Context;
import android.content.DialogInterface;

/**
 * OEM settings listener
 */

public final class OemSettingsListener implements DialogInterface.OnClickListener {

    /**
     * Only 0 and 1 are matched; any other value takes the default branch.
     */
    public final int mode;
    public final AutoStartHelper helper;
    public final Context context;

    public OemSettingsListener(AutoStartHelper helper, Context context, int mode) {
        this.mode = mode;
        this.helper = helper;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            // The component is fixed per mode; if it is missing, the exception is ignored and the
            // dialog action simply ends.
            case 0:
                try {
                    helper.startComponent(context, "com.evenwell.powersaving.g3",
                            "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity");
                } catch (Exception ignored) {
                }
                break;
            case 1:
                try {
                    helper.startComponent(context, "com.miui.securitycenter",
                            "com.miui.permcenter.autostart.AutoStartManagementActivity");
                } catch (Exception ignored) {
                }
                break;
            default:
                // Fall back to the startup manager when the protect screen is unavailable
                try {
                    // The second component is tried only when this first startActivity throws.
                    helper.startComponent(context, "com.huawei.systemmanager",
                            "com.huawei.systemmanager.optimize.process.ProtectActivity");
                } catch (Exception e) {
                    try {
                        helper.startComponent(context, "com.huawei.systemmanager",
                                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                    } catch (Exception ignored) {
                    }
                }
                break;
        }
    }
}
