/*
 * Inflates the changelog layout, checks that it is non-null and returns it as a ScrollView.
 * Nothing else is bound, and onDestroyView only calls the superclass.
 */
package com.dp.autoclose.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.dp.autoclose.R;

import java.util.Objects;

public class ChangeLogFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_log, container, false);
        Objects.requireNonNull(view, "rootView");
        // The cast throws ClassCastException if the layout root is not a ScrollView.
        return (ScrollView) view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
