/*
 * Backs a checkable list of package names, showing each app's label and icon beside a check box.
 * Checked state lives in two collections that the adapter shares with every view holder.
 * checkedStates, keyed by position, restores the check box on each bind, and selectedPackages
 * collects the checked package names in click order. Binding sets the label at once and queues an
 * IconLoadTask on a single-thread executor, and that task posts a DeferredAction through the
 * main-thread handler to set the icon.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.info.AppInfoHelper;

import bindings.ItemBinding;

import com.dp.autoclose.R;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import views.ViewFinder;

/**
 * Adapter for displaying a selectable list of app packages.
 * <p>
 * <ul>
 *     <li>
 *         Loads the corresponding application's name and icon for each package.
 *     </li>
 *     <li>
 *         Keeps track of the packages the user has checked.
 *     </li>
 * </ul>
 */
public class SelectableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list, shared with every view holder, which reads the tapped package from it.
     */
    public final ArrayList<String> items;
    /**
     * Package names in the order they were checked; unchecking removes the first equal entry.
     */
    public final ArrayList<String> selectedPackages = new ArrayList<>();
    /**
     * Keyed by adapter position rather than package, so a state stays with its position if items
     * is reordered; a missing key reads as unchecked.
     */
    public final SparseBooleanArray checkedStates = new SparseBooleanArray();
    /**
     * There is one worker thread, so icon loads run one after another in bind order.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public SelectableListAdapter(ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root must be a ConstraintLayout for the binding cast below.
        var view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_list, parent, false);
        // missingId always holds the id being looked up, so the exception names the first view
        // that is missing.
        int missingId = R.id.checkbox;
        var checkBox = (CheckBox) ViewFinder.findChildViewById(view, R.id.checkbox);
        if (checkBox != null) {
            missingId = R.id.imageView;
            var imageView = (ImageView) ViewFinder.findChildViewById(view, R.id.imageView);
            if (imageView != null) {
                missingId = R.id.label;
                var label = (TextView) ViewFinder.findChildViewById(view, R.id.label);
                if (label != null) {
                    var itemDialogListBinding = new ItemBinding((ConstraintLayout) view,
                            checkBox,
                            imageView,
                            label);
                    // Every holder gets the adapter's own collections, so a tap updates the
                    // adapter's state directly.
                    return new SelectableViewHolder(itemDialogListBinding, checkedStates, selectedPackages, items);
                }
            }
        }
        // Reached only after a null lookup, and names that view; for example, a missing label
        // reports R.id.label.
        String broken = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(broken);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        var selectableViewHolder = (SelectableViewHolder) holder;
        // Recycled rows keep the previous row's check box, so it is restored from checkedStates,
        // where an unset position reads false. The old icon is cleared until the new one loads.
        var context = ((TextView) selectableViewHolder.binding.thirdView).getContext().getApplicationContext();
        ((ImageView) selectableViewHolder.binding.secondView).setImageDrawable(null);
        ((TextView) selectableViewHolder.binding.thirdView).setText(AppInfoHelper.getAppLabel(context, items.get(position)));
        ((CheckBox) selectableViewHolder.binding.firstView).setChecked(checkedStates.get(position, false));

        // No detached flag is checked for this adapter, so the icon is posted to the holder once
        // loaded.
        executor.execute(new IconLoadTask(this, context, position, selectableViewHolder));
    }

    public static class SelectableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ItemBinding binding;
        public final SparseBooleanArray checkedStates;
        public final ArrayList<String> selectedPackages;
        public final ArrayList<String> items;

        public SelectableViewHolder(ItemBinding binding, SparseBooleanArray checkedStates,
                                    ArrayList<String> selectedPackages, ArrayList<String> items) {
            super(binding.getRoot());
            this.binding = binding;
            this.checkedStates = checkedStates;
            this.selectedPackages = selectedPackages;
            this.items = items;
            binding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Read once and reused, so the map and the list both use the same position.
            int adapterPosition = getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {
                // The toggle follows the check box as it is shown. For example, tapping unchecked
                // row 2 checks it, stores 2 as true and appends items[2]; tapping again stores
                // false and removes that name.
                if (((CheckBox) binding.firstView).isChecked()) {
                    ((CheckBox) binding.firstView).setChecked(false);
                    checkedStates.put(adapterPosition, false);
                    selectedPackages.remove(items.get(adapterPosition));
                } else {
                    ((CheckBox) binding.firstView).setChecked(true);
                    checkedStates.put(adapterPosition, true);
                    selectedPackages.add(items.get(adapterPosition));
                }
            }
        }

    }
}
