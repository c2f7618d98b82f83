// Stand-in for an ads SDK internal: the flags the code reads.
package ads;

public final class Flags {

    public static final Flag<String> H5_EVENT_FUNCTION = new Flag<>();
}
