/*
 * Dialog button handler that tries to open a vendor's auto-start settings screen, choosing the
 * vendor by mode and passing a package and activity name to AutoStartHelper.startComponent. Mode
 * 0, and any mode other than 0 or 1, tries a second screen when the first attempt throws; mode 1
 * has a single target. When every attempt throws, the exception is swallowed and the click does
 * nothing more.
 */
package utils;

import android.content.Context;
import android.content.DialogInterface;

import app.info.AutoStartHelper;

/**
 * Opens the auto-start screen of Huawei (mode 0), LeTV (mode 1) or Vivo (any other mode).
 */
public final class HuaweiListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final AutoStartHelper helper;
    public final Context context;

    public HuaweiListener(AutoStartHelper helper, Context context, int mode) {
        this.mode = mode;
        this.helper = helper;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // mode is fixed at construction and which is ignored, so every button this listener is
        // attached to opens the same screen.
        switch (mode) {
            case 0:
                // The "App launch" screen, then the older startup manager
                try {
                    helper.startComponent(context, "com.huawei.systemmanager",
                            "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity");
                } catch (Exception e) {
                    // Reached only when the first start throws; an exception from this fallback is
                    // dropped as well.
                    try {
                        helper.startComponent(context, "com.huawei.systemmanager",
                                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                    } catch (Exception ignored) {
                    }
                }
                break;
            case 1:
                try {
                    helper.startComponent(context, "com.letv.android.letvsafe",
                            "com.letv.android.letvsafe.AutobootManageActivity");
                } catch (Exception ignored) {
                }
                break;
            default:
                try {
                    helper.startComponent(context, "com.vivo.permissionmanager",
                            "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
                } catch (Exception e) {
                    try {
                        helper.startComponent(context, "com.iqoo.secure",
                                "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");
                    } catch (Exception ignored) {
                    }
                }
                break;
        }
    }
}
