/*
 * Changes the toolbar's look when navigation moves between screens. For three labels it sets the
 * up indicator icon and paints the toolbar and status bar from a theme attribute: Home uses the
 * card background, and the history and More screens use the plain background.
 */
package app.handlers;

import android.graphics.Color;
import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import app.theme.ThemeColors;
import androidx.appcompat.app.ActionBar;

import com.dp.autoclose.R;
import com.dp.autoclose.activities.MainActivity;

/**
 * Restyles the home button, toolbar and status bar after every navigation change. The destination
 * is picked by comparing exact strings against the destination's label.
 */
public final class ToolbarNavListener implements NavController.OnDestinationChangedListener {
    public final MainActivity activity;

    public ToolbarNavListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDestinationChanged(NavController navController, NavDestination destination, Bundle arguments) {
        MainActivity mainActivity = this.activity;
        ActionBar supportActionBar = mainActivity.getSupportActionBar();
        // With no action bar, or a null destination label, the bar keeps its current look.
        if (supportActionBar != null && destination.getLabel() != null) {
            // The up button is turned on for every labelled destination, even an unmatched one,
            // which keeps its previous icon and colors.
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            // contentEquals compares the label's characters, so a styled label with the same text
            // still matches; the match is case-sensitive.
            if ("Home".contentEquals(destination.getLabel())) {
                supportActionBar.setHomeAsUpIndicator(R.drawable.ic_nav_home);
                // Toolbar and status bar get the same resolved color, so they match.
                mainActivity.binding.toolbar
                        .setBackgroundColor(ThemeColors.resolveColor(mainActivity, R.attr.attr_card_background, Color.GRAY));
                mainActivity.getWindow()
                        .setStatusBarColor(ThemeColors.resolveColor(mainActivity, R.attr.attr_card_background, Color.GRAY));
            } else {
                if ("Last close history".contentEquals(destination.getLabel())) {
                    supportActionBar.setHomeAsUpIndicator(R.drawable.ic_nav_history);
                    mainActivity.binding.toolbar
                            .setBackgroundColor(ThemeColors.resolveColor(mainActivity, R.attr.attr_background, Color.GRAY));
                    mainActivity.getWindow()
                            .setStatusBarColor(ThemeColors.resolveColor(mainActivity, R.attr.attr_background, Color.GRAY));
                } else if ("More".contentEquals(destination.getLabel())) {
                    supportActionBar.setHomeAsUpIndicator(R.drawable.ic_nav_more);
                    mainActivity.binding.toolbar
                            .setBackgroundColor(ThemeColors.resolveColor(mainActivity, R.attr.attr_background, Color.GRAY));
                    mainActivity.getWindow()
                            .setStatusBarColor(ThemeColors.resolveColor(mainActivity, R.attr.attr_background, Color.GRAY));
                }
            }
        }
    }
}
