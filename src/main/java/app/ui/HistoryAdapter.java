/*
 * Lists package names in a RecyclerView, showing each one with its app label and, once loaded, its
 * icon. The label is looked up on the main thread during binding. The icon lookup is queued on a
 * single-thread executor as a HistoryIconLoader. That loader posts a RunningAppsLoader through the
 * main-thread handler, which sets the icon unless detached is true.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.info.AppInfoHelper;
import app.ui.binding.HistoryItemBinding;

import com.dp.autoclose.R;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import views.ViewFinder;

public class HistoryAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list of package names. The string at each position is shown as the package text
     * and is also used for the label and icon lookups.
     */
    public final ArrayList<String> items;
    /**
     * There is one worker thread, so icons load one at a time in bind order.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Checked on the main thread before a loaded icon is set; while it is true, the result is
     * dropped.
     */
    public boolean detached;

    public HistoryAdapter(ArrayList<String> items) {
        this.items = items;
        detached = false;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the root must be a
        // ConstraintLayout for the binding cast.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
        // missingId always holds the id being looked up, so the exception names the first view
        // that is missing.
        int missingId = R.id.cleaner_app_icon;
        ImageView appIcon = (ImageView) ViewFinder.findChildViewById(root, R.id.cleaner_app_icon);
        if (appIcon != null) {
            missingId = R.id.cleaner_app_label;
            TextView appLabel = (TextView) ViewFinder.findChildViewById(root, R.id.cleaner_app_label);
            if (appLabel != null) {
                missingId = R.id.cleaner_app_package;
                TextView appPackage = (TextView) ViewFinder.findChildViewById(root, R.id.cleaner_app_package);
                if (appPackage != null) {
                    missingId = R.id.linearLayout2;
                    LinearLayout textLayout = (LinearLayout) ViewFinder.findChildViewById(root, R.id.linearLayout2);
                    if (textLayout != null) {
                        return new HistoryViewHolder(new HistoryItemBinding((ConstraintLayout) root, appIcon, appLabel, appPackage, textLayout));
                    }
                }
            }
        }
        // Reached only after a null lookup, and missingId then names that view. For example, if
        // only the text layout is missing, R.id.linearLayout2 is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        var holder = (HistoryViewHolder) viewHolder;
        // Clears a recycled row's old icon so it doesn't show while the new one loads.
        holder.binding.appIcon.setImageDrawable(null);
        holder.binding.appPackage.setText(this.items.get(position));
        // Unlike the icon, the label lookup runs on the main thread during every bind.
        holder.binding.appLabel.setText(AppInfoHelper.getAppLabel(holder.binding.root.getContext(), this.items.get(position)));
        // Queue one icon load per bind. It reads items at this position when it runs.
        executor.execute(new HistoryIconLoader(this, holder, position));
    }

    /**
     * Only holds the binding; these rows take no clicks.
     */
    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        public final HistoryItemBinding binding;

        public HistoryViewHolder(HistoryItemBinding historyItemBinding) {
            super(historyItemBinding.root);
            this.binding = historyItemBinding;
        }

    }
}
