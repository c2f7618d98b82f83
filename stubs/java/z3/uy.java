// Stand-in for the ads SDK's native ad: a is its remote object, whose p() releases it. Nothing
// creates one (nothing loads a native ad by itself).
package z3;

import android.os.RemoteException;

import l3.b_2;

public abstract class uy extends b_2 {

    /** The remote native ad. */
    public interface Remote {

        /** Releases the ad. */
        void p() throws RemoteException;
    }

    public Remote a;
}
