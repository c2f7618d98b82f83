// Stand-in for an ads SDK internal: a chained step that maps the result to another future.
package ads;

public final class FutureFunction implements AsyncTransform {

    public FutureFunction(AdFuture function, int kind) {
    }
}
