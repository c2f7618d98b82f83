package listeners;

import android.view.View;

import app.util.IntentUtils;

import com.dp.autoclose.fragments.OpenSourceLicenseFragment;
import com.dp.autoclose.fragments.OtherAppsFragment;

/**
 * Opens a link outside the app: the App Killer store page (other apps screen, kind 0) or the
 * Freepik licence page (open-source screen, kind 1).
 */
public final class LinkClickListener implements View.OnClickListener {

    public final int kind;
    public final Object fragment;

    public LinkClickListener(OtherAppsFragment fragment) {
        this.kind = 0;
        this.fragment = fragment;
    }

    public LinkClickListener(OpenSourceLicenseFragment fragment) {
        this.kind = 1;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            IntentUtils.openStorePage(((OtherAppsFragment) fragment).context, "com.dp.appkiller");
        } else {
            IntentUtils.openUrl(((OpenSourceLicenseFragment) fragment).context, "https://licenses.example/freepik");
        }
    }
}
