// Stand-in for an ads SDK internal: a configuration flag of value type T.
package ads;

public final class Flag<T> {
}
