/*
 * Runs an animated pass over the package names given in the "packs" argument, then reports how
 * much memory became available. The progress bar covers 100 steps per package, the animation takes
 * 150 ms per package, and ProgressUpdateListener gets each frame together with the package list
 * and ActivityManager. When the animation ends, free memory is measured against the reading taken
 * at the start, the result is saved with a timestamp and the package list is stored as flags, and
 * the binding's extras button becomes visible. The host must implement ActivityCallbacks, whose
 * close() finishOptimize calls.
 */
package com.dp.autoclose.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.dp.autoclose.R;
import com.google.android.material.button.MaterialButton;

import app.ads.AdRequestHolder;
import app.ads.TaskRunnable;
import app.info.AppUtils;
import app.info.PrefsStore;
import app.ui.binding.SortSheetBinding;

import listeners.ProgressUpdateListener;
import listeners.SupportLinkListener;

import listeners.ActivityCallbacks;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import views.ViewFinder;

public class OptimizeFragment extends Fragment {

    /**
     * Fixed at zero by the static initializer at the end of the class.
     */
    public static final int STATE_IDLE;

    public Context context;
    public AdRequestHolder interstitialAd;
    public ActivityCallbacks callback;
    /**
     * Set only when the host context is an Activity; it is used as the host when an interstitial
     * is shown.
     */
    public Activity activity;
    public SortSheetBinding binding;
    public int progressValue = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        // The host context must implement ActivityCallbacks, or this cast throws
        // ClassCastException.
        this.callback = (ActivityCallbacks) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_optimize, container, false);
        int id;
        missingId:
        {
            id = R.id.optimize_app_name;
            TextView appName = (TextView) ViewFinder.findChildViewById(view, id);
            if (appName == null) {
                break missingId;
            }
            id = R.id.optimize_done;
            MaterialButton doneButton = (MaterialButton) ViewFinder.findChildViewById(view, id);
            if (doneButton == null) {
                break missingId;
            }
            id = R.id.optimize_icon;
            ImageView icon = (ImageView) ViewFinder.findChildViewById(view, id);
            if (icon == null) {
                break missingId;
            }
            id = R.id.optimize_pb;
            ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(view, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.optimize_title;
            TextView title = (TextView) ViewFinder.findChildViewById(view, id);
            if (title == null) {
                break missingId;
            }
            // The argument order decides which view lands in which field; callback, items, label,
            // state and extras below are SortSheetBinding's own field names.
            this.binding = new SortSheetBinding((ConstraintLayout) view, appName, doneButton, icon, progressBar, title);

            //premium
            PrefsStore.getBoolean("is_premium", false);
            // never taken: interstitial loading is disabled
            if (1 == 0) {
                AdRequestHolder interstitial = new AdRequestHolder(this.context);
                interstitial.adUnitId = this.getUnitId();
                Executors.newSingleThreadExecutor().execute(new TaskRunnable(interstitial));
                this.interstitialAd = interstitial;
            }
            // With no arguments, no animation runs and only the button listener is attached.
            Bundle args = this.getArguments();
            if (args != null) {
                // The list must be present under "packs", because its size sets both the progress
                // range and the duration.
                final ArrayList<String> packs = args.getStringArrayList("packs");
                // Three packages, for example, give a maximum of 300 and a duration of 450 ms.
                int maxProgress = packs.size() * 100;
                ((ProgressBar) binding.callback).setMax(maxProgress);
                // Free memory is read before anything runs so that onAnimationEnd can subtract
                // this reading; its unit is whatever getAvailableMemory returns, which the message
                // below labels MB.
                final double initialMemory = AppUtils.getAvailableMemory(this.context);
                final ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
                // The animated range matches the bar's maximum, so a frame value lies in the bar's
                // own scale.
                ValueAnimator animator = ValueAnimator.ofInt(0, maxProgress);
                animator.setDuration((long) packs.size() * 150L);
                animator.addUpdateListener(new ProgressUpdateListener(this, packs, activityManager));
                animator.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view can go first: onDestroyView() nulls binding, and the end
                        // handler then does nothing.
                        SortSheetBinding binding = OptimizeFragment.this.binding;
                        if (binding != null) {
                            ((ImageView) binding.items).setImageResource(R.drawable.ic_optimize_check);
                            ((TextView) binding.label).setText(R.string.common_done);
                            // With 1200.7 available before and 1450.2 after, the difference is
                            // 249.5, which the int cast truncates to 249.
                            double clearedSpace = AppUtils.getAvailableMemory(OptimizeFragment.this.context) - initialMemory;
                            int clearedMb = (int) clearedSpace;
                            // Less free memory than before counts as nothing cleared.
                            if (clearedMb < 0) {
                                clearedMb = 0;
                            }
                            String state = clearedMb + " MB Memory cleared";
                            ((TextView) binding.state).setText(state);
                            // The cleared amount is saved together with the finish time in epoch
                            // milliseconds.
                            PrefsStore.putInt("cleared_mb", clearedMb);
                            PrefsStore.putLong("clean_time", System.currentTimeMillis());
                            // The flag preferences are emptied, when they exist, before putFlags
                            // is given this run's packages, so entries from an earlier run are
                            // dropped first.
                            SharedPreferences prefs = PrefsStore.flagPrefs;
                            if (prefs != null) {
                                prefs.edit().clear().apply();
                            }
                            PrefsStore.putFlags(packs);
                            ((MaterialButton) OptimizeFragment.this.binding.extras).setVisibility(View.VISIBLE);
                            OptimizeFragment optimizeFragment = OptimizeFragment.this;
                            AdRequestHolder interstitial = optimizeFragment.interstitialAd;
                            if (interstitial != null) {
                                Activity activity = OptimizeFragment.this.activity;
                                h3.a_2 ad = interstitial.interstitialAd;
                                // adShown ends up true only if an interstitial object existed when
                                // the pass finished.
                                boolean shown = false;
                                if (ad != null) {
                                    ad.show(activity);
                                    shown = true;
                                }
                                optimizeFragment.adShown = shown;
                            }
                        }
                    }
                });
                animator.start();
            }

            ((MaterialButton) binding.extras).setOnClickListener(new SupportLinkListener(this));

            return binding.getRoot();
        }
        // Reached only after a break, with id still holding the lookup that failed.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the interstitial's listener and drops the reference, so nothing attached to the
        // ad outlives the view.
        AdRequestHolder interstitial = this.interstitialAd;
        if (interstitial != null) {
            h3.a_2 ad = interstitial.interstitialAd;
            if (ad != null) {
                ad.setAdListener(null);
                interstitial.interstitialAd = null;
            }
        }
        this.binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // All three host references are dropped together, and finishOptimize's null check makes it
        // do nothing after detach.
        this.context = null;
        this.activity = null;
        this.callback = null;
    }

    public final native String getUnitId();

    /**
     * Written only in onAnimationEnd, and only when an interstitial holder exists.
     */
    public boolean adShown;

    /**
     * Hands control to the host's close(); once the fragment is detached, the call does nothing.
     */
    public final void finishOptimize() {
        ActivityCallbacks callback = this.callback;
        if (callback != null) callback.close();
    }

    static {
        STATE_IDLE = 0;
    }
}
