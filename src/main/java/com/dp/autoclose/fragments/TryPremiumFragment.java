/*
 * Shows a screen with a single button that starts a rewarded ad through PremiumAdHolder, unless
 * the "temp_premium" preference is already true. onAttach stores the host, which must implement
 * SupportHost, and onCreateView checks that each required view exists, wraps them in a binding,
 * and creates the ad holder with this fragment's AdListener as its owner. A click on the button
 * hides it, shows the progress indicator and runs a TaskRunnable for the holder on a one-shot
 * background thread. If no holder was created, the click opens an alert dialog instead.
 * onDestroyView releases the holder's rewarded ad and the binding, and onDetach drops the host
 * references.
 */
package com.dp.autoclose.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ads.PremiumAdHolder;
import app.ads.TaskRunnable;
import app.info.PrefsStore;
import app.ui.binding.SortSheetBinding;

import com.dp.autoclose.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import actions.OkClickListener;

import listeners.SupportHost;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import dialogs.AlertDialogBuilder;

import views.ViewFinder;

public class TryPremiumFragment extends Fragment implements View.OnClickListener {

    /**
     * Built once per fragment instance, so every holder created in onCreateView shares this same
     * owner.
     */
    public final PremiumAdHolder.PremiumAdCallback adListener = new AdListener(this);

    public Context context;
    public SupportHost listener;
    public Activity activity;
    public SortSheetBinding binding;
    public PremiumAdHolder unlockAd;

    /**
     * The host must implement SupportHost or the cast below throws ClassCastException, while
     * activity stays null for a non-Activity context.
     */
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Host is the activity using this fragment
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        this.listener = (SupportHost) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_try_premium,
                container, false);
        // missingId always holds the ID being looked up, so if btn_watch exists but imageView16
        // does not, the exception below names imageView16.
        int missingId = R.id.btn_watch;
        MaterialButton watchButton = (MaterialButton) ViewFinder.findChildViewById(view, R.id.btn_watch);
        if (watchButton != null) {
            missingId = R.id.imageView16;
            ImageView topImage = (ImageView) ViewFinder.findChildViewById(view, R.id.imageView16);
            if (topImage != null) {
                missingId = R.id.imageView18;
                ImageView bottomImage = (ImageView) ViewFinder.findChildViewById(view, R.id.imageView18);
                if (bottomImage != null) {
                    missingId = R.id.textView15;
                    TextView titleText = (TextView) ViewFinder.findChildViewById(view, R.id.textView15);
                    if (titleText != null) {
                        missingId = R.id.tryProPb;
                        CircularProgressIndicator progress = (CircularProgressIndicator) ViewFinder.findChildViewById(view,
                                R.id.tryProPb);
                        if (progress != null) {
                            // The code below reads the watch button back as extras, the progress
                            // indicator as state and the root ScrollView as target.
                            binding = new SortSheetBinding((ScrollView) view, watchButton, topImage, bottomImage,
                                    titleText, progress);

                            ((MaterialButton) binding.extras).setOnClickListener(this);

                            // When the preference is true no holder is made here, and onClick then
                            // takes its dialog branch.
                            if (!PrefsStore.getBoolean("temp_premium", false)) {
                                PremiumAdHolder unlockAd = new PremiumAdHolder(context);
                                // getUnitId is native, so the unit ID comes from outside the Java
                                // code.
                                unlockAd.adUnitId = getUnitId();
                                unlockAd.owner = adListener;
                                this.unlockAd = unlockAd;
                            }

                            return (ScrollView) binding.target;
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Passes null to the rewarded ad's a method and then drops the ad, but only if both the holder
     * and its ad exist.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        if (unlockAd != null) {
            if (unlockAd.rewardedAd != null) {
                unlockAd.rewardedAd.a(null);
                unlockAd.rewardedAd = null;
            }
        }
        // After this, onClick would dereference a null binding, so clicks must not arrive once the
        // view is destroyed.
        binding = null;
    }

    /**
     * The cleared context is the one a later onClick would pass to AlertDialogBuilder.
     */
    @Override public void onDetach() {
        super.onDetach();
        context = null;
        activity = null;
        listener = null;
    }

    @Override
    public void onClick(View view) {
        // Compares by reference, so only the watch button reacts.
        if (view == (MaterialButton) binding.extras) {
            if (unlockAd != null) {
                // INVISIBLE keeps the button's space in the layout, unlike GONE, so the progress
                // indicator takes its place without the layout shifting; hiding it also stops
                // repeat clicks.
                view.setVisibility(View.INVISIBLE);
                ((CircularProgressIndicator) binding.state).setVisibility(View.VISIBLE);
                // A new executor is made per click, and shutdown lets the queued task finish
                // before its thread ends.
                ExecutorService backgroundThread = Executors.newSingleThreadExecutor();
                backgroundThread.execute(new TaskRunnable(unlockAd));
                backgroundThread.shutdown();
            } else {
                // Without a holder the preference was already true, so the dialog offers OK, via
                // OkClickListener on this fragment, or a later option with no listener.
                AlertDialogBuilder builder = new AlertDialogBuilder(context);
                builder.setTitle(R.string.temp_premium);
                builder.setMessage(R.string.temp_premium_already_msg);
                builder.setPositiveButton(R.string.common_okay, new OkClickListener(this));
                builder.setNegativeButton(R.string.premium_later, null);
                builder.show();
            }
        }
    }

    /**
     * Implemented natively; supplies the ad unit ID set on the holder.
     */
    public final native String getUnitId();
}
