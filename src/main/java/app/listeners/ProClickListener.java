package app.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import app.info.AppUtils;

import com.dp.autoclose.R;
import com.dp.autoclose.fragments.PremiumFragment;

/**
 * The premium screen's "try" menu action: opens Try premium, like the screen's try button.
 */
public class ProClickListener implements View.OnClickListener {
    public final PremiumFragment fragment;

    public ProClickListener(PremiumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AppUtils.navigateIfCurrent(NavHostFragment.findNavController(fragment), R.id.premiumFragment, R.id.action_premiumFragment_to_tryPremiumFragment, (Bundle) null);
    }
}
