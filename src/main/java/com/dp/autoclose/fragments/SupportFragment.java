/*
 * Shows support tiers from fragment_support and connects them to in-app billing. onCreateView
 * creates a BillingManager with a key from native code and registers three product ids,
 * AutoCloseLevels.levelKeys entries 1 to 3. It attaches billingListener before connecting, and
 * onDestroyView disconnects. The great and little rows go to SupportClickListener with index 0 and
 * 1, and the good row to SupportLinkListener. Billing callbacks restyle the message for each
 * restored tier, or set the premium flag and show a thank-you dialog for acknowledged or
 * already-owned purchases.
 */
package com.dp.autoclose.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import app.info.AutoCloseLevels;
import app.info.PrefsStore;
import app.handlers.DialogActionListener;
import app.ui.binding.SupportBinding;

import app.billing.BillingListener;
import app.billing.BillingManager;
import app.billing.BillingResponseCode;

import com.dp.autoclose.R;

import listeners.NoOpListener;
import listeners.SupportClickListener;
import listeners.SupportLinkListener;

import listeners.SupportHost;

import java.util.ArrayList;
import java.util.Arrays;

import app.theme.ThemeColors;
import app.util.Triple;

import views.ViewFinder;

import dialogs.AlertDialogBuilder;

public class SupportFragment extends Fragment {

    public Context context;
    /**
     * Set only when the context is an Activity; otherwise it stays null.
     */
    public Activity activity;
    public SupportBinding binding;

    public BillingManager billingManager;

    public SupportHost host;

    @Override
    public void onAttach(@androidx.annotation.NonNull Context context) {
        super.onAttach(context);

        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        // A host that does not implement SupportHost fails here with a ClassCastException.
        host = (SupportHost) context;
        this.context = context;
    }

    /**
     * Declared native, so the key given to BillingManager comes from native code.
     */
    public final native String getBase64Key();

    @Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_support, container, false);

        // Every view of the layout is required; the first one not found is reported.
        int missingId;
        // Any break skips the return and reaches the throw below, with missingId naming the first
        // missing view.
        lookup:
        {
            missingId = R.id.good_msg;
            TextView goodMsg = (TextView) ViewFinder.findChildViewById(root, missingId);
            if (goodMsg == null) break lookup;

            missingId = R.id.great_msg;
            TextView greatMsg = (TextView) ViewFinder.findChildViewById(root, missingId);
            if (greatMsg == null) break lookup;

            missingId = R.id.little_msg;
            TextView littleMsg = (TextView) ViewFinder.findChildViewById(root, missingId);
            if (littleMsg == null) break lookup;

            missingId = R.id.support_good;
            LinearLayout supportGood = (LinearLayout) ViewFinder.findChildViewById(root, missingId);
            if (supportGood == null) break lookup;

            missingId = R.id.support_great;
            LinearLayout supportGreat = (LinearLayout) ViewFinder.findChildViewById(root, missingId);
            if (supportGreat == null) break lookup;

            missingId = R.id.support_little;
            LinearLayout supportLittle = (LinearLayout) ViewFinder.findChildViewById(root, missingId);
            if (supportLittle == null) break lookup;

            binding = new SupportBinding((ScrollView) root, goodMsg, greatMsg, littleMsg,
                    supportGood, supportGreat, supportLittle);

            billingManager = new BillingManager(context, getBase64Key());

            String[] levels = AutoCloseLevels.levelKeys;
            // levelKeys[0] is left out. Entries 1, 2 and 3 are copied in that order and become the
            // product ids the manager works with.
            String[] skus = new String[3];
            skus[0] = levels[1];
            skus[1] = levels[2];
            skus[2] = levels[3];
            billingManager.productIds.addAll(Arrays.asList(skus));

            // The listener is set before connect(), so it is already in place when the connection
            // starts.
            billingManager.listener = billingListener;
            billingManager.connect();

            ((LinearLayout) binding.supportGreat).setOnClickListener(new SupportClickListener(this, 0));
            ((LinearLayout) binding.supportGood).setOnClickListener(new SupportLinkListener(this));
            ((LinearLayout) binding.supportLittle).setOnClickListener(new SupportClickListener(this, 1));

            return root;
        }

        throw new NullPointerException("Missing required view with ID: "
                .concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // billingManager is null if onCreateView threw before creating it, or never ran.
        if (billingManager != null) {
            billingManager.disconnect();
        }

        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        this.host = null;
        this.activity = null;
        this.context = null;
    }

    /**
     * Created as a field when the fragment is constructed, so it already exists when onCreateView
     * hands it to the manager.
     */
    public final BillingListener billingListener = new BillingListener() {
        @Override
        public void onPurchasesRestored(ArrayList<String> skudDetailsList) {

            // Each restored id is matched by substring in this order: "little" goes to littleMsg,
            // then "good" goes to goodMsg, and anything else goes to greatMsg. So an id containing
            // both words is treated as little.
            for (String sku : skudDetailsList) {

                TextView text;

                if (sku.contains("little")) {
                    text = (TextView) binding.littleMsg;
                }
                else if (sku.contains("good")) {
                    text = (TextView) binding.goodMsg;
                }
                else {
                    text = (TextView) binding.greatMsg;
                }

                showThankYouStyle(SupportFragment.this, text);
            }
        }

        @Override
        public void onPurchaseAcknowledged(String sku) {
            String[] levels = AutoCloseLevels.levelKeys;

            // Only the three registered product ids grant premium; any other acknowledged id is
            // ignored.
            if (sku.equals(levels[1])
                    || sku.equals(levels[2])
                    || sku.equals(levels[3])) {
                PrefsStore.putBoolean("is_premium", true);

                showThankYouDialog(SupportFragment.this, R.string.support_thank_you_msg);
            }
        }

        @Override
        public void onPurchaseResult(Triple result) {
            // The switch uses the enum's ordinal, so each case depends on the order in which
            // BillingResponseCode declares its constants. Ordinals above 3 match no case and do
            // nothing.
            int responseCode = ((BillingResponseCode) result.first).ordinal();

            switch (responseCode) {
                // The first constant marks the user premium and shows the already-supported
                // thank-you text, not the new-purchase one.
                case 0:
                    PrefsStore.putBoolean("is_premium", true);

                    showThankYouDialog(SupportFragment.this,
                            R.string.support_already_thank_you_msg);

                    break;
                case 1:

                    Toast.makeText(context.getApplicationContext(),
                            "Invalid Purchase",
                            Toast.LENGTH_SHORT).show();

                    break;
                // Ordinals 2 and 3 share one toast whose text is taken from result.second.
                case 2:
                case 3:
                    Toast.makeText(context.getApplicationContext(),
                            (String) result.second,
                            Toast.LENGTH_SHORT).show();
            }
        }
    };

    public static void showThankYouStyle(SupportFragment fragment, TextView view) {
        // The colour is resolved from the view's own theme attribute colorPrimary, and the text is
        // replaced, so a restored tier looks different from one not yet bought.
        view.setTextColor(ThemeColors.resolveColor(view, R.attr.colorPrimary));
        view.setText(R.string.support_thank_you_for_your_support);
    }

    public static void showThankYouDialog(final SupportFragment fragment,
                                          @StringRes int msgId) {
        AlertDialogBuilder builder = new AlertDialogBuilder(fragment.context);
        builder.setTitle(R.string.support_thank_you);

        AlertDialogBuilder.Params params = builder.params;
        // The message is set directly on the builder's params through mContext.getText, which
        // returns a CharSequence and so keeps any styling in the string resource.
        params.mMessage = params.mContext.getText(msgId);
        builder.params.mIconId = R.drawable.ic_premium_congrats;

        // The positive button gets a DialogActionListener bound to this fragment; the negative
        // button gets the shared NoOpListener.INSTANCE.
        builder.setPositiveButton(R.string.common_okay,
                new DialogActionListener(fragment));
        builder.setNegativeButton(R.string.premium_later,
                NoOpListener.INSTANCE);
        builder.show();
    }
}
