/*
 * Shows a dialog asking the user to enable auto start, and opens explicit activity components by
 * package and class name. A listener such as OemSettingsListener is given to showAutoStartDialog
 * as the positive-button action, and that listener then calls startComponent. Because
 * startComponent rethrows on failure, each caller can try a fallback screen in its own catch
 * block.
 */
package app.info;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dp.autoclose.R;

import dialogs.AlertDialogBuilder;

public class AutoStartHelper {

    public final void showAutoStartDialog(Context context, DialogInterface.OnClickListener listener, String name) {
        // A null context returns at once, and no dialog is shown.
        if (context == null) return;

        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle(R.string.permission_auto_start);
        // The name is joined with no separator, so it runs straight into "If you already…" unless
        // it ends with its own line breaks.
        String message = "Please enable auto start in settings. Otherwise, the auto start will not work.\n\n" + name +
                "If you already done it, just skip it.";
        builder
                .setMessage(message);
        builder.setPositiveButton("Allow", listener);
        builder
                .params.mCancelable = false;
        builder.setNegativeButton("Skip", null);
        builder
                .show();
    }

    public final void startComponent(Context context, String packageName, String componentName) {
        try {
            Intent intent = new Intent();
            ComponentName component = new ComponentName(packageName, componentName);
            intent.setComponent(component);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is rethrown after logging, for example ActivityNotFoundException when
            // the component is not installed. This lets the listeners' catch blocks choose the
            // next screen to try.
            throw e;
        }
    }
}
