/*
 * Inflates the history screen, looks up every required child view in a fixed order and wraps them
 * in a binding, then fills it from stored preferences: a cleared-megabytes number, a count of
 * closed apps, and either a list of those apps or an empty-state message. Unless either premium
 * check passes, it also sets up a NativeAdHolder in the historyNative container and starts a load.
 * onAttach must run first, because onCreateView uses the stored context. onDestroyView releases
 * the ad holder and adapter and drops the binding, and onDetach drops the context.
 */
package com.dp.autoclose.fragments;

import app.ads.NativeAdHolder;
import binding.FragmentHistoryBinding;
import app.info.AppUtils;
import app.info.PrefsStore;
import app.ui.HistoryAdapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dp.autoclose.R;

import java.util.ArrayList;

import views.ViewFinder;

public class HistoryFragment extends Fragment {

    /**
     * Set only when onCreateView finishes every lookup; onDestroyView uses it without a null check
     * and then clears it.
     */
    public FragmentHistoryBinding binding;
    public Context context;
    /**
     * Stays null for premium users, which is why onDestroyView checks it before calling destroy.
     */
    public NativeAdHolder adLoader;
    /**
     * Stays null when the history list is empty, because no adapter is built in that case.
     */
    public HistoryAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for onCreateView, which passes it to the LinearLayoutManager and to the
        // NativeAdHolder.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        // id of the view being looked up, reported when it is missing from the layout
        int missingId = R.id.cleared_mb;
        // The lookups are nested, and missingId is advanced before each one, so the first null
        // drops out to the throw with that view's id. For example, if recycler_view is absent,
        // every earlier lookup succeeds and the exception names recycler_view.
        TextView clearedMb = (TextView) ViewFinder.findChildViewById(view, R.id.cleared_mb);
        if (clearedMb != null) {
            missingId = R.id.closed_counter;
            TextView closedCounter = (TextView) ViewFinder.findChildViewById(view, R.id.closed_counter);
            if (closedCounter != null) {
                missingId = R.id.empty_msg;
                TextView emptyMsg = (TextView) ViewFinder.findChildViewById(view, R.id.empty_msg);
                if (emptyMsg != null) {
                    missingId = R.id.history_native;
                    RelativeLayout historyNative = (RelativeLayout) ViewFinder.findChildViewById(view, R.id.history_native);
                    if (historyNative != null) {
                        missingId = R.id.recycler_view;
                        RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(view, R.id.recycler_view);
                        if (recyclerView != null) {
                            missingId = R.id.status_view;
                            TextView statusView = (TextView) ViewFinder.findChildViewById(view, R.id.status_view);
                            if (statusView != null) {
                                missingId = R.id.textView;
                                TextView textView = (TextView) ViewFinder.findChildViewById(view, R.id.textView);
                                if (textView != null) {
                                    missingId = R.id.view;
                                    View divider = ViewFinder.findChildViewById(view, R.id.view);
                                    if (divider != null) {
                                        missingId = R.id.visual;
                                        LinearLayout visual = (LinearLayout) ViewFinder.findChildViewById(view, R.id.visual);
                                        if (visual != null) {
                                            // The layout root is cast to NestedScrollView, so the
                                            // layout must use that type as its root or this cast
                                            // fails.
                                            binding = new FragmentHistoryBinding((NestedScrollView) view, clearedMb,
                                                    closedCounter, emptyMsg, historyNative, recyclerView, statusView,
                                                    textView, divider, visual);

                                            // Defaults to 0 when the key was never stored, so a
                                            // fresh install shows "0".
                                            String clearedMbText = String.valueOf(PrefsStore.getInt("cleared_mb", 0));
                                            ArrayList<String> history = new ArrayList<String>();
                                            SharedPreferences flagPrefs = PrefsStore.flagPrefs;
                                            if (flagPrefs != null) {
                                                // Only the key names of flagPrefs become history
                                                // entries, and their values are ignored; if
                                                // flagPrefs is null the list stays empty, so the
                                                // counter reads "Closed apps: (0)".
                                                history.addAll(flagPrefs.getAll().keySet());
                                            }
                                            String closedCountText = "Closed apps: (" + history.size() + ")";
                                            binding.clearedMb.setText(clearedMbText);
                                            binding.closedCounter.setText(closedCountText);

                                            // With an empty list the RecyclerView gets no adapter
                                            // and only the empty message is made visible.
                                            if (history.isEmpty()) {
                                                binding.emptyMsg.setVisibility(View.VISIBLE);
                                            } else {
                                                binding.recyclerView.setHasFixedSize(true);
                                                binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
                                                // Nested scrolling is turned off so the list scrolls
                                                // with the outer NestedScrollView instead of on its
                                                // own.
                                                binding.recyclerView.setNestedScrollingEnabled(false);
                                                adapter = new HistoryAdapter(history);
                                                binding.recyclerView.setAdapter(adapter);
                                            }

                                            //ADS
                                            if (!PrefsStore.getBoolean("is_premium", false) && !AppUtils.checkTempPremium()) {
                                                // Ads are set up only when neither the stored
                                                // premium flag nor the temporary premium check is
                                                // true; every field is assigned before loadAd is
                                                // called.
                                                adLoader = new NativeAdHolder(context);
                                                adLoader.container = binding.historyNative;
                                                adLoader.adUnitId = getUnitId();
                                                adLoader.requestCount = 1;
                                                adLoader.loadAd();
                                            }

                                            return binding.root;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null; the id is turned into its resource
        // name so the message names the missing view.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (adLoader != null) {
            // The ad holder is destroyed while the view still exists, before the binding is
            // cleared below.
            adLoader.destroy();
        }
        if (adapter != null) {
            // The adapter is flagged before it is removed from the RecyclerView on the next lines.
            adapter.detached = true;
        }
        // Unhooking the adapter releases the RecyclerView's hold on it before the binding
        // reference is dropped.
        binding.recyclerView.setAdapter(null);
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The context set in onAttach is cleared here and is null from then on.
        context = null;
    }

    /**
     * Implemented in native code, so its library must be loaded before onCreateView calls it, or
     * the call throws UnsatisfiedLinkError.
     */
    public final native String getUnitId();
}
