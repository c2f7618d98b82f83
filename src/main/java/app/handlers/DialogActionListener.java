/*
 * Handles a dialog button click by the type its constructor fixed. It opens a store page for one
 * of two package names, asks a premium listener reached through the given fragment to open
 * premium, or sets a shared flag to true. Only types 0 and 5 dismiss the dialog themselves.
 */
package app.handlers;

import android.content.DialogInterface;

import app.util.IntentUtils;

import com.dp.autoclose.activities.MainActivity;
import com.dp.autoclose.fragments.AdListener;
import com.dp.autoclose.fragments.HomeFragment;
import com.dp.autoclose.fragments.PremiumFragment;
import com.dp.autoclose.fragments.SupportFragment;
import com.dp.autoclose.fragments.TryPremiumFragment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each constructor pairs a type with one callback, and onClick casts callback by that type.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object callback;

    public DialogActionListener(MainActivity activity) {
        this.type = 0;
        this.callback = activity;
    }

    public DialogActionListener(HomeFragment fragment) {
        this.type = 1;
        this.callback = fragment;
    }

    public DialogActionListener(PremiumFragment fragment) {
        this.type = 2;
        this.callback = fragment;
    }

    public DialogActionListener(SupportFragment fragment) {
        this.type = 3;
        this.callback = fragment;
    }

    public DialogActionListener(AdListener listener) {
        this.type = 4;
        this.callback = listener;
    }

    public DialogActionListener(AtomicBoolean flag) {
        this.type = 5;
        this.callback = flag;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.callback;
                IntentUtils.openStorePage(mainActivity.getApplicationContext(), "com.dp.autoclose");
                // Dismissed only after the store page request, so the dialog stays up until
                // openStorePage returns.
                dialog.dismiss();
                break;
            case 1:
                HomeFragment homeFragment = (HomeFragment) this.callback;
                IntentUtils.openStorePage(homeFragment.context, "com.dp.appkiller");
                break;
            case 2:
                PremiumFragment premiumFragment = (PremiumFragment) this.callback;
                premiumFragment.premiumListener.openPremium();
                break;
            case 3:
                SupportFragment fragment = (SupportFragment) this.callback;
                fragment.host.openPremium();
                break;
            case 4:
                // Premium is handed on through the host of the listener's fragment.
                TryPremiumFragment tryPremiumFragment = ((AdListener) this.callback).frag;
                tryPremiumFragment.listener.openPremium();
                break;
            default:
                AtomicBoolean flag = (AtomicBoolean) this.callback;
                // The flag is set before dismiss, so code that reads it when the dialog closes
                // already sees true.
                flag.set(true);
                dialog.dismiss();
        }
    }
}
