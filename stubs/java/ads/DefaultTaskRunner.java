// Stand-in for an ads SDK internal: the default task runner.
package ads;

public class DefaultTaskRunner extends TaskRunner {
}
