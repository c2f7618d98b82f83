package actions;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.dp.autoclose.activities.WhiteListActivity;
import com.dp.autoclose.fragments.TryPremiumFragment;
import com.dp.autoclose.fragments.WhiteListFragment;

import app.info.PrefsStore;
import app.ui.DeferredAction;
import app.ui.SelectableListAdapter;
import listeners.SupportHost;

/**
 * A dialog's OK button; kind tells which screen it serves: 0 the whitelist's add dialog, 1 try
 * premium's "already active" dialog, 2 the old WhiteListActivity's add dialog.
 */
public final class OkClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public OkClickListener(WhiteListFragment fragment) {
        this.kind = 0;
        this.target = fragment;
    }

    public OkClickListener(TryPremiumFragment fragment) {
        this.kind = 1;
        this.target = fragment;
    }

    public OkClickListener(WhiteListActivity activity) {
        this.kind = 2;
        this.target = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                WhiteListFragment fragment = (WhiteListFragment) target;
                // Before the dialog's list has loaded there is no selection, and nothing is stored.
                SelectableListAdapter selection = fragment.selectionAdapter;
                fragment.selectionAdapter = null;
                SharedPreferences prefs = PrefsStore.keyPrefs;
                if (selection != null && prefs != null) {
                    SharedPreferences.Editor editor = prefs.edit();
                    for (String packageName : selection.selectedPackages) {
                        editor.putBoolean(packageName, true);
                    }
                    editor.apply();
                }
                // Reloads the list from the stored whitelist.
                Context context = fragment.context;
                if (context != null) {
                    fragment.executor.execute(new DeferredAction(fragment, context.getApplicationContext()));
                }
                break;
            }
            case 1: {
                // Trial already active: OK goes on to the premium screen.
                SupportHost host = ((TryPremiumFragment) target).listener;
                if (host != null) {
                    host.openPremium();
                }
                break;
            }
            default:
                ((WhiteListActivity) target).addCheckedApps(dialog);
        }
    }
}
