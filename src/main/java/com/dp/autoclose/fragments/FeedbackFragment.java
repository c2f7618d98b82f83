/*
 * Collects a subject and a message for a feedback email. onCreateView finds five views, fails by
 * naming the first missing one, stores them in binding, turns on the options menu and writes a
 * device summary into the label text. Choosing the send item checks both fields, appends that
 * summary to the message and launches a mailto intent. It shows a toast instead when starting the
 * intent throws.
 */
package com.dp.autoclose.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dp.autoclose.R;

import app.ui.binding.SortSheetBinding;

import com.google.android.material.textfield.TextInputLayout;

import views.ViewFinder;

public class FeedbackFragment extends Fragment {

    /**
     * Holds the inflated views from onCreateView until onDestroyView. label carries the device
     * summary text that is later appended to the message.
     */
    public SortSheetBinding binding;

    /**
     * Kept from onAttach and cleared in onDetach; only the toast in onOptionsItemSelected uses it.
     */
    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        // missingId moves ahead of each lookup, so the exception reports the first missing view.
        // For example, it reports feedback_subject when the first two views are found.
        int missingId = R.id.feedback_attachments;
        TextView attachmentsView = (TextView) ViewFinder.findChildViewById(view, R.id.feedback_attachments);
        if (attachmentsView != null) {
            missingId = R.id.feedback_message;
            EditText messageInput = (EditText) ViewFinder.findChildViewById(view, R.id.feedback_message);
            if (messageInput != null) {
                missingId = R.id.feedback_subject;
                EditText subjectInput = (EditText) ViewFinder.findChildViewById(view, R.id.feedback_subject);
                if (subjectInput != null) {
                    missingId = R.id.textInputLayout;
                    TextInputLayout subjectLayout = (TextInputLayout) ViewFinder.findChildViewById(view, R.id.textInputLayout);
                    if (subjectLayout != null) {
                        missingId = R.id.textInputLayout2;
                        TextInputLayout messageLayout = (TextInputLayout) ViewFinder.findChildViewById(view, R.id.textInputLayout2);
                        if (messageLayout != null) {
                            binding = new SortSheetBinding((ScrollView) view, attachmentsView, messageInput, subjectInput,
                                    subjectLayout, messageLayout);
                            // Without this call onCreateOptionsMenu is not invoked, so the send
                            // item would not appear.
                            setHasOptionsMenu(true);
                            var manufacturer = Build.MANUFACTURER;
                            var model = Build.MODEL;
                            var release = Build.VERSION.RELEASE;
                            // With manufacturer X, model Y and release 14, the text reads App:
                            // Auto Close, Version: 3.1, Model: X (Y), OS: Android 14, each on its
                            // own line.
                            String text = "App: Auto Close\nVersion: 3.1\nModel: " + manufacturer + " (" + model + ")" + "\nOS: Android " + release;
                            ((TextView) binding.label).setText(text);
                            return (ScrollView) binding.target;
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
        // onOptionsItemSelected reads binding, so no menu item may be handled once it is null.
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_feedback, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.mn_send) {
            // Both EditText contents are checked for null before toString. If either is null,
            // selecting the item does nothing.
            if (((EditText) binding.items).getText() != null && ((EditText) binding.extras).getText() != null) {
                var subject = ((EditText) binding.items).getText().toString();
                var message = ((EditText) binding.extras).getText().toString();
                // The subject is checked first, so when both fields are empty only the error on
                // binding.callback is set. The message error appears on a later attempt.
                if (!subject.isEmpty()) {
                    if (!message.isEmpty()) {
                        try {
                            // The device summary is wrapped in two dashed rules, so the sent text
                            // is the typed message, a blank line, then the summary block.
                            message += "\n\n--------------------------------------\n" + ((TextView) binding.label).getText() + "\n--------------------------------------\n";
                            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                            emailIntent.setData(Uri.parse("mailto:"));
                            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@developer.example"});
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                            emailIntent.putExtra(Intent.EXTRA_TEXT, message);
                            // FLAG_ACTIVITY_NEW_TASK starts the handling app in its own task.
                            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // When no app takes the intent, startActivity throws and the toast
                            // appears.
                            startActivity(emailIntent);
                        } catch (Exception e) {
                            // Reads context, so this path relies on the fragment still being
                            // attached.
                            Toast.makeText(context.getApplicationContext(), "Sorry!, No email client found.", Toast.LENGTH_SHORT).show();
                        }
                    } else ((TextInputLayout) binding.state).setError("Required");
                } else ((TextInputLayout) binding.callback).setError("Required");
            }
        }
        // Returns false in every case, including after the intent is started.
        return false;
    }
}
