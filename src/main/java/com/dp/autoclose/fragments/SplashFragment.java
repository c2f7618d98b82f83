/*
 * Shows the first-run splash from fragment_splash, requiring each of its views, and slides the
 * message, button and privacy texts in with the 'left' animation. onAttach keeps the host context,
 * which must implement OnStartListener. The policy text opens a web page in the host context. The
 * start button first records that the splash is done and when the app was first started, and only
 * then notifies the host. onDestroyView and onDetach release the binding and the context.
 */
package com.dp.autoclose.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;

import app.info.PrefsStore;
import app.ui.binding.SplashBinding;

import com.dp.autoclose.R;
import com.google.android.material.button.MaterialButton;

import app.util.IntentUtils;

import views.ViewFinder;

public class SplashFragment extends Fragment implements View.OnClickListener {

    public SplashBinding binding;
    public Context context;
    public OnStartListener startListener;

    /**
     * The host activity must implement this interface. Its onStartClicked is the only way this
     * fragment reports that the user left the splash.
     */
    public interface OnStartListener {
        void onStartClicked();
    }

    @Override
    public void onAttach(@androidx.annotation.NonNull Context context) {
        super.onAttach(context);

        this.context = context;
        // The cast fails with a ClassCastException at attach time if the host does not implement
        // OnStartListener.
        startListener = (OnStartListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_splash, container, false);

        // Every view of the layout is required; the first one not found is reported.
        int missingId;
        // Any break skips the return and reaches the throw below, with missingId set to the first
        // view id that could not be found.
        lookup:
        {
            missingId = R.id.btn_get_started;
            MaterialButton btnGetStarted = (MaterialButton) ViewFinder.findChildViewById(root, missingId);
            if (btnGetStarted == null) break lookup;

            missingId = R.id.guideline2;
            Guideline guideline2 = (Guideline) ViewFinder.findChildViewById(root, missingId);
            if (guideline2 == null) break lookup;

            missingId = R.id.imageView;
            ImageView imageView = (ImageView) ViewFinder.findChildViewById(root, missingId);
            if (imageView == null) break lookup;

            missingId = R.id.policy_view;
            TextView policyView = (TextView) ViewFinder.findChildViewById(root, missingId);
            if (policyView == null) break lookup;

            missingId = R.id.privacy_one;
            TextView privacyOne = (TextView) ViewFinder.findChildViewById(root, missingId);
            if (privacyOne == null) break lookup;

            missingId = R.id.privacy_two;
            TextView privacyTwo = (TextView) ViewFinder.findChildViewById(root, missingId);
            if (privacyTwo == null) break lookup;

            missingId = R.id.splash_message;
            TextView splashMessage = (TextView) ViewFinder.findChildViewById(root, missingId);
            if (splashMessage == null) break lookup;

            missingId = R.id.splash_title;
            TextView splashTitle = (TextView) ViewFinder.findChildViewById(root, missingId);
            if (splashTitle == null) break lookup;

            binding = new SplashBinding((ScrollView) root, btnGetStarted, guideline2, imageView,
                    policyView, privacyOne, privacyTwo, splashMessage, splashTitle);

            // One Animation loaded from R.anim.left is started on five views; the guideline, image
            // and title are left static.
            Animation imageAnim = AnimationUtils.loadAnimation(context, R.anim.left);

            ((TextView) binding.messageText).startAnimation(imageAnim);
            ((MaterialButton) binding.btnGetStarted).startAnimation(imageAnim);
            ((TextView) binding.privacyOneText).startAnimation(imageAnim);
            ((TextView) binding.privacyTwoText).startAnimation(imageAnim);
            ((TextView) binding.policyView).startAnimation(imageAnim);

            ((TextView) binding.policyView).setOnClickListener(this);
            ((MaterialButton) binding.btnGetStarted).setOnClickListener(this);

            return root;
        }

        throw new NullPointerException("Missing required view with ID: "
                .concat(root.getResources().getResourceName(missingId)));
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

    @Override
    public void onClick(View view) {

        // Only policyView and btnGetStarted have this listener, and they are told apart by
        // comparing identity with the binding.
        if (view == binding.policyView) {
            IntentUtils.openUrl(context, "https://policy.example/autoclose/policy");
        }
        else if (view == binding.btnGetStarted) {
            // Both preferences are written before the host callback, so whatever the host does
            // next already finds splash set to false and first_start_time holding the current
            // epoch milliseconds.
            PrefsStore.putBoolean("splash", false);
            PrefsStore.putLong("first_start_time", System.currentTimeMillis());

            startListener.onStartClicked();
        }
    }
}
