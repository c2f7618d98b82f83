// Stand-in for an ads SDK internal: a future whose completion listeners run on an executor.
package ads;

import java.util.concurrent.Executor;

public interface AdFuture<V> {

    void addListener(Runnable listener, Executor executor);
}
