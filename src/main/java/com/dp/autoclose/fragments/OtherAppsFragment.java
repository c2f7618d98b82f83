/*
 * Shows three buttons that point to other apps and wires each to a listener that receives this
 * fragment: two share SectionClickListener and are told apart by the index 0 or 1, and the third
 * uses LinkClickListener. The view lookup throws at the first missing button, and the binding and
 * context are released in onDestroyView and onDetach.
 */
package com.dp.autoclose.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.dp.autoclose.R;
import com.google.android.material.button.MaterialButton;

import listeners.LinkClickListener;
import listeners.SectionClickListener;

import bindings.ItemBinding;

import views.ViewFinder;

public class OtherAppsFragment extends Fragment {

    public Context context;
    /**
     * Valid only from onCreateView until onDestroyView, which sets it to null.
     */
    public ItemBinding binding;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_other_apps, container, false);
        int id;
        // A null lookup breaks out with id still naming that button, and the exception below
        // reports it.
        missingId:
        {
            id = R.id.btn_app_driver;
            MaterialButton appDriverButton = (MaterialButton) ViewFinder.findChildViewById(view, id);
            if (appDriverButton == null) {
                break missingId;
            }
            id = R.id.btn_appkiller;
            MaterialButton appKillerButton = (MaterialButton) ViewFinder.findChildViewById(view, id);
            if (appKillerButton == null) {
                break missingId;
            }
            id = R.id.btn_cache_master;
            MaterialButton cacheMasterButton = (MaterialButton) ViewFinder.findChildViewById(view, id);
            if (cacheMasterButton == null) {
                break missingId;
            }
            // The root must be a ScrollView, since it is cast directly; ItemBinding exposes the
            // three buttons by name for the wiring that follows.
            binding = new ItemBinding((ScrollView) view, appDriverButton, appKillerButton, cacheMasterButton);
            // The index tells the shared listener which button fired: 0 for the cache master
            // button and 1 for the app driver button.
            binding.btnCacheMaster.setOnClickListener(new SectionClickListener(this, 0));
            binding.btnAppkiller.setOnClickListener(new LinkClickListener(this));
            binding.btnAppDriver.setOnClickListener(new SectionClickListener(this, 1));
            return (ScrollView) binding.root;
        }
        // Converts the failing ID into its full resource name for the exception message.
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
        context = null;
    }
}
