// Stand-in for the ads SDK's process-wide runtime that BackgroundTask 0 creates and initialises:
// it does nothing.
package adscore;

import android.content.Context;

public class AdsRuntime {

    public static AdsRuntime instance;

    public AdsRuntime(int version) {
    }

    public void initialize(Context context, Object options) {
    }
}
