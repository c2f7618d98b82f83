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

/**
 * Adapter for package-name strings. The label is looked up during binding, while the icon loads on
 * a single background thread.
 */
public class HistoryAdapter extends RecyclerView.Adapter {
    public final ArrayList<String> items;
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * While true, RunningAppsLoader drops finished icons instead of setting them.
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_history, viewGroup, false);
        // i2 always holds the id being looked up, so the exception names the first view that is
        // missing.
        int i2 = R.id.cleaner_app_icon;
        ImageView imageView = (ImageView) ViewFinder.findChildViewById(inflate, R.id.cleaner_app_icon);
        if (imageView != null) {
            i2 = R.id.cleaner_app_label;
            TextView textView = (TextView) ViewFinder.findChildViewById(inflate, R.id.cleaner_app_label);
            if (textView != null) {
                i2 = R.id.cleaner_app_package;
                TextView textView2 = (TextView) ViewFinder.findChildViewById(inflate, R.id.cleaner_app_package);
                if (textView2 != null) {
                    i2 = R.id.linearLayout2;
                    LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildViewById(inflate, R.id.linearLayout2);
                    if (linearLayout != null) {
                        return new HistoryViewHolder(new HistoryItemBinding((ConstraintLayout) inflate, imageView, textView, textView2, linearLayout));
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i2)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder historyViewHolder, int i) {
        var holder = (HistoryViewHolder) historyViewHolder;
        ((ImageView) holder.binding.appIcon).setImageDrawable(null);
        ((TextView) holder.binding.appPackage).setText(this.items.get(i));
        ((TextView) holder.binding.appLabel).setText(AppInfoHelper.getAppLabel(((ConstraintLayout) holder.binding.root).getContext(), this.items.get(i)));
        // Queue one icon load per bind. It reads items at position i when it runs.
        executor.execute(new HistoryIconLoader(this, holder, i));
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        public final HistoryItemBinding binding;

        public HistoryViewHolder(HistoryItemBinding historyItemBinding) {
            super((ConstraintLayout) historyItemBinding.root);
            this.binding = historyItemBinding;
        }

    }
}
