package app.autoclose.core.listeners;

import android.view.View;

import app.info.AutoCloseLevels;

import com.dp.autoclose.activities.UpgradeActivity;

/**
 * The Purchase button: starts the billing purchase flow for the pro product.
 */
public class PurchaseClickListener implements View.OnClickListener {
    public final UpgradeActivity activity;

    public PurchaseClickListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.billingProcessor.purchase(activity, AutoCloseLevels.levelKeys[0]);
    }
}
