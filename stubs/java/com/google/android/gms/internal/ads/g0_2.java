// Stand-in for the ads SDK's MobileAds settings manager: one instance holding the init state that
// BackgroundTask 0 sets (b lock, c settings client, d/e init flags, g fallback status).
package com.google.android.gms.internal.ads;

import android.content.Context;

import adscore.FallbackInitStatus;
import adscore.SettingsClient;

public class g0_2 {

    private static g0_2 instance;

    public final Object b = new Object();

    public SettingsClient c;

    public boolean d;

    public boolean e;

    public FallbackInitStatus g;

    public static synchronized g0_2 a() {
        if (instance == null) {
            instance = new g0_2();
        }
        return instance;
    }

    /** Creates the settings client once. */
    public void c(Context context) {
        if (c == null) {
            c = new SettingsClient();
        }
    }

    /** The SDK version: the stand-in has none. */
    public String b() {
        return "";
    }
}
