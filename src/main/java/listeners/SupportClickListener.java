package listeners;

import android.view.View;

import app.info.AutoCloseLevels;

import com.dp.autoclose.fragments.SupportFragment;

/**
 * A support level's row: starts the purchase of the "great" level (kind 0) or the "little" level
 * (kind 1).
 */
public final class SupportClickListener implements View.OnClickListener {

    public final SupportFragment fragment;
    public final int kind;

    public SupportClickListener(SupportFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (fragment.billingManager != null) {
            String level = kind == 0 ? AutoCloseLevels.levelKeys[3] : AutoCloseLevels.levelKeys[1];
            fragment.billingManager.purchase(fragment.activity, level);
        }
    }
}
