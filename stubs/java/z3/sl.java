// Stand-in for the ads SDK's native ad loader builder service: keeps the native ad listener it is
// given; the loader it builds never loads an ad.
package z3;

import android.os.RemoteException;

import z2.d_2;

public class sl {

    public vy listener;

    /** Registers the native ad listener. */
    public void O3(vy listener) throws RemoteException {
        this.listener = listener;
    }

    /** Builds the loader. */
    public d_2.Loader b() throws RemoteException {
        return new rn(new sn());
    }
}
