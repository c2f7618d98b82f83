// Stand-in for an ads SDK internal: handles a component's failure.
package ads;

public interface FailureHandler {
}
