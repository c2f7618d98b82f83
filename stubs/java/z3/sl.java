// Stand-in for the ads SDK's native ad loader builder service: the loader it builds never loads an
// ad, so the native ad listener it is given is never told of one.
package z3;

import android.os.RemoteException;

import z2.d_2;

public class sl {

    /** Registers the native ad listener. */
    public void O3(vy listener) throws RemoteException {
    }

    /** Builds the loader. */
    public d_2.Loader b() throws RemoteException {
        return new rn(new sn());
    }
}
