package com.dp.autoclose.activities;

import core.TaskStack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.j0_2;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.k_2$a;

import com.dp.autoclose.R;

import compat.CompatActivity;

import app.info.AppUtils;
import app.info.PrefsStore;

import handlers.DeepLinkHandler;

import listeners.ActivityCallbacks;
import listeners.SupportHost;
import listeners.ThemeListener;

import java.util.ArrayDeque;

import colors.ThemeColors;

import appbar.NavConfig;
import appbar.NavListener;

import views.ViewFinder;

/**
 * Hosts the secondary screens in a NavHostFragment. The "root" intent extra picks which screen
 * opens first.
 */
public class SecondActivity extends CompatActivity implements ThemeListener, SupportHost, ActivityCallbacks {

    public j0_2 binding;

    public NavController navController;

    static {
        // Runs once when the class is first loaded. If the library is not found,
        // UnsatisfiedLinkError is thrown and the class cannot be used.
        System.loadLibrary("autoclose");
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void setToolbarTextColor(int color) {
        // Re-applies the current theme style before tinting. The title and the back arrow both get
        // the same colour.
        setTheme(AppUtils.getThemeStyle());
        ((Toolbar) binding.c).setTitleTextColor(color);
        var navIcon = ((Toolbar) binding.c).getNavigationIcon();
        // Toolbar.getNavigationIcon() returns null when no icon is set, so the tint is skipped
        // then.
        if (navIcon != null) navIcon.setTint(color);
    }

    @Override
    public void applyThemeColors() {
        setTheme(AppUtils.getThemeStyle());
        var window = getWindow();
        // The night_mode preference defaults to false, so system bars use the light appearance
        // unless night mode was stored as true.
        boolean lightTheme = !PrefsStore.getBoolean("night_mode", false);
        AppUtils.setSystemBarsAppearance(window, lightTheme);
        // Colours come from theme attributes resolved against the root layout, so they follow the
        // style just applied.
        var background = ThemeColors.resolveColor((ConstraintLayout) binding.b, R.attr.attr_background);
        var bottomNavBackground = ThemeColors.resolveColor((ConstraintLayout) binding.b, R.attr.attr_bottom_nav_background);
        ((Toolbar) binding.c).setBackgroundColor(background);
        window.setNavigationBarColor(bottomNavBackground);
        window.setStatusBarColor(background);
    }

    @Override
    public void openPremium() {
        // Hands off to MainActivity with the "apply_premium" action and finishes, so Back does not
        // return to this screen.
        startActivity(new Intent(this, MainActivity.class).setAction("apply_premium"));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that the views inflated below pick it up.
        setTheme(AppUtils.getThemeStyle());
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_second, null, false);
        // missingId always holds the id of the view being looked up, so the exception at the end
        // names the first view that is absent.
        int missingId = R.id.second_toolbar;
        Toolbar secondToolbar = (Toolbar) ViewFinder.findChildView(view, R.id.second_toolbar);
        if (secondToolbar != null) {
            missingId = R.id.secondary_container;
            FragmentContainerView container = (FragmentContainerView) ViewFinder.findChildView(view, R.id.secondary_container);
            if (container != null) {
                binding = new j0_2((ConstraintLayout) view, secondToolbar, container);
                setContentView((ConstraintLayout) binding.b);
                var toolbar = (Toolbar) binding.c;
                getDelegate().setSupportActionBar(toolbar);
                // If no NavHostFragment is found, navController stays null and navigateTo and
                // navigateUp skip their navigation work.
                var fragment = (NavHostFragment) getSupportFragmentManager().H(((FragmentContainerView) binding.d).getId());
                if (fragment != null) {
                    navController = fragment.z0();
                    var intent = getIntent();
                    // A missing or unrecognised "root" value leaves the graph's own start
                    // destination in place.
                    var root = intent.getStringExtra("root");
                    if (root != null) {
                        switch (root) {
                            case "support" -> navigateTo(R.id.supportFragment, null);
                            case "premium" -> navigateTo(R.id.premiumFragment, null);
                            case "feedback" -> navigateTo(R.id.feedbackFragment, null);
                            case "other_apps" -> navigateTo(R.id.otherAppsFragment, null);
                            case "optimize" -> {
                                // "optimize" forwards "packs" as a Parcelable list, while
                                // "running_apps" forwards it as a String list. Each target
                                // fragment must read the matching type. An absent extra is stored
                                // as null.
                                Bundle packs = new Bundle();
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
                    // The listener is attached after the start destination is chosen. A
                    // DeepLinkHandler is set as the builder's fallback listener.
                    var builder = new NavConfig.Builder();
                    var deepLinkHandler = (DeepLinkHandler) (builder.fallbackListener = new DeepLinkHandler(this));
                    var navConfig = new NavConfig(builder.topLevelDestinations, null, deepLinkHandler, null);
                    navController.a(new NavListener(this, navConfig));
                    ((Toolbar) binding.c).setNavigationIcon(R.drawable.ic_toolbar_back);
                }
                return;
            }
        }
        // Reached only when a required view is missing from activity_second.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public boolean navigateUp() {
        NavController controller = navController;
        if (controller != null) {
            // i serves both as the "handled" flag and as the start index of the extras loop
            // further down.
            int i;
            navigate: {
                if (controller.e() == 1) {
                    // Only one destination is on the back stack: find the first parent that is not
                    // started from the current one and relaunch the task with it as a deep link
                    NavDestination destination = controller.d();
                    int destinationId;
                    NavGraph parent;
                    do {
                        destinationId = destination.p;
                        parent = destination.o;
                        destination = parent;
                        // Running out of parents leaves i at 0. That case counts as not handled,
                        // so the activity finishes.
                        i = 0;
                        if (destination == null) {
                            break navigate;
                        }
                    } while (parent.w == destinationId);
                    Bundle args = new Bundle();
                    Activity activity = controller.b;
                    // When this activity was opened with data, the launching intent and the
                    // arguments matched from it are forwarded, so the parent can rebuild its
                    // state.
                    if (activity != null && activity.getIntent() != null && controller.b.getIntent().getData() != null) {
                        args.putParcelable("android-support-nav:controller:deepLinkIntent", controller.b.getIntent());
                        NavDestination.DeepLinkMatch match = controller.d.l(new j0_2(controller.b.getIntent()));
                        if (match != null) {
                            args.putAll(match.n.d(match.o));
                        }
                    }
                    Context context = controller.a_5;
                    Intent intent;
                    // The task is relaunched on this same activity class when possible. Otherwise
                    // it falls back to the package's launch intent, and then to an empty intent.
                    if (context instanceof Activity) {
                        intent = new Intent(context, context.getClass());
                    } else {
                        intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        if (intent == null) {
                            intent = new Intent();
                        }
                    }
                    // NEW_TASK together with CLEAR_TASK replaces the current task with the rebuilt
                    // stack instead of stacking on top of it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    NavGraph graph = controller.f();
                    int parentId = destination.p;
                    if (graph != null) {
                        // Breadth-first search of the graph for the parent destination
                        ArrayDeque<NavDestination> deque = new ArrayDeque<>();
                        deque.add(graph);
                        NavDestination target = null;
                        // The search stops at the first destination whose id equals parentId, in
                        // breadth-first order from the root graph.
                        while (!deque.isEmpty() && target == null) {
                            NavDestination node = deque.poll();
                            if (node.p == parentId) {
                                target = node;
                                continue;
                            }
                            if (node instanceof NavGraph) {
                                NavGraph childGraph = (NavGraph) node;
                                k_2$a children = new k_2$a(childGraph);
                                while (children.hasNext()) {
                                    deque.add((NavDestination) children.next());
                                }
                            }
                        }
                        if (target == null) {
                            String name = NavDestination.getDisplayName(context, parentId);
                            throw new IllegalArgumentException("Navigation destination " + name
                                    + " cannot be found in the navigation graph " + graph);
                        }
                        intent.putExtra("android-support-nav:controller:deepLinkIds", target.f());
                    }
                    intent.putExtra("android-support-nav:controller:deepLinkExtras", args);
                    // No deep-link ids are present only when there is no graph. The message then
                    // states which step is missing.
                    if (intent.getIntArrayExtra("android-support-nav:controller:deepLinkIds") == null) {
                        if (graph == null) {
                            throw new IllegalStateException("You must call setGraph() before constructing the deep link");
                        }
                        throw new IllegalStateException("You must call setDestination() before constructing the deep link");
                    }
                    TaskStack stack = new TaskStack(context);
                    stack.addNextIntentWithParentStack(new Intent(intent));
                    // i is still 0 here, so every intent in the stack receives the deep-link
                    // intent extra.
                    for (; i < stack.intents.size(); i++) {
                        stack.intents.get(i).putExtra("android-support-nav:controller:deepLinkIntent", intent);
                    }
                    stack.startActivities();
                    Activity hostActivity = controller.b;
                    if (hostActivity != null) {
                        hostActivity.finish();
                    }
                    // Marks Up as handled, because the host activity has already been finished.
                    i = 1;
                } else {
                    i = controller.i() ? 1 : 0;
                }
            }
            if (i != 0) {
                return true;
            }
            finish();
        }
        return super.navigateUp();
    }

    /**
     * Re-sets the controller's current graph after graph.r(id), passing the bundle as arguments.
     * This does nothing while navController is null.
     */
    public final void navigateTo(int id, Bundle bundle) {
        if (navController != null) {
            var graph = navController.f();
            graph.r(id);
            if (bundle != null) {
                navController.setGraph(graph, bundle);
            } else {
                navController.setGraph(graph, null);
            }
        }
    }
}
