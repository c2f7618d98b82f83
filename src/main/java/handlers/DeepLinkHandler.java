package handlers;

import android.app.Activity;

import androidx.navigation.ui.AppBarConfiguration;

/**
 * Fallback for Up when the navigation graph has nowhere to go: finishes the host activity.
 */
public final class DeepLinkHandler implements AppBarConfiguration.OnNavigateUpListener {

    public final Activity activity;

    public DeepLinkHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigateUp() {
        activity.finish();
        return true;
    }
}
