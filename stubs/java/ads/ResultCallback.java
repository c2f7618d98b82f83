// Stand-in for an ads SDK internal: told of a future's result.
package ads;

public interface ResultCallback {
}
