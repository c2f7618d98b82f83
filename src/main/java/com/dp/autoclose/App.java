package com.dp.autoclose;

import android.app.Application;

import app.info.PrefsStore;

/**
 * Opens the three preference stores PrefsStore reads before any screen starts.
 */
public class App extends Application {
    /**
     * Set when a setting changes the theme; MainActivity recreates itself on its next resume.
     */
    public static boolean needsFullRefresh;

    @Override
    public void onCreate() {
        super.onCreate();
        PrefsStore.settings = getSharedPreferences("settings", MODE_PRIVATE);
        PrefsStore.flagPrefs = getSharedPreferences("flags", MODE_PRIVATE);
        PrefsStore.keyPrefs = getSharedPreferences("keys", MODE_PRIVATE);
    }
}
