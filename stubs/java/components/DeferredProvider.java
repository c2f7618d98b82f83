// Stand-in for Firebase components' optional provider: delegate is empty until provided; handler
// waits for it.
package components;

import providers.Deferred;
import providers.Provider;

public class DeferredProvider {

    public Provider delegate = EmptyProvider.INSTANCE;

    public Deferred.Handler handler;
}
