// Stand-in for the ads SDK's AdLoader (native ads): the context, the request converter and the
// loader service a request is sent through.
package z2;

import android.content.Context;
import android.os.RemoteException;

import z3.kk;
import z3.ln;

public class d_2 {

    /** The service a native ad request goes to. */
    public interface Loader {

        /** Sends the request; the stand-in never answers it. */
        void f0(ln request) throws RemoteException;
    }

    public final kk a;

    public final Context b;

    public final Loader c;

    public d_2(Context context, Loader loader, kk converter) {
        this.b = context;
        this.c = loader;
        this.a = converter;
    }
}
