// Stand-in for the ads SDK's initialisation status used when initialisation is unavailable.
package adscore;

import com.google.android.gms.internal.ads.g0_2;

public class FallbackInitStatus {

    public FallbackInitStatus(g0_2 manager) {
    }
}
