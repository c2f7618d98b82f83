package com.dp.autoclose.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.autoclose.core.adapters.TutorialPagerAdapter;
import app.autoclose.core.data.AppPrefs;
import app.autoclose.core.listeners.PurchaseClickListener;
import app.autoclose.core.listeners.RestartDialogListener;
import app.autoclose.core.listeners.RestoreClickListener;

import b.b.c.h;
import b.i.b.b_2;

import c.b.a.a.a.c_2;
import c.b.a.a.a.g;

import com.dp.autoclose.R;
import com.google.android.material.tabs.TabLayout;

public class UpgradeActivity extends h implements
        View.OnClickListener, c_2.c_3 {

    public c_2 billingProcessor;
    public AppPrefs preferences;
    public TextView purchaseButton;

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
        if(billingProcessor.g("auto_close_pro", billingProcessor.e) == null &&
                billingProcessor.g("auto_close_little", billingProcessor.e) == null &&
                billingProcessor.g("auto_close_good", billingProcessor.e) == null &&
                billingProcessor.g("auto_close_great", billingProcessor.e) == null) {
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
        preferences.putBoolean("is_pro", true);
        preferences.putBoolean("congrats_popup", true);
        showRestartDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!billingProcessor.h(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        finishAfterTransition();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_back) {
            finish();
        }
        else if(v.getId() == R.id.btn_try_pro || v.getId() == R.id.btn_try_pro_2) {
            Intent intent = new Intent(this, TryProActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new AppPrefs(getApplicationContext());
        setTheme(b_2.M(preferences));
        setContentView(R.layout.activity_upgrade);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_try_pro).setOnClickListener(this);
        findViewById(R.id.btn_try_pro_2).setOnClickListener(this);
        purchaseButton = findViewById(R.id.btn_purchase);
        purchaseButton.setOnClickListener(this);
        ViewPager viewPager = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tab_indicator);
        TutorialPagerAdapter pagerAdapter = new TutorialPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        billingProcessor = c_2.m(this, b_2.b0("miibiJanbGKQHKIg9W0baqefaaocaq8amiibcGkcaqeaUeMtCgA9v/9G7bSv7KhN4XkrfPJXQiQe58QG/NEYymxBSYsMW6uwHO1na+2roTwQBupE8XW5evvp4FQvSM3DOYATs6MWglamgVR84aVfD4+bYI4yGaHZ+T4uhaoZEt0rAHfy4Rripp06wka8iMEW09ekb93U741PBAsX54fmjnbXFqSP7Hk0eXo1iRznFG7k9BScn7eNJQJ9mdVwgEUS3c52h/pxCZk4ghlGU6poN/Qex23ol9V+NTu94v8RmfZuE0dXqF3ezz6usqMZYQI/Lby1JsOBQM4y0Ml278hOk2RjC9BEbEfkaViq2qy0RWWJaoHvrPOE4fowad2CAGtqzqidaq")
                + "AB", this);
        billingProcessor.e();
    }

    @Override
    public void onDestroy() {
        if (billingProcessor != null) {
            billingProcessor.o();
        }
        super.onDestroy();
    }

    public final void showRestartDialog() {
        b_2.r0(this, R.drawable.ic_checked,
                getResources().getString(R.string.congratulatons),
                getResources().getString(R.string.restart_message),
                getResources().getString(R.string.restart),
                getResources().getString(R.string.cancel), new RestartDialogListener(this));
    }

}
