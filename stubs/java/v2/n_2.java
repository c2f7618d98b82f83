// Stand-in for the data-transport runtime's SQLite event store: r is its encoding, b_2 a function
// applied to a query's cursor, c_2 one event metadata entry (name, value).
package v2;

public class n_2 {

    public static n2.a_2 r;

    /** A function over a query result. */
    public interface b_2 {

        Object a(Object result);
    }

    /** One metadata entry of an event. */
    public static final class c_2 {

        public c_2(String name, String value, Object unused) {
        }
    }
}
