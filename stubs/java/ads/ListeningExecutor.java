// Stand-in for an ads SDK internal: an executor for future listeners.
package ads;

import java.util.concurrent.Executor;

public interface ListeningExecutor extends Executor {
}
