/*
 * Drives a rewarded ad that unlocks temporary premium for TryPremiumFragment. On a successful
 * load, rewardCallback stores the ad, shows it at once if the fragment's view exists, and attaches
 * contentCallback; on failure it drops the ad, shows a toast and restores the button. Each load
 * result resets adShown, and the kind 1 MultiCallback sets it when the reward is earned. When the
 * ad is dismissed, contentCallback reads adShown: it either stores temp_premium with the current
 * time and shows a success dialog, or only restores the button.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import app.handlers.DialogActionListener;
import app.info.PrefsStore;

import dialogs.AlertDialogBuilder;

import com.dp.autoclose.R;
import com.dp.autoclose.fragments.TryPremiumFragment;
import com.dp.autoclose.fragments.AdListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.Objects;

import z2.j_2;
import z2.k_2;

public class PremiumAdHolder {

    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Context context;

    /**
     * Must be an AdListener (of TryPremiumFragment). Every callback casts it without a check.
     */
    public PremiumAdCallback owner;

    /**
     * True only once the reward is earned for the current ad; each load result sets it back to
     * false.
     */
    public boolean adShown;

    /**
     * Set by a successful load; cleared on load failure and on dismissal.
     */
    public n3.a_2 rewardedAd;

    public String adUnitId;

    public interface PremiumAdCallback {

    }

    public final n3.b_2 rewardCallback = new n3.b_2() {
        @Override
        public void a(k_2 loadAdError) {
            rewardedAd = null;
            adShown = false;

            AdListener listener = (AdListener) owner;
            // The toast uses the holder's application context, so it shows even after the fragment
            // is gone. The view updates below run only while binding exists.
            Toast.makeText(context, R.string.temp_premium_no_ads_msg, Toast.LENGTH_SHORT).show();

            if (listener.frag.binding == null) return;
            ((CircularProgressIndicator) listener.frag.binding.state).setVisibility(View.GONE);
            ((MaterialButton) listener.frag.binding.extras).setVisibility(View.VISIBLE);
        }

        @Override
        public void b(Object loadedAd) {
            rewardedAd = (n3.a_2) loadedAd;
            adShown = false;

            // Show the loaded ad right away if the fragment's view still exists
            TryPremiumFragment fragment = ((AdListener) owner).frag;
            if (fragment.binding != null) {
                PremiumAdHolder holder = fragment.unlockAd;
                Activity activity = fragment.activity;
                n3.a_2 ad = holder.rewardedAd;
                if (ad != null) {
                    ad.b(activity, new MultiCallback(holder));
                }
            }

            // Attached whether or not the ad was shown above, so the dismissal and failure
            // callbacks are in place for this ad.
            PremiumAdHolder.this.rewardedAd.a(contentCallback);
        }
    };

    public final j_2 contentCallback = new j_2() {

        @Override
        public void d() {
        }

        // Runs when the ad is dismissed. The holder drops the ad, and the result depends on
        // whether the reward was earned.
        @Override
        public void a() {
            rewardedAd = null;

            AdListener listener = (AdListener) owner;
            Objects.requireNonNull(listener);
            if (adShown) {
                // The grant is stored before the binding check, so it is kept even when the
                // fragment's view is gone; the time is in milliseconds since the epoch.
                PrefsStore.putBoolean("temp_premium", true);
                PrefsStore.putLong("temp_premium_time", System.currentTimeMillis());

                if (listener.frag.binding == null) return;
                ((CircularProgressIndicator) listener.frag.binding.state).setVisibility(View.GONE);
                ((MaterialButton) listener.frag.binding.extras).setEnabled(false);
                ((MaterialButton) listener.frag.binding.extras).setVisibility(View.GONE);

                AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(listener.frag.context);
                dialogBuilder.setTitle(R.string.premium_successful);
                dialogBuilder.setMessage(R.string.premium_purchase_msg);
                // OK runs DialogActionListener with the listener; Later has no listener.
                dialogBuilder.setPositiveButton(R.string.common_okay, new DialogActionListener(listener));
                dialogBuilder.setNegativeButton(R.string.premium_later, null);
                dialogBuilder.show();
                return;
            }

            if (listener.frag.binding == null) return;
            ((CircularProgressIndicator) listener.frag.binding.state).setVisibility(View.GONE);
            ((MaterialButton) listener.frag.binding.extras).setVisibility(View.VISIBLE);
        }

        // Runs when the ad fails to show. rewardedAd and adShown are left as they are; only the
        // toast and the view reset happen.
        @Override
        public void b(z2.a_2 adError) {
            AdListener listener = (AdListener) owner;
            Toast.makeText(context, R.string.temp_premium_failed_to_display_ads, Toast.LENGTH_SHORT).show();

            if (listener.frag.binding == null) return;
            ((CircularProgressIndicator) listener.frag.binding.state).setVisibility(View.GONE);
            ((MaterialButton) listener.frag.binding.extras).setVisibility(View.VISIBLE);
        }

    };

    public PremiumAdHolder(Context context) {
        this.context = context.getApplicationContext();
    }

}
