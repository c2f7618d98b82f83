// Stand-in for the ads SDK's call that creates a native ad loader builder service.
package z3;

import android.content.Context;

public final class xk {

    public xk(zk clientApi, Context context, String adUnitId, nw adapterCreator, int kind) {
    }

    /** Returns the loader builder service (an sl). */
    public Object d(Context context, boolean remote) {
        return new sl();
    }
}
