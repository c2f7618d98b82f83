// Stand-in for an ads SDK internal: a step chained onto a future.
package ads;

public interface AsyncTransform {
}
