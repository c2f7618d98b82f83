// Stand-in for an ads SDK internal: flag values; the stand-in's store holds none (get gives null).
package ads;

public final class FlagStore {

    /** Values by flag. */
    public static final class Values {

        public <T> T get(Flag<T> flag) {
            return null;
        }
    }

    public static final FlagStore defaults = new FlagStore();

    public final Values flags = new Values();
}
