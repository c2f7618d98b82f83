/*
 * Shows the premium upgrade screen: a three-page swipeable feature pager with a tab indicator,
 * buttons that close it or open SecondActivity, and a purchase button whose text, visibility and
 * listener are set only in i(). onCreate builds billingProcessor with m(...) and then calls its
 * e(). Of the c_2.c_3 methods, i() picks restore or purchase for that button and j() stores the
 * pro flags and offers a restart. onActivityResult lets billingProcessor.h see results first, and
 * onDestroy calls its o().
 */
package com.dp.autoclose.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.info.AppUtils;
import app.info.PrefsStore;
import app.autoclose.core.listeners.PurchaseClickListener;
import app.autoclose.core.listeners.RestartDialogListener;
import app.autoclose.core.listeners.RestoreClickListener;
import app.listeners.TabStrategies;

import app.ui.PremiumAdapter;
import app.ui.PremiumItem;

import c.b.a.a.a.c_2;
import c.b.a.a.a.g;

import com.dp.autoclose.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import dialogs.AlertDialogBuilder;

import java.util.ArrayList;

public class UpgradeActivity extends AppCompatActivity implements
        View.OnClickListener, c_2.c_3 {

    /**
     * Assigned in onCreate and released in onDestroy; i() and onActivityResult read it, so they
     * rely on onCreate having run.
     */
    public c_2 billingProcessor;
    public TextView purchaseButton;

    /**
     * Kept as fields so i() reuses the same two listener instances whenever it switches the button
     * between restore and purchase.
     */
    public final View.OnClickListener restoreListener = new RestoreClickListener(this);
    public final View.OnClickListener purchaseListener = new PurchaseClickListener(this);

    @Override
    public void d() {

    }

    @Override
    public void h(int errorCode, Throwable error) {

    }

    // Offers a restore when any product is already owned, otherwise a purchase once billing is ready.
    @Override
    public void i() {
        // Each id is looked up with billingProcessor.e as second argument; the purchase branch
        // needs all four lookups to return null, and one non-null result switches to restore.
        if(billingProcessor.g("auto_close_pro", billingProcessor.e) == null &&
                billingProcessor.g("auto_close_little", billingProcessor.e) == null &&
                billingProcessor.g("auto_close_good", billingProcessor.e) == null &&
                billingProcessor.g("auto_close_great", billingProcessor.e) == null) {
            // When j() returns false the button keeps the state onCreate gave it.
            if(!billingProcessor.j()) {
                return;
            }
            else {
                purchaseButton.setVisibility(View.VISIBLE);
                purchaseButton.setText(getResources().getString(R.string.purchase));
                purchaseButton.setOnClickListener(purchaseListener);
            }
        }
        else {
            purchaseButton.setVisibility(View.VISIBLE);
            purchaseButton.setText(getResources().getString(R.string.restore_purchase));
            purchaseButton.setOnClickListener(restoreListener);
        }
    }

    @Override
    public void j(String productId, g details) {
        // Both flags are written before the dialog opens, so they stay set whichever dialog button
        // is picked.
        PrefsStore.putBoolean("is_pro", true);
        PrefsStore.putBoolean("congrats_popup", true);
        showRestartDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // billingProcessor.h gets the result first; the activity's own handling runs only when h
        // returns false.
        if (!billingProcessor.h(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key ends with finishAfterTransition, while btn_back uses plain finish.
        finishAfterTransition();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_back) {
            finish();
        }
        else if(v.getId() == R.id.btn_try_pro || v.getId() == R.id.btn_try_pro_2) {
            // Both try-pro buttons open SecondActivity with the same "root" extra of "premium".
            Intent intent = new Intent(this, SecondActivity.class).putExtra("root", "premium");
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated views take its attributes.
        setTheme(AppUtils.getThemeStyle());
        setContentView(R.layout.activity_upgrade);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_try_pro).setOnClickListener(this);
        findViewById(R.id.btn_try_pro_2).setOnClickListener(this);
        purchaseButton = findViewById(R.id.btn_purchase);
        // Until i() swaps in restoreListener or purchaseListener, taps reach onClick, which has no
        // branch for btn_purchase.
        purchaseButton.setOnClickListener(this);
        ViewPager2 viewPager = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tab_indicator);
        ArrayList<PremiumItem> pages = new ArrayList<>();
        pages.add(new PremiumItem(R.drawable.ic_premium_no_ads, R.string.premium_title_1, R.string.premium_msg_1));
        pages.add(new PremiumItem(R.drawable.ic_clear_notification, R.string.premium_title_2, R.string.premium_msg_2));
        pages.add(new PremiumItem(R.drawable.ic_auto_start, R.string.premium_title_3, R.string.premium_msg_3));
        PremiumAdapter pagerAdapter = new PremiumAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        // attach must follow setAdapter, since TabLayoutMediator throws if the pager has no
        // adapter yet; it creates one tab per page.
        new TabLayoutMediator(tabLayout, viewPager, TabStrategies.DEFAULT).attach();
        billingProcessor = c_2.m(this, "miibiJanbGKQHKIg9W0baqefaaocaq8amiibcGkcaqeaUeMtCgA9v/9G7bSv7KhN4XkrfPJXQiQe58QG/NEYymxBSYsMW6uwHO1na+2roTwQBupE8XW5evvp4FQvSM3DOYATs6MWglamgVR84aVfD4+bYI4yGaHZ+T4uhaoZEt0rAHfy4Rripp06wka8iMEW09ekb93U741PBAsX54fmjnbXFqSP7Hk0eXo1iRznFG7k9BScn7eNJQJ9mdVwgEUS3c52h/pxCZk4ghlGU6poN/Qex23ol9V+NTu94v8RmfZuE0dXqF3ezz6usqMZYQI/Lby1JsOBQM4y0Ml278hOk2RjC9BEbEfkaViq2qy0RWWJaoHvrPOE4fowad2CAGtqzqidaq"
                + "AB", this);
        billingProcessor.e();
    }

    @Override
    public void onDestroy() {
        // billingProcessor is null only when onCreate ended before assigning it.
        if (billingProcessor != null) {
            billingProcessor.o();
        }
        super.onDestroy();
    }

    public final void showRestartDialog() {
        showAlert(R.drawable.ic_checked,
                getResources().getString(R.string.congratulatons),
                getResources().getString(R.string.restart_message),
                getResources().getString(R.string.restart),
                getResources().getString(R.string.cancel), new RestartDialogListener(this));
    }

    /**
     * Shows a dialog with an icon, a title and a message; the positive button goes to the
     * listener, the negative one only closes the dialog.
     */
    public final void showAlert(int iconId, String title, String message, String positive, String negative,
                                DialogInterface.OnClickListener listener) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.params.mIconId = iconId;
        builder.params.mTitle = title;
        builder.params.mMessage = message;
        builder.setPositiveButton(positive, listener);
        builder.setNegativeButton(negative, null);
        builder.show();
    }

}
