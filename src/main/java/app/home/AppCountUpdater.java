package app.home;

import android.view.View;

import com.dp.autoclose.fragments.HomeFragment;

/**
 * Runs on the main thread after BackgroundTask 2 has counted the recent apps: marks them loaded and
 * shows the count in place of the progress bar.
 */
public final class AppCountUpdater implements Runnable {
    public final HomeFragment fragment;
    public final int count;

    public AppCountUpdater(HomeFragment fragment, int count) {
        this.fragment = fragment;
        this.count = count;
    }

    @Override
    public final void run() {
        fragment.appsLoaded = true;
        // The view may be gone by the time the count arrives.
        if (fragment.binding != null) {
            fragment.binding.appCounterView.setText(String.valueOf(count));
            fragment.binding.homePb.setVisibility(View.GONE);
            fragment.binding.appCounterView.setVisibility(View.VISIBLE);
        }
    }
}
