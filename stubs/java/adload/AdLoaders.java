// Stand-in for the ads SDK's InterstitialAd.load: no ad is ever loaded, so the callback is told of
// a load error at once.
package adload;

import android.content.Context;

import h3.b_2;

import z2.e_2;
import z2.k_2;

public final class AdLoaders {

    public static void load(Context context, String adUnitId, e_2 request, b_2 callback) {
        callback.a(new k_2());
    }
}
