/*
 * Shows a scrolling list of open-source credits with two tappable rows, and gives each row a
 * listener that receives this fragment. The view lookup throws NullPointerException naming the
 * first missing ID, and the binding and the context are released in onDestroyView and onDetach.
 */
package com.dp.autoclose.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import app.util.Triple;

import com.dp.autoclose.R;

import listeners.LinkClickListener;
import listeners.SupportLinkListener;

import views.ViewFinder;

public class OpenSourceLicenseFragment extends Fragment {

    public Context context;
    /**
     * Built in onCreateView from the root and the two rows in that order; its first, second and
     * third fields are read back below.
     */
    public Triple binding;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_open_source_license, container, false);
        int id;
        missingId:
        {
            id = R.id.btn_freepik;
            LinearLayout freepikButton = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (freepikButton == null) {
                break missingId;
            }
            id = R.id.btn_harmony;
            LinearLayout harmonyButton = (LinearLayout) ViewFinder.findChildViewById(view, id);
            if (harmonyButton == null) {
                break missingId;
            }
            // The inflated root must itself be a ScrollView, because it is cast directly.
            binding = new Triple((ScrollView) view, freepikButton, harmonyButton);

            ((LinearLayout) binding.third).setOnClickListener(new SupportLinkListener(this));
            ((LinearLayout) binding.second).setOnClickListener(new LinkClickListener(this));
            return (ScrollView) binding.first;
        }
        // Reached only after a break, with id still naming the row that was not found.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }
}
