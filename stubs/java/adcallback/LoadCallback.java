// Stand-in for the ads SDK's AdLoadCallback: a() reports a load error, b() the loaded ad.
package adcallback;

import z2.k_2;

public abstract class LoadCallback {

    public abstract void a(k_2 loadAdError);

    public abstract void b(Object loadedAd);
}
