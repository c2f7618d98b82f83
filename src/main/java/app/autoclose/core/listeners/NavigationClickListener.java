package app.autoclose.core.listeners;

import android.view.View;

import com.dp.autoclose.activities.WhiteListActivity;

/**
 * The toolbar's back arrow: closes the whitelist screen as Back does.
 */
public class NavigationClickListener implements View.OnClickListener {
    public final WhiteListActivity activity;

    public NavigationClickListener(WhiteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
