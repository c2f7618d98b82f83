/*
 * Holds the three views of the main activity's layout, which MainActivity passes in after
 * inflating the layout and finding the toolbar and bottom navigation by id; every field is final.
 */
package binding;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Views of activity_main: the root, the toolbar and the bottom navigation.
 */
public final class ActivityMainBinding {
    public final ConstraintLayout root;
    public final Toolbar toolbar;
    public final BottomNavigationView bottomNav;

    public ActivityMainBinding(ConstraintLayout root, Toolbar toolbar, BottomNavigationView bottomNav) {
        this.root = root;
        this.toolbar = toolbar;
        this.bottomNav = bottomNav;
    }
}
