/*
 * Shows the about screen. onCreateView looks up six text views and fails with the first missing
 * id; otherwise it fills in the version and developer lines and routes three buttons to onClick.
 * onClick moves to the changelog or open-source license screen through the navigation controller,
 * and any other click opens the policy page using the context kept from onAttach. binding lives
 * from onCreateView to onDestroyView, and context from onAttach to onDetach.
 */
package com.dp.autoclose.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.dp.autoclose.R;

import app.info.AppUtils;

import app.ui.binding.SupportBinding;

import app.util.IntentUtils;

import views.ViewFinder;

public class AboutFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView. onClick compares the clicked view against
     * its buttons, so clicks are handled only while the view exists.
     */
    public SupportBinding binding;

    /**
     * Kept from onAttach for opening the policy link. onDetach() clears it, so onClick must not
     * run after that.
     */
    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // missingId is advanced before each lookup, so the final exception names the first view
        // that was not found.
        int missingId = R.id.about_developer_view;
        TextView developerView = (TextView) ViewFinder.findChildViewById(view, R.id.about_developer_view);
        if (developerView != null) {
            missingId = R.id.about_version_view;
            TextView versionView = (TextView) ViewFinder.findChildViewById(view, R.id.about_version_view);
            if (versionView != null) {
                missingId = R.id.btn_changelog;
                TextView changelogButton = (TextView) ViewFinder.findChildViewById(view, R.id.btn_changelog);
                if (changelogButton != null) {
                    missingId = R.id.btn_opensource;
                    TextView openSourceButton = (TextView) ViewFinder.findChildViewById(view, R.id.btn_opensource);
                    if (openSourceButton != null) {
                        missingId = R.id.btn_privacy_policy;
                        TextView privacyPolicyButton = (TextView) ViewFinder.findChildViewById(view, R.id.btn_privacy_policy);
                        if (privacyPolicyButton != null) {
                            missingId = R.id.textView6;
                            TextView labelView = (TextView) ViewFinder.findChildViewById(view, R.id.textView6);
                            if (labelView != null) {
                                binding = new SupportBinding((ConstraintLayout) view, developerView, versionView,
                                        changelogButton, openSourceButton, privacyPolicyButton, labelView);
                                // The version line is a fixed string written here.
                                versionView.setText("Version: 3.1");
                                binding.developerView.setText("Developer: Jordan Sample");
                                // Only these three buttons get this fragment as their click
                                // listener, so onClick sees no other views.
                                binding.changelogButton.setOnClickListener(this);
                                binding.openSourceButton.setOnClickListener(this);
                                binding.privacyPolicyButton.setOnClickListener(this);
                                return (ConstraintLayout) binding.root;
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // instance lives on.
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onClick(View view) {
        NavController controller;
        if (view == binding.changelogButton) {
            controller = NavHostFragment.findNavController(this);
            // Passes aboutFragment as the destination the action starts from, along with the
            // action id and no arguments.
            AppUtils.navigateIfCurrent(controller, R.id.aboutFragment,
                    R.id.action_aboutFragment_to_changeLogFragment, null);
        } else if (view == binding.openSourceButton) {
            controller = NavHostFragment.findNavController(this);
            AppUtils.navigateIfCurrent(controller, R.id.aboutFragment,
                    R.id.action_aboutFragment_to_openSourceLicenseFragment, null);
        } else {
            // Any view other than the changelog and open-source buttons reaches this branch; of
            // the registered views, that can only be the privacy-policy button.
            IntentUtils.openUrl(context, "https://policy.example/autoclose/policy");
        }
    }
}
