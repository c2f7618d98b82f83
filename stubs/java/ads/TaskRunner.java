// Stand-in for an ads SDK internal: runs ad tasks; its monitor tracks them.
package ads;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public class TaskRunner {

    /** Tracks running tasks. */
    public interface Monitor {

        void register(TrackedTask task);
    }

    public Executor executor;

    public ScheduledExecutorService scheduler;

    public Monitor monitor;
}
