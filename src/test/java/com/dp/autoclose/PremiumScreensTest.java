/*
 * Covers the premium, support and try-premium screens, which SecondActivity chooses by its root
 * extra, together with their purchase, restore and rewarded-ad outcomes. open builds and sets up
 * the activity, and click and dialog run main-looper work after each action so toasts, dialogs and
 * navigation are settled before any assertion. Ownership is arranged through
 * BillingClient.setOwnedPurchases before open, because the screens read it when they load.
 * clearOwned empties it after each test so no purchase carries into the next. Success paths end in
 * assertOpensPremium, which expects MainActivity to be started with action apply_premium and this
 * screen to be finishing.
 */
package com.dp.autoclose;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;
import app.info.AppUtils;
import app.info.PrefsStore;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.dp.autoclose.activities.SecondActivity;
import com.dp.autoclose.fragments.TryPremiumFragment;
import com.google.android.material.tabs.TabLayout;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Premium, Support and Try premium, as SecondActivity opens them with its root. */
@RunWith(RobolectricTestRunner.class)
public class PremiumScreensTest {
    /**
     * The activity under test; open sets it and every helper reads it.
     */
    private SecondActivity a;

    @After
    public void clearOwned() {
        // Calling with no purchases empties the owned list that own and the tests filled.
        BillingClient.setOwnedPurchases();
    }

    private void open(String root) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class).putExtra("root", root);
        a = Robolectric.buildActivity(SecondActivity.class, i).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void own(String json) throws Exception {
        // Wraps the JSON in a Purchase with an empty signature; the productId and purchaseState in
        // the JSON set what the screens see as owned.
        BillingClient.setOwnedPurchases(new Purchase(json, ""));
    }

    /** The latest dialog's message; OK (when asked) then pressed. */
    private static String dialog(boolean ok) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Reads the message before the positive click can dismiss the dialog.
        String msg = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        if (ok) {
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        return msg;
    }

    private void assertOpensPremium() {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("apply_premium", next.getAction());
        assertEquals("com.dp.autoclose.activities.MainActivity", next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    private int destination() {
        return a.navController.getCurrentDestination().getId();
    }

    private TryPremiumFragment openTryPremium() {
        open("premium");
        click(R.id.btn_try);
        assertEquals(R.id.tryPremiumFragment, destination());
        // The nav host sits in secondary_container, and its child manager's primary navigation
        // fragment is the fragment shown for the current destination.
        return (TryPremiumFragment) a.getSupportFragmentManager().findFragmentById(R.id.secondary_container)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void premiumPagerAndPurchaseEndUnpaid() {
        open("premium");
        ViewPager2 pager = a.findViewById(R.id.premium_viewpager);
        TabLayout dots = a.findViewById(R.id.tab_indicator);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(3, dots.getTabCount());
        assertEquals("No ads", ((TextView) pager.findViewById(R.id.title)).getText().toString());
        pager.setCurrentItem(2, false);
        idle();
        // Pager and dots are linked both ways: paging moves the selected dot, and selecting a dot
        // moves the pager.
        assertEquals(2, dots.getSelectedTabPosition());
        dots.getTabAt(1).select();
        idle();
        assertEquals(1, pager.getCurrentItem());

        click(R.id.btn_purchase);
        // The billing flow ends cancelled: a toast appears, premium stays off and the label is
        // unchanged.
        assertEquals("Purchase cancelled", ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsStore.getBoolean("is_premium", false));
        assertEquals("Purchase", text(R.id.btn_purchase));
    }

    @Test
    public void premiumOwnedPurchaseRestores() throws Exception {
        // purchaseState 0 counts as owned, so the button offers a restore instead of a purchase.
        own("{\"productId\":\"auto_close_pro\",\"purchaseState\":0}");
        open("premium");
        assertEquals("Restore purchase", text(R.id.btn_purchase));
        click(R.id.btn_purchase);
        assertTrue(PrefsStore.getBoolean("is_premium", false));
        assertEquals(a.getString(R.string.premium_restore_purchase_msg), dialog(true));
        assertOpensPremium();
    }

    @Test
    public void premiumTryOpensTryPremiumOnce() {
        open("premium");
        a.findViewById(R.id.btn_try).performClick();
        a.findViewById(R.id.btn_try).performClick(); // a double tap navigates once
        idle();
        assertEquals(R.id.tryPremiumFragment, destination());
        // premiumFragment must sit directly below tryPremiumFragment, which shows that the second
        // tap pushed no extra copy.
        assertEquals(R.id.premiumFragment, a.navController.getPreviousBackStackEntry().getDestination().getId());
        a.navController.popBackStack();
        idle();
        // The menu item uses an action view whose first child is the clickable part.
        View tryAction = ((Toolbar) a.findViewById(R.id.second_toolbar)).getMenu().findItem(R.id.mn_try_pro).getActionView();
        ((android.view.ViewGroup) tryAction).getChildAt(0).performClick();
        idle();
        assertEquals(R.id.tryPremiumFragment, destination());
    }

    @Test
    public void supportLevelsGoToBilling() throws Exception {
        own("{\"productId\":\"auto_close_great\",\"purchaseState\":0}");
        open("support");
        // Unowned levels go to billing, which answers with a cancel toast; the count of two shows
        // support_good did the same.
        click(R.id.support_little);
        assertEquals("Purchase cancelled", ShadowToast.getTextOfLatestToast());
        click(R.id.support_good);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(PrefsStore.getBoolean("is_premium", false));
        // Donating again for a level already owned: billing says so, premium is on, OK applies it.
        click(R.id.support_great);
        // No new toast appears for the owned level; instead is_premium is set and a thank-you
        // dialog is shown.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(PrefsStore.getBoolean("is_premium", false));
        assertEquals(a.getString(R.string.support_already_thank_you_msg), dialog(true));
        assertOpensPremium();
    }

    @Test
    public void supportOwnedLevelsShowThanks() throws Exception {
        // One purchase may list several productIds. Only purchaseState 0 marks a level as
        // supported, so good, at state 4, keeps its normal message.
        BillingClient.setOwnedPurchases(
                new Purchase("{\"productIds\":[\"auto_close_little\",\"auto_close_great\"],\"purchaseState\":0}", ""),
                new Purchase("{\"productId\":\"auto_close_good\",\"purchaseState\":4}", ""));
        open("support");
        String thanks = a.getString(R.string.support_thank_you_for_your_support);
        assertEquals(thanks, text(R.id.little_msg));
        assertEquals(thanks, text(R.id.great_msg));
        assertEquals(a.getString(R.string.support_good_msg), text(R.id.good_msg));
    }

    @Test
    public void tryPremiumWithoutAdsReturnsTheButton() throws Exception {
        openTryPremium();
        View watch = a.findViewById(R.id.btn_watch);
        // The click swaps the button for the progress bar while an ad is requested.
        watch.performClick();
        assertEquals(View.INVISIBLE, watch.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tryProPb).getVisibility());
        // Polls up to 100 times with 20 ms real sleeps, because the answer needs wall time as well
        // as looper time.
        for (int i = 0; i < 100 && watch.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(View.VISIBLE, watch.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tryProPb).getVisibility());
        assertEquals(a.getString(R.string.temp_premium_no_ads_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsStore.getBoolean("temp_premium", false));
    }

    @Test
    public void tryPremiumLeftWhileLoadingStillSaysNoAds() throws Exception {
        openTryPremium();
        a.findViewById(R.id.btn_watch).performClick();
        // Leaves the screen while loading; the no-ads toast must still appear once the premium
        // screen is back.
        a.getOnBackPressedDispatcher().onBackPressed();
        a.getSupportFragmentManager().findFragmentById(R.id.secondary_container)
                .getChildFragmentManager().executePendingTransactions();
        assertEquals(R.id.premiumFragment, destination());
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(a.getString(R.string.temp_premium_no_ads_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tryPremiumRewardGrantsSixHours() {
        TryPremiumFragment f = openTryPremium();
        n3.a_2 ad = new n3.a_2();
        // The reward is earned before the ad is dismissed, the order that a full viewing takes.
        f.unlockAd.rewardCallback.b(ad);
        ad.deliverReward();
        ad.dismiss();
        idle();
        // temp_premium and a fresh temp_premium_time are stored, and checkTempPremium reports the
        // period active right away.
        assertTrue(PrefsStore.getBoolean("temp_premium", false));
        assertTrue(System.currentTimeMillis() - PrefsStore.getLong("temp_premium_time", 0) < 60_000);
        assertTrue(AppUtils.checkTempPremium());
        assertEquals(View.GONE, a.findViewById(R.id.btn_watch).getVisibility());
        assertEquals(a.getString(R.string.premium_purchase_msg), dialog(true));
        assertOpensPremium();
    }

    @Test
    public void tryPremiumAdClosedEarlyGrantsNothing() {
        TryPremiumFragment f = openTryPremium();
        View watch = a.findViewById(R.id.btn_watch);
        watch.performClick();
        n3.a_2 ad = new n3.a_2(); // delivered before the stand-in's own "no ads" answer is run
        f.unlockAd.rewardCallback.b(ad);
        ad.dismiss(); // closed before the reward was earned
        // Dismissing without a reward restores the button, hides the progress bar, shows no dialog
        // and clears the loaded ad.
        assertFalse(PrefsStore.getBoolean("temp_premium", false));
        assertEquals(View.VISIBLE, watch.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tryProPb).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(f.unlockAd.rewardedAd);
    }

    @Test
    public void tryPremiumAlreadyActiveShowsDialog() {
        // Starts an active temp premium now; watching again only explains this and leaves the
        // button visible.
        PrefsStore.putBoolean("temp_premium", true);
        PrefsStore.putLong("temp_premium_time", System.currentTimeMillis());
        openTryPremium();
        click(R.id.btn_watch);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_watch).getVisibility());
        assertEquals(a.getString(R.string.temp_premium_already_msg), dialog(true));
        assertOpensPremium();
    }
}
