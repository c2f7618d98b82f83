/*
 * Shows a list of AppInfo rows in a RecyclerView, each with its label, package name and a checked
 * look, and loads app icons off the main thread. Binding fills in the text at once and queues an
 * IconLoadTask on the adapter's single-thread executor. That task fetches the icon and, unless
 * detached is set, posts a DrawableSetter through the main-thread handler to put the icon in the
 * row. A tap on a row passes its adapter position to the listener given at construction, and
 * refreshItem rebinds one row after its checked flag changes.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.SortSheetBinding;

import com.dp.autoclose.R;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import listeners.OnItemClickListener;
import views.ViewFinder;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept, not copied, so the caller's changes show here after a notify
     * call; IconLoadTask also reads it from the worker thread.
     */
    public final ArrayList<AppInfo> apps;
    public final OnItemClickListener listener;
    /**
     * There is one worker thread, so icon loads run one at a time in the order rows were bound.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Posts work back to the main thread, where views may be touched; loaded icons reach the rows
     * through it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * IconLoadTask reads this after an icon loads; while it is true, the icon is dropped instead
     * of being posted to the row.
     */
    public boolean detached;

    public AppListAdapter(ArrayList<AppInfo> apps, OnItemClickListener listener) {
        this.apps = apps;
        this.listener = listener;
        detached = false;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the root must be a
        // ConstraintLayout for the cast below.
        var view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apps, parent, false);
        // missingId always holds the id being looked up, so the exception names the first view
        // that is missing.
        int missingId = R.id.app_label;
        var label = (TextView) ViewFinder.findChildViewById(view, R.id.app_label);
        if (label != null) {
            missingId = R.id.app_package;
            var packageLabel = (TextView) ViewFinder.findChildViewById(view, R.id.app_package);
            if (packageLabel != null) {
                missingId = R.id.apps_checked;
                var checkedIcon = (ImageView) ViewFinder.findChildViewById(view, R.id.apps_checked);
                if (checkedIcon != null) {
                    missingId = R.id.arrow;
                    var arrow = (ImageView) ViewFinder.findChildViewById(view, R.id.arrow);
                    if (arrow != null) {
                        missingId = R.id.icon_view;
                        var icon = (ImageView) ViewFinder.findChildViewById(view, R.id.icon_view);
                        if (icon != null) {
                            // All five child views were found, so the binding is built with no
                            // null views.
                            var itemAppsBinding = new SortSheetBinding(
                                    (ConstraintLayout) view,
                                    label,
                                    packageLabel,
                                    checkedIcon,
                                    arrow,
                                    icon);
                            return new AppViewHolder(itemAppsBinding, listener);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if only the arrow is missing,
        // missingId is R.id.arrow and its resource name is reported.
        String broken = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(broken);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        var appViewHolder = (AppViewHolder) holder;
        // Any exception while binding, such as an index past the end of the list, is swallowed.
        // The row then keeps whatever was set before the failure, and no icon load is queued.
        try {
            // The old drawable is cleared so a recycled row doesn't show the previous app's icon
            // until the new one arrives. The application context goes to the background task along
            // with the position.
            var context = ((ImageView) appViewHolder.binding.state).getContext().getApplicationContext();
            ((ImageView) appViewHolder.binding.state).setImageDrawable(null);
            ((TextView) appViewHolder.binding.label).setText(apps.get(position).label);
            ((TextView) appViewHolder.binding.extras).setText(apps.get(position).packageName);
            // Checked rows get the checked ripple background, show the extra image and fade the
            // icon to 18 percent opacity. Unchecked rows must reverse all three, because a
            // recycled row still carries the last row's settings.
            if (apps.get(position).checked) {
                appViewHolder.binding.getRoot().setBackgroundResource(R.drawable.ripple_checked);
                ((ImageView) appViewHolder.binding.items).setVisibility(View.VISIBLE);
                ((ImageView) appViewHolder.binding.state).setAlpha(0.18f);
            } else {
                appViewHolder.binding.getRoot().setBackgroundResource(R.drawable.ripple_normal);
                ((ImageView) appViewHolder.binding.items).setVisibility(View.GONE);
                ((ImageView) appViewHolder.binding.state).setAlpha(1f);
            }

            // Queue one icon load per bind. The task reads apps at position when it runs, not
            // now.
            executor.execute(new IconLoadTask(this, position, context, appViewHolder));
        } catch (Exception ignored) {
        }
    }

    /**
     * Rebinds the row at position, so a changed checked flag shows.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * Holds the row binding and passes taps on the whole row to the listener.
     */
    public static class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final OnItemClickListener listener;
        public final SortSheetBinding binding;

        public AppViewHolder(SortSheetBinding binding, OnItemClickListener listener) {
            super(binding.getRoot());
            this.binding = binding;
            this.listener = listener;
            // The holder listens on the row root, so a tap anywhere on the row counts.
            binding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks are ignored when getAdapterPosition() returns -1.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(getAdapterPosition());
            }
        }
    }

}
