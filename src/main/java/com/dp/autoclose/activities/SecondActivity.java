/*
 * Hosts a toolbar and a navigation host, then opens the screen chosen by the intent's "root"
 * extra. onCreate sets the theme, inflates the layout and checks that the toolbar and container
 * exist. When the container holds a NavHostFragment, it stores that fragment's NavController,
 * resets the graph's start destination through navigateTo and wires the toolbar as the action bar.
 * The other callbacks repaint the bars, close the screen or hand off to MainActivity, and up
 * navigation depends on navController having been set.
 */
package com.dp.autoclose.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.dp.autoclose.R;

import androidx.appcompat.app.AppCompatActivity;

import app.info.AppUtils;
import app.info.PrefsStore;

import handlers.DeepLinkHandler;

import listeners.ActivityCallbacks;
import listeners.SupportHost;
import listeners.ThemeListener;

import app.theme.ThemeColors;
import app.util.Triple;

import views.ViewFinder;

public class SecondActivity extends AppCompatActivity implements ThemeListener, SupportHost, ActivityCallbacks {

    /**
     * Holds the root layout in first, the toolbar in second and the fragment container in third.
     * It is set only in onCreate, once both child views are found.
     */
    public Triple binding;

    public NavController navController;

    static {
        // Loads the native library when the class is first initialized, before any instance runs.
        System.loadLibrary("autoclose");
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void setToolbarTextColor(int color) {
        // Reapplies the theme style before tinting. The title takes the given color, and so does
        // the navigation icon when one is set.
        setTheme(AppUtils.getThemeStyle());
        ((Toolbar) binding.second).setTitleTextColor(color);
        var navIcon = ((Toolbar) binding.second).getNavigationIcon();
        if (navIcon != null) navIcon.setTint(color);
    }

    @Override
    public void applyThemeColors() {
        setTheme(AppUtils.getThemeStyle());
        var window = getWindow();
        // The preference defaults to false, so with no stored value the bars are set up for a
        // light theme.
        boolean lightTheme = !PrefsStore.getBoolean("night_mode", false);
        AppUtils.setSystemBarsAppearance(window, lightTheme);
        // Both colors are resolved from theme attributes against the root layout, so they follow
        // the style applied above. The toolbar and status bar get the background color, and the
        // navigation bar gets the bottom-nav color.
        var background = ThemeColors.resolveColor((ConstraintLayout) binding.first, R.attr.attr_background);
        var bottomNavBackground = ThemeColors.resolveColor((ConstraintLayout) binding.first, R.attr.attr_bottom_nav_background);
        ((Toolbar) binding.second).setBackgroundColor(background);
        window.setNavigationBarColor(bottomNavBackground);
        window.setStatusBarColor(background);
    }

    @Override
    public void openPremium() {
        // Hands over to MainActivity with the apply_premium action, then finishes so this screen
        // is not left behind it.
        startActivity(new Intent(this, MainActivity.class).setAction("apply_premium"));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the views inflated below use it.
        setTheme(AppUtils.getThemeStyle());
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_second, null, false);
        // missingId always names the view being looked up next, so the exception at the end
        // reports the first one that is absent. For example, if the toolbar is found but the
        // container is not, it holds secondary_container.
        int missingId = R.id.second_toolbar;
        Toolbar secondToolbar = ViewFinder.findChildViewById(view, R.id.second_toolbar);
        if (secondToolbar != null) {
            missingId = R.id.secondary_container;
            FragmentContainerView container = ViewFinder.findChildViewById(view, R.id.secondary_container);
            if (container != null) {
                binding = new Triple((ConstraintLayout) view, secondToolbar, container);
                setContentView((ConstraintLayout) binding.first);
                var toolbar = (Toolbar) binding.second;
                getDelegate().setSupportActionBar(toolbar);
                // If no NavHostFragment is found, navController stays null and navigateTo and
                // onSupportNavigateUp skip their navigation work.
                var fragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(((FragmentContainerView) binding.third).getId());
                if (fragment != null) {
                    navController = fragment.getNavController();
                    // A missing or unknown root value leaves the graph on its own start
                    // destination. Each known value makes that screen the new start destination.
                    var root = getIntent().getStringExtra("root");
                    if (root != null) {
                        switch (root) {
                            case "support" -> navigateTo(R.id.supportFragment, null);
                            case "premium" -> navigateTo(R.id.premiumFragment, null);
                            case "feedback" -> navigateTo(R.id.feedbackFragment, null);
                            case "other_apps" -> navigateTo(R.id.otherAppsFragment, null);
                            case "optimize" -> {
                                Bundle packs = new Bundle();
                                // optimize forwards a parcelable list and running_apps a string
                                // list, both under the packs key, as arguments to the new start
                                // destination. A missing extra puts null in the bundle.
                                packs.putParcelableArrayList("packs", getIntent().getParcelableArrayListExtra("packs"));
                                navigateTo(R.id.optimizeFragment, packs);
                            }
                            case "faq" -> navigateTo(R.id.FAQFragment, null);
                            case "about" -> navigateTo(R.id.aboutFragment, null);
                            case "white_list" -> navigateTo(R.id.whiteListFragment, null);
                            case "running_apps" -> {
                                Bundle packs = new Bundle();
                                packs.putStringArrayList("packs", getIntent().getStringArrayListExtra("packs"));
                                navigateTo(R.id.runningAppsFragment, packs);
                            }
                            case "settings" -> navigateTo(R.id.settingsFragment, null);
                        }
                    }
                    // Built with no top-level destination ids, with DeepLinkHandler on this
                    // activity as the fallback listener for up navigation.
                    var builder = new AppBarConfiguration.Builder();
                    builder.setFallbackOnNavigateUpListener(new DeepLinkHandler(this));
                    var navConfig = builder.build();
                    NavigationUI.setupActionBarWithNavController(this, navController, navConfig);
                    ((Toolbar) binding.second).setNavigationIcon(R.drawable.ic_toolbar_back);
                }
                // Returning here skips the exception below, which is reached only when a required
                // view was not found.
                return;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController controller = navController;
        if (controller != null) {
            // With a single destination on the back stack, NavController.navigateUp() relaunches
            // the task on the parent as a deep link and finishes this activity; otherwise it pops
            // the back stack.
            if (controller.navigateUp()) {
                return true;
            }
            // Reached when navigateUp reports it could not go up. The activity finishes, and the
            // superclass result is still returned.
            finish();
        }
        return super.onSupportNavigateUp();
    }

    /**
     * Re-sets the controller's current graph with id as its start destination, passing the bundle.
     * This does nothing while navController is null.
     */
    public final void navigateTo(int id, Bundle bundle) {
        if (navController != null) {
            var graph = navController.getGraph();
            // Changing the start destination and setting the graph again replaces the back stack,
            // so the chosen id becomes its only entry.
            graph.setStartDestination(id);
            if (bundle != null) {
                navController.setGraph(graph, bundle);
            } else {
                navController.setGraph(graph, null);
            }
        }
    }
}
