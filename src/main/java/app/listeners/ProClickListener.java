package app.listeners;

import android.view.View;

import com.dp.autoclose.fragments.PremiumFragment;

/**
 * The premium screen's "try" menu action: does what the screen's try button does.
 */
public class ProClickListener implements View.OnClickListener {
    public final PremiumFragment fragment;

    public ProClickListener(PremiumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onClick(fragment.binding.tryButton);
    }
}
