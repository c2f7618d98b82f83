// Stand-in for an ads SDK internal: a cursor over a list.
package ads;

public interface ListCursor<T> {
}
