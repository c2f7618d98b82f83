// Stand-in for an ads SDK internal: a task tracked by id, completing with its future.
package ads;

import java.util.concurrent.Executor;

public class TrackedTask<V> implements AdFuture<V> {

    public final AdFuture<V> future;

    public TrackedTask(Object target, String id, AdFuture<V> future) {
        this.future = future;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        future.addListener(listener, executor);
    }
}
