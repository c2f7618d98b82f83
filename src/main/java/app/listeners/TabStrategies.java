package app.listeners;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Tab set-up of the premium feature pager's indicator: the tabs are plain dots (the tab
 * background draws them), so a tab gets no text or icon.
 */
public class TabStrategies implements TabLayoutMediator.TabConfigurationStrategy {

    public static final TabStrategies DEFAULT = new TabStrategies();

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
    }
}
