package app.autoclose.core.listeners;

import android.view.View;

import app.info.AutoCloseLevels;

import c.b.a.a.a.c_2;
import c.b.a.a.a.g;

import com.dp.autoclose.activities.UpgradeActivity;

/**
 * The Restore button: hands the first product billing reports as owned to the activity as a
 * purchase; with none owned it does nothing.
 */
public class RestoreClickListener implements View.OnClickListener {
    public final UpgradeActivity activity;

    public RestoreClickListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        c_2 billing = activity.billingProcessor;
        for (String productId : AutoCloseLevels.levelKeys) {
            g details = billing.g(productId, billing.e);
            if (details != null) {
                activity.j(productId, details);
                return;
            }
        }
    }
}
