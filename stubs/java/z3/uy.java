// Stand-in for the ads SDK's native ad: a is its remote object, whose p() releases it. Only a
// test's own call creates one (nothing loads a native ad by itself).
package z3;

import android.os.RemoteException;

import l3.b_2;

public class uy extends b_2 {

    /** The remote native ad. */
    public interface Remote {

        /** Releases the ad. */
        void p() throws RemoteException;
    }

    public final Remote a;

    public final String headline;

    public boolean destroyed;

    public uy(String headline) {
        this.headline = headline;
        this.a = () -> destroyed = true;
    }

    @Override
    public String getHeadline() {
        return headline;
    }
}
