// Stand-in for the ads SDK's remote ad manager behind a banner: c() destroy, d() pause, g() resume.
package z3;

import android.os.RemoteException;

public interface wl {

    void c() throws RemoteException;

    void d() throws RemoteException;

    void g() throws RemoteException;
}
