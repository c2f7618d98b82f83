// Stand-in for an ads SDK internal: a chained step that hands the result to a callback.
package ads;

public final class CallbackFunction implements AsyncTransform {

    public CallbackFunction(ResultCallback callback, int kind) {
    }
}
