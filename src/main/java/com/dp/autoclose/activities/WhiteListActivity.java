package com.dp.autoclose.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.autoclose.core.adapters.AppListAdapter;
import app.autoclose.core.adapters.WhiteListItemHelper;
import app.autoclose.core.ads.BannerAdController;
import app.autoclose.core.data.AppPrefs;
import app.autoclose.core.data.AppRepository;
import app.autoclose.core.listeners.InitialLoadTask;
import app.autoclose.core.listeners.NavigationClickListener;
import app.autoclose.core.listeners.OkClickListener;
import app.autoclose.core.listeners.PopulateListTask;

import b.b.c.g;
import b.b.c.h;
import b.i.b.b_2;

import com.dp.autoclose.R;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class WhiteListActivity extends h implements
        View.OnClickListener, AppListAdapter.ItemListener  {

    public Context context;

    public BannerAdController bannerAdController;

    public AppRepository repository;
    public WhiteListItemHelper itemHelper;
    public AppListAdapter adapter;
    public final ArrayList<String> items = new ArrayList<>();

    public RecyclerView recyclerView;

    public final Executor executor = Executors.newSingleThreadExecutor();

    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onBackPressed() {
         finishAfterTransition();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.add) {
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    g.a_2 builder = new g.a_2(WhiteListActivity.this, R.style.MyDialogTheme);
                    RecyclerView recyclerView;
                    ProgressBar progressBar;
                    View customTitle = getLayoutInflater().inflate(R.layout.list_dialog_title, null);
                    builder.a.e = customTitle;
                    View view = getLayoutInflater().inflate(R.layout.list_dialog, null);
                    builder.a.m = view;
                    recyclerView = view.findViewById(R.id.dialogRecyclerView);
                    progressBar = view.findViewById(R.id.pb);
                    executor.execute(new PopulateListTask(this, recyclerView, progressBar));
                    // Negative and positive buttons of the dialog
                    AlertController.b_2 params = builder.a;
                    params.h = "CANCEL";
                    params.i = null;
                    OkClickListener okListener = new OkClickListener(this);
                    params.f = "OK";
                    params.g = okListener;
                    builder.a().show();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        repository = new AppRepository(getApplicationContext());
        setTheme(b_2.M(new AppPrefs(getApplicationContext())));
        setContentView(R.layout.activity_white_list);
        Toolbar t = findViewById(R.id.toolbar);
        t.setNavigationOnClickListener(new NavigationClickListener(this));
        recyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.add).setOnClickListener(this);
        adapter = new AppListAdapter(items, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        executor.execute(new InitialLoadTask(this));
        if(this.getIntent().getBooleanExtra("is_pro", false)) {
            findViewById(R.id.mybanner).setVisibility(View.GONE);
        } else {
            bannerAdController = new BannerAdController(getApplicationContext(),
                    "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", findViewById(R.id.bannerLayout),
                    findViewById(R.id.personal_banner));
            bannerAdController.loadAd();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(bannerAdController != null) {
            bannerAdController.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(bannerAdController != null) {
            bannerAdController.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(bannerAdController != null) {
            bannerAdController.resume();
        }
    }

}
