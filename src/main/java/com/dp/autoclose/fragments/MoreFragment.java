/*
 * Builds a menu screen from a layout with nine text buttons, nine dividers and a banner container,
 * and throws at once if any of these is absent. Every button sends its clicks to onClick, which
 * either opens this app's store page or navigates to a second destination with a "root" argument
 * naming a section. Users who are neither premium nor temporarily premium also get an ad banner,
 * whose pause, resume and destroy follow the fragment's lifecycle. The context from onAttach and
 * the binding from onCreateView are shared by these callbacks and are cleared again in onDetach
 * and onDestroyView.
 */
package com.dp.autoclose.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import app.ads.AdBannerHolder;
import app.info.AppUtils;
import app.info.PrefsStore;
import app.ui.binding.ComponentGraph;

import com.dp.autoclose.R;

import app.util.IntentUtils;

import views.ViewFinder;

public class MoreFragment extends Fragment implements View.OnClickListener {

    public Context context;
    /**
     * Created in onCreateView, and only on the non-premium path; onPause, onResume and
     * onDestroyView forward their calls to it.
     */
    public AdBannerHolder bannerHolder;
    /**
     * Holds the looked-up views from onCreateView until onDestroyView, and onClick compares the
     * clicked view against its fields by identity.
     */
    public ComponentGraph binding;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the ad banner and the store links. It is cleared again in onDetach(), so clicks
        // arriving after that have no context to use.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        // id is set before every lookup, so when a break leaves the labelled block it still holds
        // the ID of the view that was not found.
        int id;
        // Every lookup breaks out of this block on null; the binding is built and the root
        // returned only when all of them succeed.
        missingId:
        {
            id = R.id.btn_about;
            TextView aboutButton = (TextView) ViewFinder.findChildViewById(view, id);
            if (aboutButton == null) {
                break missingId;
            }
            id = R.id.btn_otherapps;
            TextView otherAppsButton = (TextView) ViewFinder.findChildViewById(view, id);
            if (otherAppsButton == null) {
                break missingId;
            }
            id = R.id.btn_premium;
            TextView premiumButton = (TextView) ViewFinder.findChildViewById(view, id);
            if (premiumButton == null) {
                break missingId;
            }
            id = R.id.btn_rate_app;
            TextView rateAppButton = (TextView) ViewFinder.findChildViewById(view, id);
            if (rateAppButton == null) {
                break missingId;
            }
            id = R.id.btn_settings;
            TextView settingsButton = (TextView) ViewFinder.findChildViewById(view, id);
            if (settingsButton == null) {
                break missingId;
            }
            id = R.id.btn_support;
            TextView supportButton = (TextView) ViewFinder.findChildViewById(view, id);
            if (supportButton == null) {
                break missingId;
            }
            id = R.id.btn_update;
            TextView updateButton = (TextView) ViewFinder.findChildViewById(view, id);
            if (updateButton == null) {
                break missingId;
            }
            id = R.id.divider1;
            View divider1 = ViewFinder.findChildViewById(view, id);
            if (divider1 == null) {
                break missingId;
            }
            id = R.id.divider2;
            View divider2 = ViewFinder.findChildViewById(view, id);
            if (divider2 == null) {
                break missingId;
            }
            id = R.id.divider3;
            View divider3 = ViewFinder.findChildViewById(view, id);
            if (divider3 == null) {
                break missingId;
            }
            id = R.id.divider4;
            View divider4 = ViewFinder.findChildViewById(view, id);
            if (divider4 == null) {
                break missingId;
            }
            id = R.id.divider5;
            View divider5 = ViewFinder.findChildViewById(view, id);
            if (divider5 == null) {
                break missingId;
            }
            id = R.id.divider6;
            View divider6 = ViewFinder.findChildViewById(view, id);
            if (divider6 == null) {
                break missingId;
            }
            id = R.id.divider7;
            View divider7 = ViewFinder.findChildViewById(view, id);
            if (divider7 == null) {
                break missingId;
            }
            id = R.id.divider8;
            View divider8 = ViewFinder.findChildViewById(view, id);
            if (divider8 == null) {
                break missingId;
            }
            id = R.id.divider9;
            View divider9 = ViewFinder.findChildViewById(view, id);
            if (divider9 == null) {
                break missingId;
            }
            id = R.id.more_banner;
            RelativeLayout moreBanner = (RelativeLayout) ViewFinder.findChildViewById(view, id);
            if (moreBanner == null) {
                break missingId;
            }
            id = R.id.more_btn_faq;
            TextView faqButton = (TextView) ViewFinder.findChildViewById(view, id);
            if (faqButton == null) {
                break missingId;
            }
            id = R.id.more_btn_feedback;
            TextView feedbackButton = (TextView) ViewFinder.findChildViewById(view, id);
            if (feedbackButton == null) {
                break missingId;
            }
            // The root is cast straight to ConstraintLayout, so the layout's top element must be
            // one. The field names used below belong to ComponentGraph, and its constructor's
            // argument order decides which view ends up in which field.
            binding = new ComponentGraph((ConstraintLayout) view, aboutButton, otherAppsButton, premiumButton,
                    rateAppButton, settingsButton, supportButton, updateButton, divider1, divider2, divider3,
                    divider4, divider5, divider6, divider7, divider8, divider9, moreBanner, faqButton,
                    feedbackButton);
            ((TextView) binding.memberList).setOnClickListener(this);
            ((TextView) binding.delegate).setOnClickListener(this);
            ((TextView) binding.memberView).setOnClickListener(this);
            ((TextView) binding.cacheStore).setOnClickListener(this);
            ((TextView) binding.self).setOnClickListener(this);
            ((TextView) binding.listSource).setOnClickListener(this);
            ((TextView) binding.context).setOnClickListener(this);
            ((TextView) binding.listView).setOnClickListener(this);
            ((TextView) binding.clock).setOnClickListener(this);

            //premium
            if (PrefsStore.getBoolean("is_premium", false) || AppUtils.checkTempPremium()) {
                ((TextView) binding.self).setVisibility(View.GONE);
                ((View) binding.sessionSource).setVisibility(View.GONE);
            } else {
                // Only non-premium users get an ad. For premium users bannerHolder stays null, which
                // is why every lifecycle method checks it before use.
                AdBannerHolder bannerHolder = new AdBannerHolder(this.context);
                // The banner is placed in the RelativeLayout that the binding holds as loader.
                bannerHolder.container = (RelativeLayout) binding.loader;
                // The unit ID from the native getUnitId is set before loadAsync, so the request is
                // made with it.
                bannerHolder.adView.setAdUnitId(getUnitId());
                bannerHolder.loadAsync();
                // Stored in the field so the lifecycle methods can reach the same banner that was
                // started here.
                this.bannerHolder = bannerHolder;
            }
            // The view returned to the framework is the binding's handler field, cast to
            // ConstraintLayout.
            return (ConstraintLayout) binding.handler;
        }
        // Reached only through a break. getResourceName turns the failing ID into its full
        // resource name, so a missing fifth divider gives a message ending in
        // com.dp.autoclose:id/divider5.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner is destroyed along with the view that holds its container, rather than
        // waiting for the fragment to go away.
        AdBannerHolder ad = this.bannerHolder;
        if (ad != null) {
            ad.destroy();
        }
        // Dropping the binding releases the views while the fragment lives on; the next
        // onCreateView builds a new one.
        this.binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference once the fragment is no longer attached.
        this.context = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are passed on so the banner follows the fragment's visible state; with
        // no banner both do nothing.
        AdBannerHolder ad = this.bannerHolder;
        if (ad != null) {
            ad.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AdBannerHolder ad = this.bannerHolder;
        if (ad != null) {
            ad.resume();
        }
    }

    /**
     * Declared native, so the ad unit ID comes from a JNI library; if that library is not loaded
     * before the call, Java throws UnsatisfiedLinkError.
     */
    public final native String getUnitId();


    @Override
    public void onClick(View view) {
        String section;

        // Views are matched by identity against the binding fields. Two fields, clock and
        // memberView, both open this app's own store page instead of a section.
        if (view == this.binding.listView) {
            section = "feedback";
        } else if (view == this.binding.listSource) {
            section = "faq";
        } else if (view == this.binding.clock) {
            IntentUtils.openStorePage(context, this.context.getPackageName());
            return;
        } else if (view == this.binding.context) {
            section = "other_apps";
        } else if (view == this.binding.memberView) {
            IntentUtils.openStorePage(context, this.context.getPackageName());
            return;
        } else if (view == this.binding.self) {
            section = "premium";
        } else if (view == this.binding.delegate) {
            section = "about";
        } else if (view == this.binding.cacheStore) {
            section = "settings";
        } else if (view == this.binding.memberList) {
            section = "support";
        } else {
            // A click from any view that matches none of the binding fields is ignored.
            return;
        }
        // The chosen string becomes the navigation argument, so a click on listView, for example,
        // navigates with root = "feedback".
        this.openRoute(section);
    }

    /**
     * Puts the route into a one-entry Bundle under "root" and passes it to
     * AppUtils.navigateIfCurrent with this fragment's NavController, the moreFragment destination
     * ID and the action ID. findNavController throws IllegalStateException if this fragment is not
     * hosted by navigation.
     */
    public final void openRoute(String route) {
        Bundle args = new Bundle();
        args.putString("root", route);
        AppUtils.navigateIfCurrent(NavHostFragment.findNavController(this),
                R.id.moreFragment, R.id.action_moreFragment_to_secondActivity, args);
    }
}
