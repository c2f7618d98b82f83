package listeners;

import android.view.View;

import app.info.AutoCloseLevels;
import app.util.IntentUtils;

import com.dp.autoclose.fragments.OpenSourceLicenseFragment;
import com.dp.autoclose.fragments.OptimizeFragment;
import com.dp.autoclose.fragments.SupportFragment;

/**
 * One click listener for three screens, picked by kind: the open-source screen's Harmony row
 * opens its licence page (0), the support screen's "good" level starts its purchase (1), and the
 * optimize screen's Done button closes the screen (2).
 */
public final class SupportLinkListener implements View.OnClickListener {

    public final int kind;
    public final Object fragment;

    public SupportLinkListener(OpenSourceLicenseFragment fragment) {
        this.kind = 0;
        this.fragment = fragment;
    }

    public SupportLinkListener(SupportFragment fragment) {
        this.kind = 1;
        this.fragment = fragment;
    }

    public SupportLinkListener(OptimizeFragment fragment) {
        this.kind = 2;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                IntentUtils.openUrl(((OpenSourceLicenseFragment) fragment).context, "https://licenses.example/harmony");
                break;
            case 1: {
                SupportFragment support = (SupportFragment) fragment;
                if (support.billingManager != null) {
                    support.billingManager.purchase(support.activity, AutoCloseLevels.levelKeys[2]);
                }
                break;
            }
            default:
                ((OptimizeFragment) fragment).finishOptimize();
        }
    }
}
