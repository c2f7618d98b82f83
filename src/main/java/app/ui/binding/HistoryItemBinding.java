/*
 * Holds the views an item_history row is bound through, so an adapter can set the icon, label and
 * package name without looking each view up again.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Views of one item_history row: icon, label and package name.
 */
public final class HistoryItemBinding {
    public final ConstraintLayout root;
    public final ImageView appIcon;
    public final TextView appLabel;
    public final TextView appPackage;

    /**
     * textLayout is taken but not stored, so it can't be reached through this binding.
     */
    public HistoryItemBinding(ConstraintLayout root, ImageView appIcon, TextView appLabel, TextView appPackage,
            LinearLayout textLayout) {
        this.root = root;
        this.appIcon = appIcon;
        this.appLabel = appLabel;
        this.appPackage = appPackage;
    }
}
