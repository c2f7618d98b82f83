// Stand-in for the ads SDK's flag set: the SDK-initialisation flag, off (the stand-in has no
// initialisation functionality).
package adscore;

import android.content.Context;

public final class AdsFlags {

    public static final AdsFlag<Boolean> sdkInitFlag = new AdsFlag<>(false);

    /** Loads the flags: the stand-in keeps the defaults. */
    public static void init(Context context) {
    }
}
