package app.handlers;

import android.content.DialogInterface;
import android.content.Intent;

import app.util.IntentUtils;

import com.dp.autoclose.activities.MainActivity;
import com.dp.autoclose.activities.SecondActivity;

/**
 * Handles a dialog button by the type fixed at construction: 0 opens usage access settings, 1
 * opens the premium screen, and any other value dismisses the dialog and dispatches Back.
 */
public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final MainActivity activity;

    public MainDialogClickListener(MainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            case 0:
                try {
                    // Starting this settings action can throw on some devices, so the catch falls
                    // back to this app's own settings page.
                    activity.startActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
                } catch (Exception e) {
                    IntentUtils.openAppSettings(activity.getApplicationContext(), "com.dp.autoclose");
                }
                break;
            case 1:
                activity.startActivity(new Intent(activity, SecondActivity.class).putExtra("root", "premium"));
                break;
            default:
                dialog.dismiss();
                activity.getOnBackPressedDispatcher().onBackPressed();
        }
    }
}
