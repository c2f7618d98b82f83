// Stand-in for the ads SDK's process-wide runtime that BackgroundTask 0 creates and initialises:
// keeps the context and does nothing else.
package adscore;

import android.content.Context;

public class AdsRuntime {

    public static AdsRuntime instance;

    public final int version;

    public Context context;

    public AdsRuntime(int version) {
        this.version = version;
    }

    public void initialize(Context context, Object options) {
        this.context = context;
    }
}
