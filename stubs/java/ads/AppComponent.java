// Stand-in for an ads SDK internal: the app-wide ad component.
package ads;

import java.util.concurrent.Executor;

public class AppComponent {

    /** Read by ComponentGraph's provider-graph role. */
    public Provider<Executor> executorProvider;
}
