/*
 * Shows PremiumItem rows, each with an icon, a title and a message taken from the item at bind
 * time. onCreateViewHolder inflates a row and checks that its three child views exist, and
 * onBindViewHolder fills them from items.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bindings.ItemBinding;

import com.dp.autoclose.R;

import java.util.ArrayList;

import views.ViewFinder;

/**
 * Adapter for a fixed list of PremiumItem rows. Binding is synchronous, with no background
 * work.
 */
public class PremiumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept, not copied; getItemCount and binding read it directly.
     */
    public final ArrayList<PremiumItem> items;

    public PremiumAdapter(ArrayList<PremiumItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root must be a LinearLayout, because both the binding and the view holder cast it to
        // one.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_premium, parent, false);
        // missingId always holds the id being looked up, so the exception names the first view
        // that is missing.
        int missingId = R.id.icon;
        ImageView icon = (ImageView) ViewFinder.findChildViewById(view, R.id.icon);
        if (icon != null) {
            missingId = R.id.msg;
            TextView msg = (TextView) ViewFinder.findChildViewById(view, R.id.msg);
            if (msg != null) {
                missingId = R.id.title;
                TextView title = (TextView) ViewFinder.findChildViewById(view, R.id.title);
                if (title != null) {
                    ItemBinding itemPremiumBinding = new ItemBinding((LinearLayout) view, icon, msg, title);
                    return new PremiumViewHolder(itemPremiumBinding);
                }
            }
        }
        // Reached only after a null lookup; for example, a missing title reports the resource name
        // of R.id.title.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // iconRes is a drawable resource id passed to setImageResource. Every bind sets all three
        // views, so a recycled row keeps nothing from its last item.
        var premiumViewHolder = (PremiumViewHolder) holder;
        ((ImageView) premiumViewHolder.binding.firstView).setImageResource(items.get(position).iconRes);
        ((TextView) premiumViewHolder.binding.thirdView).setText(items.get(position).titleRes);
        ((TextView) premiumViewHolder.binding.secondView).setText(items.get(position).messageRes);
    }

    public static class PremiumViewHolder extends RecyclerView.ViewHolder {
        public final ItemBinding binding;

        public PremiumViewHolder(ItemBinding binding) {
            super((LinearLayout) binding.root);
            this.binding = binding;
        }

    }
}
