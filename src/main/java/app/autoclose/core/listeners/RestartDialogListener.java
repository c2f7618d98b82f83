package app.autoclose.core.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.dp.autoclose.activities.MainActivity;

/**
 * The restart dialog's Restart button: starts the app again from MainActivity in a new task and
 * closes the screen.
 */
public class RestartDialogListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public RestartDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
