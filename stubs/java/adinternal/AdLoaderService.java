// Stand-in for the ads SDK's remote rewarded-ad service. It has no ads: every load reports a load
// error to its callback. (A test delivers an ad by handing it to the load callback the code gave.)
package adinternal;

import android.os.RemoteException;

import z2.k_2;
import z3.ln;

public class AdLoaderService {

    public void loadAd(ln request, LoadCallbackAdapter callback) throws RemoteException {
        callback.onAdFailedToLoad(new k_2());
    }
}
