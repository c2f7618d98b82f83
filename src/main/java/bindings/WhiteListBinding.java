/*
 * Carries the whitelist screen's views to the code that drives them: the list and its empty view,
 * a progress indicator, a RelativeLayout slot, the add button, and the batch layout with its
 * counter and remove view. Every field is final and set once, by the constructor.
 */
package bindings;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dp.autoclose.views.BatchLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Views of fragment_whitelist, found once by WhiteListFragment.
 */
public final class WhiteListBinding {
    public final ConstraintLayout root;
    public final TextView batchCounter;
    public final BatchLayout batchLayout;
    public final ExtendedFloatingActionButton addButton;
    public final TextView batchRemove;
    public final TextView emptyView;
    public final LinearProgressIndicator progressBar;
    public final RelativeLayout banner;
    public final RecyclerView recyclerView;

    /**
     * batchCounter, batchRemove and emptyView are all TextViews, so swapping them in a call still
     * compiles; callers must keep this exact order.
     */
    public WhiteListBinding(ConstraintLayout root, TextView batchCounter, BatchLayout batchLayout,
                            ExtendedFloatingActionButton addButton, TextView batchRemove,
                            ImageView clearBatch, TextView emptyView,
                            LinearProgressIndicator progressBar, RelativeLayout banner,
                            RecyclerView recyclerView) {
        this.root = root;
        this.batchCounter = batchCounter;
        this.batchLayout = batchLayout;
        this.addButton = addButton;
        this.batchRemove = batchRemove;
        this.emptyView = emptyView;
        this.progressBar = progressBar;
        this.banner = banner;
        this.recyclerView = recyclerView;
    }
}
