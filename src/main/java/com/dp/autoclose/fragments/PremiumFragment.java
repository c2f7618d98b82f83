/*
 * Shows the premium upsell screen. It builds a view binding from the premium layout, fills a pager
 * with three feature cards linked to a tab indicator, and starts a BillingManager with the product
 * ids from AutoCloseLevels.levelKeys and this fragment's billing listener. Billing callbacks and
 * purchase-button clicks set the "is_premium" preference and open a confirmation dialog. A
 * restored purchase relabels the purchase button, and onClick later compares that label to choose
 * between restoring and buying. The billing manager is connected in onCreateView and disconnected
 * in onDestroyView, and the host references are cleared in onDetach.
 */
package com.dp.autoclose.fragments;

import app.info.AppUtils;
import app.info.AutoCloseLevels;
import app.info.PrefsStore;
import app.handlers.DialogActionListener;
import app.ui.PremiumAdapter;
import app.ui.PremiumItem;
import app.ui.binding.SupportBinding;
import app.billing.BillingListener;
import app.billing.BillingManager;
import app.billing.BillingResponseCode;
import app.listeners.ProClickListener;
import app.listeners.TabStrategies;
import app.util.Triple;
import listeners.SupportHost;
import dialogs.AlertDialogBuilder;
import views.ViewFinder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.dp.autoclose.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.Arrays;

public class PremiumFragment extends Fragment implements View.OnClickListener {
   /**
    * Assigned 0 in the static block at the end of the class.
    */
   public static final int NO_REQUEST;
   public Context context;
   public AppCompatActivity hostActivity;
   public BillingManager billingManager;
   public SupportHost premiumListener;
   public SupportBinding binding;
   public final BillingListener billingListener = new BillingListener() {
      @Override
      public void onPurchaseResult(Triple result) {
         // The branch depends on the declaration order of BillingResponseCode constants. Ordinal 0
         // is success, 1 shows a fixed "Invalid Purchase" toast, and 2 or 3 show the text carried
         // in result.second. Any other ordinal returns without feedback, so reordering the enum
         // changes this behaviour.
         int code = ((BillingResponseCode) result.first).ordinal();
         if (code != 0) {
            Toast toast;
            if (code != 1) {
               if (code != 2 && code != 3) {
                  return;
               }

               // A duration of 0 equals Toast.LENGTH_SHORT.
               toast = Toast.makeText(context.getApplicationContext(), (String) result.second, 0);
            } else {
               toast = Toast.makeText(context.getApplicationContext(), "Invalid Purchase", 0);
            }

            toast.show();
         } else {
            // A success response marks the user premium and shows the already-purchased dialog
            // rather than the congratulations one.
            PrefsStore.putBoolean("is_premium", true);
            PremiumFragment fragment = PremiumFragment.this;
            fragment.showPurchaseDialog(R.string.premium_already_purchase, R.string.premium_already_purchase_msg);
         }
      }

      @Override
      public void onPurchasesRestored(ArrayList<String> skuList) {
         // Only a non-empty restored list relabels the button, and onClick relies on that exact
         // label text to take the restore path.
         if (!skuList.isEmpty()) {
            ((MaterialButton) binding.purchaseButton).setText(R.string.premium_restore_purchase);
         }

      }

      @Override
      public void onPurchaseAcknowledged(String sku) {
         // Only the first level key is treated as the premium product, and other acknowledged SKUs
         // are ignored.
         if (sku.equals(AutoCloseLevels.levelKeys[0])) {
            PrefsStore.putBoolean("is_premium", true);
            PremiumFragment fragment = PremiumFragment.this;
            fragment.showPurchaseDialog(R.string.premium_congratulations, R.string.premium_purchase_msg);
         }

      }
   };

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.context = context;
      // The cast throws ClassCastException if the host does not implement SupportHost.
      // hostActivity stays null for hosts that are not an AppCompatActivity.
      this.premiumListener = (SupportHost) context;
      if (context instanceof AppCompatActivity) {
         this.hostActivity = (AppCompatActivity) context;
      }

   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      inflater.inflate(R.menu.menu_premium, menu);

      // If the menu item or its action view's first child is absent, the exception is swallowed,
      // and the menu stays inflated without the listener.
      try {
         ViewGroup actionView = (ViewGroup) menu.findItem(R.id.mn_try_pro).getActionView();
         actionView.getChildAt(0).setOnClickListener(new ProClickListener(this));
      } catch (Exception e) {
         // the menu stays usable without the click listener
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_premium, container, false);
      // missingId always holds the id being looked up, so the exception at the end names the first
      // view that was null. For example, if btn_try is absent, missingId is R.id.btn_try when
      // control falls through.
      int missingId = R.id.btn_purchase;
      MaterialButton purchaseButton = ViewFinder.findChildViewById(view, R.id.btn_purchase);
      if (purchaseButton != null) {
         missingId = R.id.btn_try;
         MaterialButton tryButton = ViewFinder.findChildViewById(view, R.id.btn_try);
         if (tryButton != null) {
            missingId = R.id.premium_viewpager;
            ViewPager2 viewPager = ViewFinder.findChildViewById(view, R.id.premium_viewpager);
            if (viewPager != null) {
               missingId = R.id.tab_indicator;
               TabLayout tabIndicator = ViewFinder.findChildViewById(view, R.id.tab_indicator);
               if (tabIndicator != null) {
                  missingId = R.id.textView3;
                  TextView textView3 = ViewFinder.findChildViewById(view, R.id.textView3);
                  if (textView3 != null) {
                     missingId = R.id.textView4;
                     TextView textView4 = ViewFinder.findChildViewById(view, R.id.textView4);
                     if (textView4 != null) {
                        // The layout root is cast to ScrollView, so the premium layout must have a
                        // ScrollView root.
                        this.binding = new SupportBinding((ScrollView) view, purchaseButton, tryButton, viewPager, tabIndicator, textView3, textView4);
                        ArrayList<PremiumItem> items = new ArrayList<>();
                        items.add(new PremiumItem(R.drawable.ic_premium_no_ads, R.string.premium_title_1, R.string.premium_msg_1));
                        items.add(new PremiumItem(R.drawable.ic_clear_notification, R.string.premium_title_2, R.string.premium_msg_2));
                        items.add(new PremiumItem(R.drawable.ic_auto_start, R.string.premium_title_3, R.string.premium_msg_3));
                        PremiumAdapter adapter = new PremiumAdapter(items);
                        ((ViewPager2) this.binding.viewPager).setAdapter(adapter);
                        // Attach the tab indicator to the pager
                        TabLayout tabs = (TabLayout) this.binding.tabIndicator;
                        ViewPager2 pager = (ViewPager2) this.binding.viewPager;
                        // attach() must come after setAdapter, because TabLayoutMediator throws
                        // IllegalStateException when the pager has no adapter.
                        new TabLayoutMediator(tabs, pager, TabStrategies.DEFAULT).attach();
                        ((MaterialButton) this.binding.purchaseButton).setOnClickListener(this);
                        ((MaterialButton) this.binding.tryButton).setOnClickListener(this);
                        BillingManager manager = new BillingManager(this.context, this.getBase64Key());
                        String[] skus = AutoCloseLevels.levelKeys;
                        manager.productIds.addAll(Arrays.asList(skus));
                        manager.listener = this.billingListener;
                        // The listener is assigned before connect(), so callbacks raised while
                        // connecting reach billingListener.
                        manager.connect();
                        this.billingManager = manager;
                        // Without this call onCreateOptionsMenu would not run for this fragment.
                        this.setHasOptionsMenu(true);
                        return (ScrollView) this.binding.root;
                     }
                  }
               }
            }
         }
      }

      // This is reached only when one of the lookups above returned null.
      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      BillingManager manager = this.billingManager;
      if (manager != null) {
         // The manager is disconnected on each view teardown because a new one is created in every
         // onCreateView.
         manager.disconnect();
      }

      this.binding = null;
   }

   @Override
   public void onDetach() {
      super.onDetach();
      this.premiumListener = null;
      this.context = null;
      this.hostActivity = null;
   }

   public final native String getBase64Key();

   @Override
   public void onClick(View view) {
      // Views are matched by identity against the binding's buttons, so the binding must still be
      // set when clicks arrive.
      if (view == this.binding.purchaseButton) {
         // The restore path is chosen by comparing the button's current text with the
         // restore-purchase string set in onPurchasesRestored.
         if (((MaterialButton) this.binding.purchaseButton).getText().equals(this.getResources().getString(R.string.premium_restore_purchase))) {
            PrefsStore.putBoolean("is_premium", true);
            this.showPurchaseDialog(R.string.premium_successful, R.string.premium_restore_purchase_msg);
         } else {
            this.billingManager.purchase(this.hostActivity, AutoCloseLevels.levelKeys[0]);
         }
      } else if (view == this.binding.tryButton) {
         // The current destination passed is premiumFragment, together with the action to the
         // try-premium screen.
         AppUtils.navigateIfCurrent(NavHostFragment.findNavController(this), R.id.premiumFragment, R.id.action_premiumFragment_to_tryPremiumFragment, null);
      }

   }

   /**
    * Title and message are resolved through the builder's own context. The positive button gets a
    * DialogActionListener bound to this fragment, and the negative "later" button has no listener.
    */
   public final void showPurchaseDialog(int titleRes, int messageRes) {
      AlertDialogBuilder builder = new AlertDialogBuilder(this.context);
      builder.params.mTitle = builder.params.mContext.getText(titleRes);
      builder.params.mMessage = builder.params.mContext.getText(messageRes);
      builder.params.mIconId = R.drawable.ic_premium_congrats;
      builder.setPositiveButton(R.string.common_okay, new DialogActionListener(this));
      builder.setNegativeButton(R.string.premium_later, null);
      builder.show();
   }

   static {
      NO_REQUEST = 0;
   }
}
